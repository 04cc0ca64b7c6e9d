package com.tencent.navix.api.model;

import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Result of a driving route search.
 */
public class NavDriveRoutePlan extends NavRoutePlan<NavDriveRoute> {
    public int isSearchByRouteIDWorking;

    /**
     * Navigation data of each planned route, when the navigator has them.
     */
    public List<NavDriveRouteData> navRoutes;

    public NavDriveRoutePlan() {
    }

    public NavDriveRoutePlan(List<NavDriveRoute> routes) {
        super(routes);
    }

    public int getIsSearchByRouteIDWorking() {
        return isSearchByRouteIDWorking;
    }
}
