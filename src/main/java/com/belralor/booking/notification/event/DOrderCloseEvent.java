package com.belralor.booking.notification.event;

/**
 * Closes the driver order pages.
 */
public class DOrderCloseEvent {
}
