package com.tencent.navix.api.plan;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Options of a riding route search.
 */
public class RideRoutePlanOptions extends RoutePlanOptions {
    public static class Builder {

        public RideRoutePlanOptions build() {
            return new RideRoutePlanOptions();
        }
    }
}
