/*
 * Holds a response listing the coupons a user can use, how many there are and which one is
 * selected. The public fields are reached directly or through plain getters and setters. Setters
 * store values as given, with no check that the count matches the coupon entity.
 */
package com.belralor.booking.helpage.model;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 可用优惠券列表
 */
public final class UserCouponResp extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed so serialized instances stay compatible with this class across builds.
     */
    public static final long serialVersionUID = 176762177660465955L;

    public UserCouponEntity available_coupons;//优惠券列表
    /**
     * Stored separately from available_coupons and defaults to 0 until set.
     */
    public int available_coupons_count;
    /**
     * Null until set.
     */
    public UserCouponEntity selected_coupon;//选中的优惠券

    public UserCouponEntity getAvailable_coupons() {
        return available_coupons;
    }

    public int getAvailable_coupons_count() {
        return available_coupons_count;
    }

    public UserCouponEntity getSelected_coupon() {
        return selected_coupon;
    }

    public void setAvailable_coupons(UserCouponEntity available_coupons) {
        this.available_coupons = available_coupons;
    }

    public void setAvailable_coupons_count(int available_coupons_count) {
        this.available_coupons_count = available_coupons_count;
    }

    public void setSelected_coupon(UserCouponEntity selected_coupon) {
        this.selected_coupon = selected_coupon;
    }
}
