package com.tencent.navix.api.model;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Where a fix sits on one route: the raw fix, the fix snapped to the route and the route point index.
 */
public class NavRouteLocation {

    public String routeId;

    public NavLocation origLocation;

    public NavLocation adsorbLocation;

    public int pointIdx = -1;

    public boolean smartMock;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public NavLocation getOrigLocation() {
        return origLocation;
    }

    public void setOrigLocation(NavLocation origLocation) {
        this.origLocation = origLocation;
    }

    public NavLocation getAdsorbLocation() {
        return adsorbLocation;
    }

    public void setAdsorbLocation(NavLocation adsorbLocation) {
        this.adsorbLocation = adsorbLocation;
    }

    public int getPointIdx() {
        return pointIdx;
    }

    public void setPointIdx(int pointIdx) {
        this.pointIdx = pointIdx;
    }

    public boolean isSmartMock() {
        return smartMock;
    }

    public void setSmartMock(boolean smartMock) {
        this.smartMock = smartMock;
    }
}
