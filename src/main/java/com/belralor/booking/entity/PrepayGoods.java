package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Coupon data for a prepayment: the coupon id, the amount already deducted, the number of
 * available coupons and an optional nested coupon-set object. The only derived value is the unit
 * cost, which is read from the nested object.
 */
public class PrepayGoods extends BaseEntity {
    /**
     * 优惠券ID
     */
    public String coupon_id;
    /**
     * 已抵扣的优惠券金额
     */
    public int coupon_credit_amount;
    /**
     * 可用优惠券数量
     */
    public int coupon_available_count;
    /**
     * 优惠券详情
     */
    public CouponSetEntity coupon_set_info;


    public int getCoupon_available_count() {
        return coupon_available_count;
    }

    public void setCoupon_available_count(int coupon_available_count) {
        this.coupon_available_count = coupon_available_count;
    }

    public int getCoupon_credit_amount() {
        return coupon_credit_amount;
    }

    public void setCoupon_credit_amount(int coupon_credit_amount) {
        this.coupon_credit_amount = coupon_credit_amount;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public CouponSetEntity getCoupon_set_info() {
        return coupon_set_info;
    }

    public void setCoupon_set_info(CouponSetEntity coupon_set_info) {
        this.coupon_set_info = coupon_set_info;
    }

    public float getUnit_cost() {
        // Delegates to the nested coupon set and returns 0 when it is absent. For example, with
        // coupon_set_info null the result is 0.0f rather than a NullPointerException.
        return coupon_set_info != null ? coupon_set_info.getUnit_cost() : 0;
    }
}
