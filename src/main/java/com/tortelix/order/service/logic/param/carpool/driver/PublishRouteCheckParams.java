/*
 * Carries six string values (userCid, a planned start time, and start and end longitude and
 * latitude) together as one mutable object. Nothing is parsed, trimmed or validated, and each
 * getter returns its field unchanged, including null.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class PublishRouteCheckParams {
    public String userCid;
    public String planStartTime;
    public String startLongitude;
    public String startLatitude;
    public String endLongitude;
    public String endLatitude;

    /**
     * Longitude comes before latitude for both points. All six parameters are strings, so swapping
     * two arguments still compiles, and callers must keep to this order. The fields are public, so
     * code can change them without going through the setters.
     */
    public PublishRouteCheckParams(String userCid, String planStartTime,
                                   String startLongitude,
                                   String startLatitude, String endLongitude,
                                   String endLatitude) {
        this.userCid = userCid;
        this.planStartTime = planStartTime;
        this.startLongitude = startLongitude;
        this.startLatitude = startLatitude;
        this.endLongitude = endLongitude;
        this.endLatitude = endLatitude;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
