/*
 * Wraps a response's ride_list of RideItemInfoEntity on top of BaseEntity. The field name matches
 * the snake_case key, and the getter returns the field unchanged, so it can be null.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class InviteRideListEntity extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<RideItemInfoEntity> ride_list;

    public List<RideItemInfoEntity> getRide_list() {
        return ride_list;
    }

    public void setRide_list(List<RideItemInfoEntity> ride_list) {
        this.ride_list = ride_list;
    }
}
