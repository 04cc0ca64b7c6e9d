/*
 * Pairs a ride item with the id and order count of the pack it belongs to.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

public class RideItemInfoEntityWrap {

    /**
     * Plain public fields with matching accessors; packNum defaults to 0 and packId to null until
     * set.
     */
    public RideItemInfoEntity rideItemInfoEntity;
    /**
     * 套餐ID
     */
    public String packId;
    /**
     * 套餐顺路单数量
     */
    public int packNum;

    public String getPackId() {
        return packId;
    }

    public int getPackNum() {
        return packNum;
    }

    public RideItemInfoEntity getRideItemInfoEntity() {
        return rideItemInfoEntity;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setPackNum(int packNum) {
        this.packNum = packNum;
    }

    public void setRideItemInfoEntity(RideItemInfoEntity rideItemInfoEntity) {
        this.rideItemInfoEntity = rideItemInfoEntity;
    }
}
