/*
 * Order-creation response that adds the new ride's id, as a long, to BaseEntity.
 */
package com.belralor.booking.helpage.model;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 叫车接口resp
 */
public final class CreateOrderResp extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -2341393797564536097L;

    /**
     * createOrder treats a value above 0 as a created ride. A value of 0, the default for an unset
     * long, counts as no ride.
     */
    public long taxi_ride_id;

    public long getTaxi_ride_id() {
        return taxi_ride_id;
    }

    public void setTaxi_ride_id(long taxi_ride_id) {
        this.taxi_ride_id = taxi_ride_id;
    }
}
