package com.belralor.booking.notification.event;

/**
 * An event without data; subscribers only refresh.
 */
public class EmptyEvent {
}
