package com.tencent.navix.api.model;

import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Result of a walking or riding route search.
 */
public class NavNonMotorRoutePlan extends NavRoutePlan<NavNonMotorRoute> {
    public NavNonMotorRoutePlan() {
    }

    public NavNonMotorRoutePlan(List<NavNonMotorRoute> routes) {
        super(routes);
    }
}
