package com.belralor.booking.notification.event;

/**
 * The driver published a ride from the home page.
 */
public class DriverHomePagePublishRideEvent {
}
