/*
 * Response entity holding three coupon lists, one of UserCouponEntity and two of
 * DriverCouponEntity, plus an int total_count. Every field is public, and the getters return the
 * same list references rather than copies.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CouponHistoryEntity extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each list is null until assigned, and an unset list is not the same as an empty one.
     */
    public List<UserCouponEntity> passenger_coupon_list;
    public List<DriverCouponEntity> driver_coupon_list;
    /** Used or expired accelerator cards of a driver, listed with the driver coupons. */
    public List<DriverCouponEntity> driver_accelerate_card_list;
    /**
     * Plain int, zero by default, and not computed from the sizes of the lists above.
     */
    public int total_count;

    public List<DriverCouponEntity> getDriver_coupon_list() {
        return driver_coupon_list;
    }

    public List<DriverCouponEntity> getDriver_accelerate_card_list() {
        return driver_accelerate_card_list;
    }

    public List<UserCouponEntity> getPassenger_coupon_list() {
        return passenger_coupon_list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setDriver_coupon_list(List<DriverCouponEntity> driver_coupon_list) {
        this.driver_coupon_list = driver_coupon_list;
    }

    public void setPassenger_coupon_list(List<UserCouponEntity> passenger_coupon_list) {
        this.passenger_coupon_list = passenger_coupon_list;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
