package com.belralor.booking.notification.event;

/**
 * The taxi order changed after a complaint call.
 */
public class TaxiChangeCallEvent {
}
