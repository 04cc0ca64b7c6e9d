package com.belralor.booking.driver.event;

/**
 * The coupons changed and the pages showing them reload.
 */
public class RefreshCouponEvent {
}
