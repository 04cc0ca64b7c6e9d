package com.tencent.navix.api.plan;

import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavRoutePlan;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Receives the result of a route search; plan is null when error is set.
 */
public interface RoutePlanRequestCallback <T> {
    void onResultCallback(NavRoutePlan<T> plan, NavError error);
}
