/*
 * Response holder that wraps one StationRideEntity in the ride field, read and written through a
 * plain getter and setter with no checks.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class StationRideDetailEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 车站行程信息
    public StationRideEntity ride;

    public StationRideEntity getRide() {
        return ride;
    }

    public void setRide(StationRideEntity ride) {
        this.ride = ride;
    }
}
