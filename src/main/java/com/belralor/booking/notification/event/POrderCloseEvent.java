package com.belralor.booking.notification.event;

/**
 * Closes the passenger order pages.
 */
public class POrderCloseEvent {
}
