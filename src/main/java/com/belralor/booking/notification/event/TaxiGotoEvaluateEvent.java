package com.belralor.booking.notification.event;

/**
 * Opens the taxi rating.
 */
public class TaxiGotoEvaluateEvent {
}
