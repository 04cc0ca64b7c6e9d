/*
 * Pairs a ride id with an int highway_gather_money value on top of BaseEntity; both move through
 * plain accessors.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 乘客端高速费状态
 */
public class PsgHighWayStatus extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A long, unlike the int amount below, so ids beyond Integer.MAX_VALUE still fit.
     */
    public long ride_id;
    public int highway_gather_money;

    public int getHighway_gather_money() {
        return highway_gather_money;
    }

    public long getRide_id() {
        return ride_id;
    }

    public void setHighway_gather_money(int highway_gather_money) {
        this.highway_gather_money = highway_gather_money;
    }

    public void setRide_id(long ride_id) {
        this.ride_id = ride_id;
    }
}
