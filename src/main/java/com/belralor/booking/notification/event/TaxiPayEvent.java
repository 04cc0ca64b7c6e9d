package com.belralor.booking.notification.event;

/**
 * The taxi order is to be paid.
 */
public class TaxiPayEvent {
}
