/*
 * Groups a user id, a ride id and a second ride id, insertRideId, into one mutable holder for a
 * ride-info request. Unlike the StateParam-based params beside it, it has no superclass beyond
 * Object.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.radar;

public class GetRideInfoParam {
    public String userCid;
    public String rideId;
    public String insertRideId;

    /**
     * All three arguments are Strings, so swapping rideId and insertRideId is not caught by the
     * compiler.
     */
    public GetRideInfoParam(String userCid, String rideId, String insertRideId) {
        this.userCid = userCid;
        this.rideId = rideId;
        this.insertRideId = insertRideId;
    }

    public String getInsertRideId() {
        return insertRideId;
    }

    public String getRideId() {
        return rideId;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setInsertRideId(String insertRideId) {
        this.insertRideId = insertRideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
