package com.belralor.booking.notification.event;

/**
 * The taxi order was answered.
 */
public class TaxiRepliedOrangeEvent {
}
