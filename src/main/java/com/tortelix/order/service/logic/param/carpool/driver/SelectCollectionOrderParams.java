/*
 * Carries a userCid, a ride id and two long route ids. Field and accessor names use snake_case,
 * and values pass through unchanged.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class SelectCollectionOrderParams {
    public String userCid;
    /**
     * This is a primitive long, so it can never be null, and an unset id reads as 0. The same
     * holds for temporary_route_id.
     */
    public long usual_route_id;
    public long temporary_route_id;
    public String ride_id;

    /**
     * With this constructor, both route ids start at 0 and userCid and ride_id start as null, so
     * callers must set what they need before use.
     */
    public SelectCollectionOrderParams() {
    }

    public SelectCollectionOrderParams(String userCid, long usual_route_id, long temporary_route_id, String ride_id) {
        this.userCid = userCid;
        this.usual_route_id = usual_route_id;
        this.temporary_route_id = temporary_route_id;
        this.ride_id = ride_id;
    }

    public String getRide_id() {
        return ride_id;
    }

    public long getTemporary_route_id() {
        return temporary_route_id;
    }

    public String getUserCid() {
        return userCid;
    }

    public long getUsual_route_id() {
        return usual_route_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setTemporary_route_id(long temporary_route_id) {
        this.temporary_route_id = temporary_route_id;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public void setUsual_route_id(long usual_route_id) {
        this.usual_route_id = usual_route_id;
    }
}
