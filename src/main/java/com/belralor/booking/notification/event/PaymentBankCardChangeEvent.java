package com.belralor.booking.notification.event;

/**
 * The bound payment bank cards changed.
 */
public class PaymentBankCardChangeEvent {
}
