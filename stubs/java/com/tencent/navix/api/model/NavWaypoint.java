package com.tencent.navix.api.model;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * A via point of a planned route with what remains to reach it (metres, minutes).
 */
public class NavWaypoint {

    public int distance;

    public int time;

    public NavRoutePoint routePoint;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public NavRoutePoint getRoutePoint() {
        return routePoint;
    }

    public void setRoutePoint(NavRoutePoint routePoint) {
        this.routePoint = routePoint;
    }
}
