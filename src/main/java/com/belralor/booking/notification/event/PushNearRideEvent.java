package com.belralor.booking.notification.event;

/**
 * New rides near the driver were pushed.
 */
public class PushNearRideEvent {
}
