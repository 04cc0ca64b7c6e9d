/*
 * A serializable navigation record holding a route key, a start time, an integer status, a route
 * id and two waypoint strings, all kept exactly as set. The start time and both waypoints are
 * plain strings, and this class does not parse them into times or points. Status defaults to 0 and
 * the strings to null until they are set.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import java.io.Serializable;

public class NavigationEntity implements Serializable {
    private String routeKey;
    private String startTime;
    private int status;
    private String txRouteId;
    /**
     * wayPoint and routeWayPoint have separate setters, and nothing here keeps the two in step.
     */
    private String wayPoint;
    private String routeWayPoint;

    public String getRouteKey() {
        return routeKey;
    }

    public void setRouteKey(String routeKey) {
        this.routeKey = routeKey;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTxRouteId() {
        return txRouteId;
    }

    public void setTxRouteId(String txRouteId) {
        this.txRouteId = txRouteId;
    }

    public String getWayPoint() {
        return wayPoint;
    }

    public void setWayPoint(String wayPoint) {
        this.wayPoint = wayPoint;
    }

    public String getRouteWayPoint() {
        return routeWayPoint;
    }

    public void setRouteWayPoint(String routeWayPoint) {
        this.routeWayPoint = routeWayPoint;
    }
}
