/*
 * Carries a coupon choice as an event: the selected coupon value, the type of its source, and a
 * coupon count. The constructor sets all three, and setters can replace each one later. Because it
 * extends BaseBridgeEvent, it can be passed wherever that type is expected.
 */
package com.belralor.booking.notification.event;

/**
 * @用途: 选择优惠券
 */
public class SelectCouponEvent extends BaseBridgeEvent {
    private String selectCoupon;
    private String fromType;
    private int couponSize;

    public SelectCouponEvent(String selectCoupon, String fromType, int couponSize) {
        this.selectCoupon = selectCoupon;
        this.fromType = fromType;
        this.couponSize = couponSize;
    }

    public int getCouponSize() {
        return couponSize;
    }

    public String getFromType() {
        return fromType;
    }

    public String getSelectCoupon() {
        return selectCoupon;
    }

    public void setCouponSize(int couponSize) {
        this.couponSize = couponSize;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setSelectCoupon(String selectCoupon) {
        this.selectCoupon = selectCoupon;
    }
}
