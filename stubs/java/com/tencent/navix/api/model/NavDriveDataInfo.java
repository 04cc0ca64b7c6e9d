package com.tencent.navix.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Guidance state during driving navigation, main route first.
 */
public class NavDriveDataInfo {

    public String mainRouteId;

    public NavDriveRouteData mainRouteData;

    public List<NavDriveRouteData> routeDataList = new ArrayList<>();

    public List<NavWaypoint> waypoints = new ArrayList<>();

    public float speedKMH;

    public boolean overSpeed;

    public String getMainRouteId() {
        return mainRouteId;
    }

    public void setMainRouteId(String mainRouteId) {
        this.mainRouteId = mainRouteId;
    }

    public NavDriveRouteData getMainRouteData() {
        return mainRouteData;
    }

    public void setMainRouteData(NavDriveRouteData mainRouteData) {
        this.mainRouteData = mainRouteData;
    }

    public List<NavDriveRouteData> getRouteDataList() {
        return routeDataList;
    }

    public void setRouteDataList(List<NavDriveRouteData> routeDataList) {
        this.routeDataList = routeDataList;
    }

    public List<NavWaypoint> getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(List<NavWaypoint> waypoints) {
        this.waypoints = waypoints;
    }

    public float getSpeedKMH() {
        return speedKMH;
    }

    public void setSpeedKMH(float speedKMH) {
        this.speedKMH = speedKMH;
    }

    public boolean isOverSpeed() {
        return overSpeed;
    }

    public void setOverSpeed(boolean overSpeed) {
        this.overSpeed = overSpeed;
    }
}
