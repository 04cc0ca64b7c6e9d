/*
 * Holds a driver coupon query response on top of BaseEntity: a coupon list plus total, valid and
 * invalid counters. Each field is stored as given, and nothing checks the counts against the list
 * size.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class GetDriverCouponsEntity extends BaseEntity {
    private int invalid_count;
    private List<DriverCouponEntity> list;

    private int total_count;
    private int valid_count;

    public int getInvalid_count() {
        return invalid_count;
    }

    public List<DriverCouponEntity> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getValid_count() {
        return valid_count;
    }

    public void setInvalid_count(int invalid_count) {
        this.invalid_count = invalid_count;
    }

    public void setList(List<DriverCouponEntity> list) {
        this.list = list;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setValid_count(int valid_count){
        this.valid_count = valid_count;
    }

    /**
     * This overload takes a boxed Integer and unboxes it into the same int field that the int
     * overload sets.
     */
    public void setTotal_count(Integer total_count) {
        this.total_count = total_count;
    }
}
