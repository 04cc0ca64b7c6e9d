package common.util;

import android.content.Context;

import com.evterix.didamap.entity.LatLng;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.model.NavNonMotorRoute;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.navigator.NavigatorWalk;
import com.tencent.navix.api.plan.RoutePlanRequester;

/**
 * Walk routes from the navigation SDK's walking navigator. A disabled planner (or one without a
 * context) never plans, so callers fall back to their straight line. Only the result of the latest
 * request reaches the listener, and nothing does after setCancelled(true) or release().
 */
public class WalkRoutePlanner implements WalkRouteController<NavNonMotorRoute> {

    private final boolean enabled;
    private NavigatorWalk navigator;
    private WalkRouteListener<NavNonMotorRoute> listener;
    private volatile boolean cancelled;
    private volatile boolean released;
    private int requestId;

    public WalkRoutePlanner(boolean enabled, Context context, WalkRouteListener<NavNonMotorRoute> listener) {
        this.enabled = enabled;
        this.listener = listener;
        if (enabled && context != null) {
            this.navigator = NavigatorZygote.with(context).navigator(NavigatorWalk.class);
        }
    }

    @Override
    public boolean shouldPlan(LatLng start, LatLng end) {
        return enabled && !released && navigator != null && start != null && end != null;
    }

    @Override
    public void planRoute(LatLng start, LatLng end) {
        if (!shouldPlan(start, end)) {
            return;
        }
        final int id = ++requestId;
        navigator.searchRoute(RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeWalking)
                        .start(new NavSearchPoint(start.getTX().latitude, start.getTX().longitude))
                        .end(new NavSearchPoint(end.getTX().latitude, end.getTX().longitude)).build(),
                (routePlan, navError) -> {
                    if (released || cancelled || id != requestId || navError != null || routePlan == null) {
                        return;
                    }
                    WalkRouteListener<NavNonMotorRoute> l = listener;
                    if (l != null) {
                        l.onWalkRoutePlanned(routePlan.getRouteDatas());
                    }
                });
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void release() {
        released = true;
        listener = null;
        navigator = null;
    }
}
