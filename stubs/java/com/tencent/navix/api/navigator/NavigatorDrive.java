package com.tencent.navix.api.navigator;

import android.os.Handler;
import android.os.Looper;

import com.tencent.navix.api.Navigator;
import com.tencent.navix.api.config.MultiRouteConfig;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.api.model.NavDayNightMode;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavTTSMode;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.api.plan.DriveRoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequester;
import com.tencent.navix.api.tts.NavigatorTTSPlayer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Driving navigation. The stand-in has no routing or guidance engine: a search answers, on the main
 * thread, with one straight route through the requested points; starting navigation on a route of
 * the last plan marks the navigator navigating and tells the observers; no guidance data follows.
 */
public class NavigatorDrive implements Navigator {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<SimpleNavigatorDriveObserver> observers = new CopyOnWriteArrayList<>();
    private final Simulator simulator = new Simulator();
    private final LocationApi locationApi;
    private volatile boolean navigating;
    private volatile NavDriveRoutePlan plan;
    private volatile String mainRouteId;
    private RoutePlanRequester lastRequester;
    private MultiRouteConfig multiRouteConfig;
    private NavDayNightMode dayNightMode = NavDayNightMode.AUTO;
    private NavTTSMode ttsMode = NavTTSMode.MODE_TTS_NORMAL;
    private NavigatorTTSPlayer ttsPlayer;
    private NavigatorLayerRootDrive view;

    public NavigatorDrive(LocationApi locationApi) {
        this.locationApi = locationApi;
    }

    public void searchRoute(RoutePlanRequester requester, final RoutePlanRequestCallback<NavDriveRoute> callback) {
        lastRequester = requester;
        final NavDriveRoute route = requester == null ? null : StraightRoutes.drive(requester);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (route == null) {
                    if (callback != null) {
                        callback.onResultCallback(null, new NavError(NavError.ErrorCode.InvalidParam.asValue(), "start or end missing"));
                    }
                    return;
                }
                NavDriveRoutePlan result = new NavDriveRoutePlan(new java.util.ArrayList<>(Collections.singletonList(route))); // the SDK hands out an ArrayList, which NavSdkRoutePlanner casts to
                plan = result;
                mainRouteId = route.routeId;
                if (callback != null) {
                    callback.onResultCallback(result, null);
                }
                for (SimpleNavigatorDriveObserver o : observers) {
                    o.onRouteRequestDidSucceed(result);
                }
            }
        });
    }

    /**
     * Plans again from the last request with the new preferences; observers hear of the new plan.
     */
    public void reroute(NavRerouteReqParam param) {
        final RoutePlanRequester requester = lastRequester;
        if (requester == null) {
            return;
        }
        final NavDriveRoute route = StraightRoutes.drive(requester);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (SimpleNavigatorDriveObserver o : observers) {
                    o.onStartRerouting(0);
                }
                if (route == null) {
                    for (SimpleNavigatorDriveObserver o : observers) {
                        o.onRerouteDidFail(0, new NavError(NavError.ErrorCode.NoRoute.asValue(), "no route"));
                    }
                    return;
                }
                NavDriveRoutePlan result = new NavDriveRoutePlan(new java.util.ArrayList<>(Collections.singletonList(route))); // the SDK hands out an ArrayList, which NavSdkRoutePlanner casts to
                plan = result;
                mainRouteId = route.routeId;
                for (SimpleNavigatorDriveObserver o : observers) {
                    o.onRerouteDidSucceed(0, result);
                }
            }
        });
    }

    public void startNavigation(String routeId) {
        if (routeId != null) {
            mainRouteId = routeId;
        }
        navigating = true;
        for (SimpleNavigatorDriveObserver o : observers) {
            o.onDidStartNavigation();
        }
    }

    @Override
    public void stopNavigation() {
        if (!navigating) {
            return;
        }
        navigating = false;
        for (SimpleNavigatorDriveObserver o : observers) {
            o.onDidStopNavigation();
        }
    }

    @Override
    public boolean isNavigating() {
        return navigating;
    }

    public void setMainRoute(String routeId) {
        mainRouteId = routeId;
        for (SimpleNavigatorDriveObserver o : observers) {
            o.onMainRouteDidChange(routeId, 0);
        }
    }

    public String getMainRouteId() {
        return mainRouteId;
    }

    /**
     * The routes of the last plan, or null before any search.
     */
    public NavDriveRoutePlan getNavRouteDataInfo() {
        return plan;
    }

    public NavDriveRoutePlan getNavRouteDataInfo_2() {
        return plan;
    }

    public boolean registerObserver(SimpleNavigatorDriveObserver observer) {
        if (observer == null || observers.contains(observer)) {
            return false;
        }
        return observers.add(observer);
    }

    public boolean unregisterObserver(SimpleNavigatorDriveObserver observer) {
        return observers.remove(observer);
    }

    public void setMultiRouteConfig(MultiRouteConfig config) {
        this.multiRouteConfig = config;
    }

    public MultiRouteConfig getMultiRouteConfig() {
        return multiRouteConfig;
    }

    public void setDayNightMode(NavDayNightMode mode) {
        this.dayNightMode = mode;
    }

    public NavDayNightMode getDayNightMode() {
        return dayNightMode;
    }

    public void setTTSMode(NavTTSMode mode) {
        this.ttsMode = mode;
    }

    public NavTTSMode getTTSMode() {
        return ttsMode;
    }

    public void setTTSPlayer(NavigatorTTSPlayer player) {
        this.ttsPlayer = player;
    }

    public NavigatorTTSPlayer getTTSPlayer() {
        return ttsPlayer;
    }

    public Simulator simulator() {
        return simulator;
    }

    public LocationApi locationApi() {
        return locationApi;
    }

    public void bindView(NavigatorLayerRootDrive view) {
        this.view = view;
    }

    public void unbindView(NavigatorLayerRootDrive view) {
        if (this.view == view) {
            this.view = null;
        }
    }
}
