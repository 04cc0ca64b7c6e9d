package com.belralor.booking.notification.event;

/**
 * A cash coupon (or card) purchase was paid.
 */
public class CashCouponPaySuccessEvent {
}
