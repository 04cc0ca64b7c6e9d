package com.tencent.navix.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Result of a route search: the routes found, best first.
 */
public class NavRoutePlan {
    public List<NavDriveRoute> routes = new ArrayList<>();

    public List<NavDriveRoute> getRoutes() {
        return routes;
    }

    public List<NavDriveRoute> getRouteDatas() {
        return routes;
    }
}
