/*
 * Walking navigation controller built on a navigator from NavigatorZygote. It searches a walking
 * route from the current fix to the destination, passes the routes to the RouteCallback, and
 * starts navigation on the first route. Every entry point moves onto the main looper first, so
 * state changes happen on one thread. requestId is bumped by each search and by stopRoute, so a
 * result that arrives after a newer search or a stop is dropped. The static current marks the one
 * controller whose navigation runs, and starting navigation in one controller stops the previous
 * owner.
 */
package com.evterix.didamap.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavNonMotorDataInfo;
import com.tencent.navix.api.model.NavNonMotorRoute;
import com.tencent.navix.api.model.NavNonMotorRoutePlan;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.navigator.NavigatorWalk;
import com.tencent.navix.api.observer.SimpleNavigatorWalkObserver;
import com.tencent.navix.api.plan.RoutePlanRequester;

import java.util.List;

public class WalkRouteController extends BaseRouteController<NavNonMotorRoute> {

    /**
     * Owner of the running navigation. It is set when navigation starts and cleared by that
     * controller's stopRoute.
     */
    public static WalkRouteController current;

    public NavigatorWalk navigator;

    /**
     * Created in a field initializer, so it exists only after the base constructor, including its
     * initNavigator call, has returned.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean navigationStarted;

    public boolean observerRegistered;

    /**
     * Allows one search at a time. It is cleared when a search is issued and set again when that
     * search's result is handled, by stopRoute, or when issuing the search throws.
     */
    public volatile boolean canRequest = true;

    public int requestId;

    public boolean releaseStarted;

    public boolean routeEnabled = true;

    public WalkRouteController(boolean enabled, int minDistance, int maxDistance,
                               Context context, RouteCallback<NavNonMotorRoute> callback) {
        super(enabled, minDistance, maxDistance, context, callback);
    }

    public static WalkRouteController getInstance() {
        return current;
    }

    @Override
    public void initNavigator() {
        if (null != context) {
            //noinspection unchecked
            this.navigator = NavigatorZygote.with(context).navigator(NavigatorWalk.class);
        }
    }

    @Override
    public boolean isNavigating() {
        // True only while this controller started navigation, still owns current, and the
        // navigator itself reports navigating.
        return !releaseStarted && enabled && navigationStarted && current == this && null != navigator
                && navigator.isNavigating();
    }

    @Override
    public void onLocationChanged(DDLocation location) {
        // Updates from other threads are reposted to the main thread and re-enter this method
        // there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> onLocationChangedMain(location));
            return;
        }
        // If a release began before the posted update ran, the update stops here.
        if (releaseStarted) {
            return;
        }
        super.onLocationChanged(location);
    }

    private void onLocationChangedMain(DDLocation location) {
        onLocationChanged(location);
    }

    @Override
    public void release() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the whole release is reposted. releaseStarted is set first, so
            // results and updates already queued see it and return.
            handler.post(this::release);
            return;
        }
        if (releaseStarted) {
            return;
        }
        releaseStarted = true;
        super.release();
        // Runs after super.release has removed the location listener. It stops the navigator only
        // if this controller owns current.
        stopRoute();
        if (null != navigator) {
            if (observerRegistered) {
                navigator.unregisterObserver(navigatorObserver);
                observerRegistered = false;
            }
        }
        callback = null;
        dataListener = null;
        navigator = null;
    }

    @Override
    public synchronized void requestRoute(LatLng start, LatLng end) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> requestRouteMain(start, end));
            return;
        }
        if (releaseStarted || null == navigator) {
            return;
        }
        if (null == start || null == end) {
            return;
        }
        try {
            if (!canRequest) {
                return;
            }
            if (isNavigating()) {
                return;
            }
            canRequest = false;
            // The captured id travels with the callback. A later search or stopRoute moves
            // this.requestId on and makes the result stale. Example: search 3 is pending,
            // stopRoute raises the counter to 4, and result 3 is ignored.
            int requestId = ++this.requestId;
            super.requestRoute(start, end);
            // The requested end point replaces destination, which later range checks in
            // onLocationChanged use.
            destination = end;
            // Results are posted to the main handler before they are handled.
            navigator.searchRoute(RoutePlanRequester.Companion.newBuilder(NavRouteReqParam.TravelMode.TravelModeWalking)
                            .start(new NavSearchPoint(start.getTX().latitude, start.getTX().longitude))
                            .end(new NavSearchPoint(end.getTX().latitude, end.getTX().longitude)).build(),
                    (routePlan, navError) -> postRouteResult(requestId, start, end, routePlan, navError));
            if (enabled && !observerRegistered) {
                // Registration happens once. The flag keeps the value registerObserver returned,
                // so a failed registration is tried again on the next search.
                observerRegistered = navigator.registerObserver(navigatorObserver);
            }
            reportWalkRouteEvent(0);
        } catch (Exception e) {
            canRequest = true;
            e.printStackTrace();
        }
    }

    private void requestRouteMain(LatLng start, LatLng end) {
        requestRoute(start, end);
    }

    private void postRouteResult(int requestId, LatLng start, LatLng end, NavRoutePlan routePlan, NavError navError) {
        handler.post(() -> handleRouteResult(requestId, navError, routePlan, start, end));
    }

    private void handleRouteResult(int requestId, NavError navError, NavRoutePlan routePlan, LatLng start, LatLng end) {
        // Only the latest search's result reopens canRequest. A stale result returns before
        // touching it.
        if (releaseStarted || requestId != this.requestId) {
            return;
        }
        canRequest = true;
        if (null != navError) {
            // A search error only clears the drawn route.
            if (null != callback) {
                callback.clearRoute();
            }
            return;
        }
        if (null != routePlan) {
            if (null != callback) {
                List<NavNonMotorRoute> routes = routePlan.getRouteDatas();
                callback.onRouteSearchSuccess(routes);
                // Re-checked because the callback may call stopRoute or release, either of which
                // invalidates this result.
                if (!releaseStarted && requestId == this.requestId) {
                    if (enabled && routeEnabled) {
                        if (null != routes && !routes.isEmpty()) {
                            // Only one controller navigates at a time, so the previous owner is
                            // stopped before this one takes over.
                            if (null != current && current != this) {
                                current.stopRoute();
                            }
                            navigator.startNavigation(routes.get(0).getRouteId());
                            navigationStarted = true;
                            current = this;
                        }
                    }
                }
            }
            // Runs once per controller, on the first successful plan, even when no callback is
            // set.
            if (firstRequest) {
                reportWalkNavEvent(start, end, routePlan.getRouteDatas());
                firstRequest = false;
            }
        }
    }

    @Override
    public void setRouteEnabled(boolean enabled) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> setRouteEnabledMain(enabled));
            return;
        }
        if (releaseStarted) {
            return;
        }
        if (this.routeEnabled == enabled) {
            return;
        }
        this.routeEnabled = enabled;
        // Disabling stops the current navigation. Re-enabling starts nothing by itself; navigation
        // resumes only after a later location update requests and receives a new route.
        if (!enabled) {
            stopRoute();
        }
    }

    private void setRouteEnabledMain(boolean enabled) {
        setRouteEnabled(enabled);
    }

    @Override
    public void stopRoute() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::stopRoute);
            return;

        }

        // Advancing the counter discards any search still in flight. canRequest reopens so the
        // next in-range fix can search again.
        requestId = requestId + 1;
        canRequest = true;
        // Only the owner of current stops its navigator, so a controller that lost ownership does
        // not stop the running navigation.
        boolean needStopNavigator = navigationStarted && current == this;
        navigationStarted = false;
        if (current == this) {
            current = null;
        }
        if (needStopNavigator && null != navigator && navigator.isNavigating()) {
            navigator.stopNavigation();
        }
    }

    public final SimpleNavigatorWalkObserver navigatorObserver = new SimpleNavigatorWalkObserver() {

        @Override
        public void onNavLocationInfoUpdate(NavLocationInfo locationInfo) {
            super.onNavLocationInfoUpdate(locationInfo);
        }

        @Override
        public void onNavDataInfoUpdate(NavNonMotorDataInfo navNonMotorDataInfo) {
            super.onNavDataInfoUpdate(navNonMotorDataInfo);
            if (releaseStarted) {
                return;
            }
            // Data is forwarded only while this controller owns the running navigation.
            if (!navigationStarted) {
                return;
            }
            if (current != WalkRouteController.this) {
                return;
            }
            if (null != dataListener && null != navNonMotorDataInfo) {
                dataListener.onNavDataInfo(navNonMotorDataInfo);
            }
        }

        @Override
        public void onStartRerouting(int i) {
            super.onStartRerouting(i);
        }

        @Override
        public void onRerouteDidSucceed(int i, NavNonMotorRoutePlan navNonMotorRoutePlan) {
            super.onRerouteDidSucceed(i, navNonMotorRoutePlan);
            // Rerouted plans reach the callback only under the same ownership checks. The event
            // report below runs for every reroute and sends the reroute argument as its type.
            if (!releaseStarted && navigationStarted && current == WalkRouteController.this) {
                if (null != callback && null != navNonMotorRoutePlan) {
                    List<NavNonMotorRoute> routes = navNonMotorRoutePlan.getRouteDatas();
                    callback.onRouteSearchSuccess(routes);
                }
            }
            reportWalkRouteEvent(i);
        }

        @Override
        public void onWillArriveDestination() {
            super.onWillArriveDestination();
        }
    };
}
