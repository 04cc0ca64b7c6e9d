package com.belralor.booking.notification.event;

/**
 * A coupon was bought; couponSetId is its code.
 */
public class BuyCouponEvent {
    public String couponSetId;

    public BuyCouponEvent(String couponSetId) {
        this.couponSetId = couponSetId;
    }
}
