package com.belralor.booking.notification.event;

/**
 * The app came back to the foreground.
 */
public class EnterForegroundEvent {
}
