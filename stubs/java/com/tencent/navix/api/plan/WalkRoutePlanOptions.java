package com.tencent.navix.api.plan;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Options of a walking route search.
 */
public class WalkRoutePlanOptions extends RoutePlanOptions {
    public static class Builder {

        public WalkRoutePlanOptions build() {
            return new WalkRoutePlanOptions();
        }
    }
}
