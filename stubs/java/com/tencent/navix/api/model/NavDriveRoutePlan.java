package com.tencent.navix.api.model;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Result of a driving route search.
 */
public class NavDriveRoutePlan extends NavRoutePlan {

    public boolean isSearchByRouteIDWorking;

    public boolean isIsSearchByRouteIDWorking() {
        return isSearchByRouteIDWorking;
    }

    public void setIsSearchByRouteIDWorking(boolean isSearchByRouteIDWorking) {
        this.isSearchByRouteIDWorking = isSearchByRouteIDWorking;
    }
    public boolean getIsSearchByRouteIDWorking() {
        return isSearchByRouteIDWorking;
    }
}
