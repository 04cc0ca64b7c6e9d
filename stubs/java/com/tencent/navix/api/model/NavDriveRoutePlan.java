package com.tencent.navix.api.model;

import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Result of a driving route search.
 */
public class NavDriveRoutePlan extends NavRoutePlan<NavDriveRoute> {
    public boolean isSearchByRouteIDWorking;

    public NavDriveRoutePlan() {
    }

    public NavDriveRoutePlan(List<NavDriveRoute> routes) {
        super(routes);
    }

    public boolean getIsSearchByRouteIDWorking() {
        return isSearchByRouteIDWorking;
    }
}
