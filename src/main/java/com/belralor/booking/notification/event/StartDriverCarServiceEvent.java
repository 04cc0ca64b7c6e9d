package com.belralor.booking.notification.event;

/**
 * Opens the driver car-services page.
 */
public class StartDriverCarServiceEvent {
}
