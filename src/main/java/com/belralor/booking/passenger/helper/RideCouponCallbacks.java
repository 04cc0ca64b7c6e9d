/*
 * Accepts a coupon callback and never invokes it.
 */
package com.belralor.booking.passenger.helper;

public final class RideCouponCallbacks {
    public static void ignore(RideCouponHelper.RideCouponCallback callback) {
        // 空实现，不做任何处理
    }
}
