package com.belralor.booking.notification.event;

/**
 * The driver home page resets the chosen start and end addresses.
 */
public class DriverResetAddressEvent {
}
