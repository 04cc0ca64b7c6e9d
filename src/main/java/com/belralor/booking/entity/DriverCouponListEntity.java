package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Both lists are null until set. A missing list and an empty one are different states, so check
 * for null before iterating.
 */
public class DriverCouponListEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<DriverCouponEntity> available_list;

    /**
     * Kept as a String, the same type as DriverCouponSetEntity.id.
     */
    public String best_coupon_set_id;
    public List<DriverCouponEntity> unavailable_list;

    public List<DriverCouponEntity> getAvailable_list() {
        return available_list;
    }

    public String getBest_coupon_set_id() {
        return best_coupon_set_id;
    }

    public List<DriverCouponEntity> getUnavailable_list() {
        return unavailable_list;
    }

    public void setAvailable_list(List<DriverCouponEntity> available_list) {
        this.available_list = available_list;
    }

    public void setBest_coupon_set_id(String best_coupon_set_id) {
        this.best_coupon_set_id = best_coupon_set_id;
    }

    public void setUnavailable_list(List<DriverCouponEntity> unavailable_list) {
        this.unavailable_list = unavailable_list;
    }
}
