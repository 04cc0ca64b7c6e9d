package com.belralor.booking.notification.event;

/**
 * The chat list should scroll to its end.
 */
public class ScrollEvent {
}
