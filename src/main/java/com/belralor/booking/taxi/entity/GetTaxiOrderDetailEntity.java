/*
 * Holds a taxi order detail response: the TaxiRideEntity for the ride and the review_beike_amount
 * count, both behind plain accessors. The class is final and cannot be subclassed.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 打车订单详情
 */

public final class GetTaxiOrderDetailEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed serialization version; changing it stops older serialized copies from loading.
     */
    public static final long serialVersionUID = -3466946441081054340L;
    public TaxiRideEntity taxi_ride;
    public int review_beike_amount; /** 评价可获取的北客数 */

    public int getReview_beike_amount() {
        return review_beike_amount;
    }

    public void setReview_beike_amount(int review_beike_amount) {
        this.review_beike_amount = review_beike_amount;
    }

    public TaxiRideEntity getTaxi_ride() {
        return taxi_ride;
    }

    public void setTaxi_ride(TaxiRideEntity taxi_ride) {
        this.taxi_ride = taxi_ride;
    }

}
