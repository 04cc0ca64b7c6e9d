/*
 * Pairs a driver cid with a usual-route id, both as strings, for a serializable request. Both
 * values are public, set by the constructor and replaceable through setters.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

public class GetUsualRouteInfoParams implements Serializable {

    /**
     * 司机CID
     */
    public String userCid;
    /**
     * 常用路线id
     */
    public String routeId;

    public GetUsualRouteInfoParams(String userCid, String routeId) {
        this.userCid = userCid;
        this.routeId = routeId;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
