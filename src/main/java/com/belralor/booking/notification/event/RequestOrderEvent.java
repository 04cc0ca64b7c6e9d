package com.belralor.booking.notification.event;

/**
 * Submits the order being edited on the passenger home page.
 */
public class RequestOrderEvent {
}
