/*
 * Extends BaseEntity with two int flags, driver_coupon_gray and rideTypeShow, exposed both as
 * public fields and through getters and setters; an unset flag reads as zero.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class MultiCloseEntity extends BaseEntity {
    public int driver_coupon_gray ;
    public int rideTypeShow ;
    public int getDriver_coupon_gray() {
        return driver_coupon_gray;
    }
    public int getRideTypeShow() {
        return rideTypeShow;
    }
    public void setDriver_coupon_gray(int driver_coupon_gray) {
        this.driver_coupon_gray = driver_coupon_gray;
    }
    public void setRideTypeShow(int rideTypeShow) {
        this.rideTypeShow = rideTypeShow;
    }
}
