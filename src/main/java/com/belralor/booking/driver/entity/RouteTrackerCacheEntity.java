package com.belralor.booking.driver.entity;

import java.io.Serializable;

/**
 * One cached driving route of a driver's usual route, kept as a JSON list under
 * "sp_dvr_route_usual" by DriverRouteHelper: the route's id, start and end short addresses and
 * planned start time (HHmm) identify it; distance and duration come from the route search;
 * timestamp is the time it was cached, in epoch millis.
 */
public class RouteTrackerCacheEntity implements Serializable {
    private String routeId;
    private String distance;
    private String duration;
    private Long timestamp;
    private String startAddress;
    private String endAddress;
    private String planStartTime;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }
}
