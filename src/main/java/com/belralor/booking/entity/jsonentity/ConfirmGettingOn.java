/*
 * Response wrapper for a single RideEntity; getRide returns the stored field, which stays null
 * until it is set.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

/**
 * 模型名称：ConfirmGettingOn
 */
public class ConfirmGettingOn extends BaseEntity {

    public RideEntity ride;

    public RideEntity getRide() {
        return ride;
    }

    public void setRide(RideEntity ride) {
        this.ride = ride;
    }

}
