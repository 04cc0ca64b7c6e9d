package com.belralor.booking.notification.event;

/**
 * The driver's vehicles changed.
 */
public class CarInfoChangeEvent {
}
