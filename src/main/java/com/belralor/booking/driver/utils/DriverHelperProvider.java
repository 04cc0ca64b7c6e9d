/*
 * Hands out one shared DriverHelperProvider through a nested holder class, and creates a single
 * RideRouteOverlay lazily on the first getHelper call; that method locks on the instance, so
 * concurrent first callers all get the same overlay.
 */
package com.belralor.booking.driver.utils;

public class DriverHelperProvider {

    public static class ProviderHolder {
        public static DriverHelperProvider INSTANCE = new DriverHelperProvider();

        public static DriverHelperProvider getInstance() {
            return INSTANCE;
        }
    }

    public DriverHelperProvider (){}

    public static DriverHelperProvider getInstance() {
        return  ProviderHolder.getInstance();
    }



    public RideRouteOverlay helper = null;

    public synchronized RideRouteOverlay getHelper () {
        if (null == helper) {
            helper = new RideRouteOverlay();
        }
        return helper;
    }

}
