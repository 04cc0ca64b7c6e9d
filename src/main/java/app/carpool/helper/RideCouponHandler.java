/*
 * handleRideCoupon takes a coupon callback, returns at once, and never calls that callback.
 */
package app.carpool.helper;

import com.belralor.booking.passenger.helper.RideCouponHelper;

/**
 * @decscription 乘车优惠券的处理
 */
public final class RideCouponHandler{

    public static void handleRideCoupon(final RideCouponHelper.RideCouponCallback callback){
    }
}
