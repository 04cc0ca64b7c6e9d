package com.belralor.booking.notification.event;

/**
 * Starts the recording count-down (push).
 */
public class RecordCountDownEvent {
}
