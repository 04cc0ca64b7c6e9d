/*
 * Pairs an AdEntityVO with a ride id so both travel as one value; either part can be replaced
 * later through its setter.
 */
package com.belralor.booking.entity;

public class StrongDialogData {

    private AdEntityVO adEntity;
    private String mRideId;

    public StrongDialogData(AdEntityVO adEntity, String rideId) {
        this.adEntity = adEntity;
        mRideId = rideId;
    }

    public AdEntityVO getAdEntity() {
        return adEntity;
    }

    public String getRideId() {
        return mRideId;
    }

    public void setAdEntity(AdEntityVO adEntity) {
        this.adEntity = adEntity;
    }

    public void setRideId(String rideId) {
        mRideId = rideId;
    }
}
