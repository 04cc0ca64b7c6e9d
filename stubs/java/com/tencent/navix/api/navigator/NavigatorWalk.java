package com.tencent.navix.api.navigator;

import android.os.Handler;
import android.os.Looper;

import com.tencent.navix.api.Navigator;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavNonMotorRoute;
import com.tencent.navix.api.model.NavNonMotorRoutePlan;
import com.tencent.navix.api.observer.SimpleNavigatorWalkObserver;
import com.tencent.navix.api.plan.RoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequester;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Walking navigation. The stand-in has no engine: a search answers, on the main thread, with one
 * straight route through the requested points; starting marks the navigator navigating.
 */
public class NavigatorWalk implements Navigator {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<SimpleNavigatorWalkObserver> observers = new CopyOnWriteArrayList<>();
    private volatile boolean navigating;

    public void searchRoute(RoutePlanRequester requester, final RoutePlanRequestCallback<NavNonMotorRoute> callback) {
        final NavNonMotorRoute route = requester == null ? null : StraightRoutes.walk(requester);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (route == null) {
                    callback.onResultCallback(null, new NavError(NavError.ErrorCode.InvalidParam.asValue(), "start or end missing"));
                } else {
                    callback.onResultCallback(new NavNonMotorRoutePlan(Collections.singletonList(route)), null);
                }
            }
        });
    }

    public void startNavigation(String routeId) {
        navigating = true;
        for (SimpleNavigatorWalkObserver o : observers) {
            o.onDidStartNavigation();
        }
    }

    @Override
    public void stopNavigation() {
        if (!navigating) {
            return;
        }
        navigating = false;
        for (SimpleNavigatorWalkObserver o : observers) {
            o.onDidStopNavigation();
        }
    }

    @Override
    public boolean isNavigating() {
        return navigating;
    }

    public boolean registerObserver(SimpleNavigatorWalkObserver observer) {
        if (observer == null || observers.contains(observer)) {
            return false;
        }
        return observers.add(observer);
    }

    public boolean unregisterObserver(SimpleNavigatorWalkObserver observer) {
        return observers.remove(observer);
    }
}
