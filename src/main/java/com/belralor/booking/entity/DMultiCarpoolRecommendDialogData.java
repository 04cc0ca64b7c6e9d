/*
 * Pairs a RecommendRideResp with a RideEntity so both can be passed around as one object. The
 * constructor takes both, and each can later be replaced on its own through its setter, with
 * nothing here tying one to the other.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

public class DMultiCarpoolRecommendDialogData {

    private RecommendRideResp recommendRideResp;
    private RideEntity rideEntity;

    public DMultiCarpoolRecommendDialogData(RecommendRideResp recommendRideResp, RideEntity rideEntity) {
        this.recommendRideResp = recommendRideResp;
        this.rideEntity = rideEntity;
    }

    public RecommendRideResp getRecommendRideResp() {
        return recommendRideResp;
    }

    public RideEntity getRideEntity() {
        return rideEntity;
    }

    public void setRecommendRideResp(RecommendRideResp recommendRideResp) {
        this.recommendRideResp = recommendRideResp;
    }

    public void setRideEntity(RideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }
}
