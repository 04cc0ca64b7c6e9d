/*
 * Bundles a NewGetObteRixInfo, a ride id, a RideEntity and, optionally, a GoodsOrderEntity so they
 * can be passed around as one object. The goods order has a getter but no setter, so only the
 * four-argument constructor can supply it, and there is no no-argument constructor.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;

public class PassengerPauWeeklyCardData {

    private NewGetObteRixInfo entity;
    private String rideId;
    private RideEntity mRideEntity;
    private GoodsOrderEntity goodsOrderEntity;

    public NewGetObteRixInfo getEntity() {
        return entity;
    }

    public GoodsOrderEntity getGoodsOrderEntity() {
        return goodsOrderEntity;
    }

    public String getRideId() {
        return rideId;
    }

    public RideEntity getmRideEntity() {
        return mRideEntity;
    }

    public void setEntity(NewGetObteRixInfo entity) {
        this.entity = entity;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setmRideEntity(RideEntity mRideEntity) {
        this.mRideEntity = mRideEntity;
    }

    /**
     * Leaves goodsOrderEntity null, so getGoodsOrderEntity returns null for every instance built
     * here.
     */
    public PassengerPauWeeklyCardData(NewGetObteRixInfo entity, String rideId, RideEntity rideEntity) {
        this.entity = entity;
        this.rideId = rideId;
        mRideEntity = rideEntity;
    }

    /**
     * Sets the same three fields as the shorter constructor plus the goods order; passing null for
     * goodsOrderEntity gives the same state as the three-argument form.
     */
    public PassengerPauWeeklyCardData(NewGetObteRixInfo entity, String rideId, RideEntity rideEntity, GoodsOrderEntity goodsOrderEntity) {
        this.entity = entity;
        this.rideId = rideId;
        mRideEntity = rideEntity;
        this.goodsOrderEntity = goodsOrderEntity;
    }
}
