package com.tencent.navix.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * A fix matched against the main route and the other routes being followed.
 */
public class NavLocationInfo {

    public String routeId;

    public NavRouteLocation mainRouteLocation;

    public List<NavRouteLocation> routeLocations = new ArrayList<>();

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public NavRouteLocation getMainRouteLocation() {
        return mainRouteLocation;
    }

    public void setMainRouteLocation(NavRouteLocation mainRouteLocation) {
        this.mainRouteLocation = mainRouteLocation;
    }

    public List<NavRouteLocation> getRouteLocations() {
        return routeLocations;
    }

    public void setRouteLocations(List<NavRouteLocation> routeLocations) {
        this.routeLocations = routeLocations;
    }
}
