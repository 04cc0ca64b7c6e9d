package com.belralor.booking.notification.event;

/**
 * A new order arrived in a list the driver watches.
 */
public class NewWatchedOrderEvent {
}
