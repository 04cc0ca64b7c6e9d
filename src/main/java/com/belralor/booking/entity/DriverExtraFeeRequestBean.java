/*
 * Request body pairing a ride ID with a price, both held as strings exactly as set with no
 * parsing; unlike the response types, it does not extend BaseEntity.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class DriverExtraFeeRequestBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String price;
    public String rideId;

    public String getPrice() {
        return price;
    }

    public String getRideId() {
        return rideId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }
}
