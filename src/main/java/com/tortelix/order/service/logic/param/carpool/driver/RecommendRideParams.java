/*
 * Groups userCid, a ride id and an integer type into one object that is passed as a unit. Nothing
 * here checks or interprets the values.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class RecommendRideParams {
    public String userCid;
    public String rideId;
    /**
     * Any int is accepted. No set of allowed type values is enforced here.
     */
    public int type;

    public RecommendRideParams(String userCid,String rideId, int type) {
        this.userCid = userCid;
        this.rideId = rideId;
        this.type = type;
    }

    public String getRideId() {
        return rideId;
    }

    public int getType() {
        return type;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
