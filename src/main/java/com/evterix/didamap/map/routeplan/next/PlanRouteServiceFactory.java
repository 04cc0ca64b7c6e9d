package com.evterix.didamap.map.routeplan.next;

import app.navigation.NavRoutePlanner;
import app.navigation.TencentRouteFetcher;
import route.plan.RouteStrategy;

/**
 * Creates the route planning services: the navigation SDK planner or the web service one.
 */
public class PlanRouteServiceFactory {

    public enum PlanRouteServiceType {
        SDK, WebService
    }

    /**
     * A new planner of the given type; null for a null type.
     */
    public static RouteStrategy create(PlanRouteServiceType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case SDK:
                return new NavRoutePlanner();
            case WebService:
                return new TencentRouteFetcher();
            default:
                return null;
        }
    }
}
