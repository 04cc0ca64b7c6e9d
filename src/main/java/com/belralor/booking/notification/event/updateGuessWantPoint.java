package com.belralor.booking.notification.event;

/**
 * Asks the passenger home to reload its guessed destination points. Carries no data.
 */
public class updateGuessWantPoint {
}
