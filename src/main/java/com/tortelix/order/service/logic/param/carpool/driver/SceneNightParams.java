/*
 * Pairs a userCid with a ride id as one mutable object. Both fields are public and may be null,
 * and the getters return them unchanged.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

/*
 * 夜间模式
 */
public class SceneNightParams {
    public String userCid;
    public String rideId;

    public SceneNightParams(String userCid,String rideId) {
        this.userCid = userCid;
        this.rideId = rideId;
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
