package com.belralor.booking.notification.event;

/**
 * The order filter of the driver home page changed.
 */
public class DriverHomePageOrderFilterEvent {
}
