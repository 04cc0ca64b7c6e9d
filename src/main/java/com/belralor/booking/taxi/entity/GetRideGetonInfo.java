/*
 * Reports boarding information as two separate values, an integer order status and a string status
 * for the ordering process, each with direct accessors.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 上车信息实体
 */

public class GetRideGetonInfo extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int taxi_ride_status; /**订单状态 */
    /**
     * Unlike taxi_ride_status this is a String, so it is null rather than 0 when unset.
     */
    public String geton_status;  /**下单过程状态 */

    public String getGeton_status() {
        return geton_status;
    }

    public void setGeton_status(String geton_status) {
        this.geton_status = geton_status;
    }

    public int getTaxi_ride_status() {
        return taxi_ride_status;
    }

    public void setTaxi_ride_status(int taxi_ride_status) {
        this.taxi_ride_status = taxi_ride_status;
    }
}
