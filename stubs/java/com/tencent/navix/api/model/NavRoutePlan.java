package com.tencent.navix.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Result of a route search: the routes found, best first.
 */
public class NavRoutePlan <T> {
    public List<T> routes = new ArrayList<>();

    public NavRoutePlan() {
    }

    public NavRoutePlan(List<T> routes) {
        if (routes != null) {
            this.routes = routes;
        }
    }

    public List<T> getRoutes() {
        return routes;
    }

    public List<T> getRouteDatas() {
        return routes;
    }

    public List<T> getRouteList() {
        return routes;
    }
}
