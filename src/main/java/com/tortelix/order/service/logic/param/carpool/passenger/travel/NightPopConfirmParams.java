/*
 * Holds the ride id, and optionally the user id, for a night pop-up confirmation request.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.travel;

public class NightPopConfirmParams {

    public String rideId;
    public String userCid;

    /**
     * Leaves userCid null; use the two-argument constructor or setUserCid when a user id has to be
     * sent.
     */
    public NightPopConfirmParams(String rideId) {
        this.rideId = rideId;
    }

    public NightPopConfirmParams(String rideId, String userCid) {
        this.rideId = rideId;
        this.userCid = userCid;
    }

    public String getRideId() {
        return rideId;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
