/*
 * Adds a ride_id string and an int zhima_pay_status to BaseEntity. The accessors pass values
 * straight through, so ride_id may be null and the status reads 0 until set.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class ChangeRideInfoResp extends BaseEntity {
    public String ride_id;
    public int zhima_pay_status;

    public String getRide_id() {
        return ride_id;
    }

    public int getZhima_pay_status() {
        return zhima_pay_status;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setZhima_pay_status(int zhima_pay_status) {
        this.zhima_pay_status = zhima_pay_status;
    }
}
