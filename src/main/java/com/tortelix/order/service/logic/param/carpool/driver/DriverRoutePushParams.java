/*
 * Carries a driver's user cid, a route id and a push status as three public string fields. The
 * constructor sets all three, and the getters and setters read and replace them. Nothing is
 * checked, so null or empty values pass through unchanged.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class DriverRoutePushParams {

    public String userCid;
    public String routeId;
    public String pushStatus;

    public DriverRoutePushParams(String userCid, String routeId, String pushStatus) {
        this.userCid = userCid;
        this.routeId = routeId;
        this.pushStatus = pushStatus;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
