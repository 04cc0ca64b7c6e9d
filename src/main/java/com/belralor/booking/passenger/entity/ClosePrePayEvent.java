package com.belralor.booking.passenger.entity;

/**
 * Posted on the event bus when push 3009 (close pre-pay) arrives; it carries no data.
 */
public final class ClosePrePayEvent {
}
