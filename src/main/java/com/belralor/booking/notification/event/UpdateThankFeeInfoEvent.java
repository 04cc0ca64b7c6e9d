package com.belralor.booking.notification.event;

/**
 * The thanks fee of the order changed.
 */
public class UpdateThankFeeInfoEvent {
}
