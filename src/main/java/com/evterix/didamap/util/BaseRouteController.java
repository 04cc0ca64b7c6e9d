/*
 * Base for controllers that keep a route from the device location to a destination, but only while
 * the straight-line distance lies strictly between minDistance and maxDistance. When enabled, the
 * constructor subscribes to location updates. If the context is a LifecycleOwner, it also
 * subscribes to pause/resume events, which gate handling. Each fix runs onLocationChanged, which
 * either asks the subclass to requestRoute or tells the RouteCallback to clear the route and calls
 * stopRoute. Subclasses supply initNavigator and may override requestRoute, stopRoute and
 * isNavigating. release undoes the subscriptions.
 */
package com.evterix.didamap.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.tencent.navix.api.model.NavNonMotorDataInfo;
import com.tencent.navix.api.model.NavNonMotorRoute;
import app.location.listener.LocationUpdateListener;
import app.location.LocationProvider;
import manager.DidaMapManager;
import app.sctx.upload.SctxState;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseRouteController<T> {

    /**
     * Starts true so updates are handled before any lifecycle event arrives. For contexts that are
     * not a LifecycleOwner it never changes.
     */
    public final AtomicBoolean resumed = new AtomicBoolean(true);

    /**
     * While set, each location update only clears the route and skips the range check.
     */
    public final AtomicBoolean clearRouteFlag = new AtomicBoolean(false);

    /**
     * Read and cleared by subclasses so the walk navigation event is reported once per controller.
     */
    public boolean firstRequest = true;

    /**
     * Sent as "status" by reportWalkRouteEvent. It stays -1 until setStatus is called.
     */
    public int status = -1;

    public final Context context;

    public RouteCallback<T> callback;

    public LatLng destination;

    public final boolean enabled;

    public boolean released = false;

    public int minDistance;

    public int maxDistance;

    public WeakReference<LifecycleOwner> lifecycleOwnerRef;

    public LifecycleEventObserver lifecycleObserver;

    public NavDataListener dataListener;

    /**
     * Kept in a field so release can remove the same instance it registered; a new method
     * reference would be a different object.
     */
    public final LocationUpdateListener locationCallback = this::onLocationChanged;

    public BaseRouteController(boolean enabled, int minDistance, int maxDistance, Context context,
                               RouteCallback<T> callback) {
        this.enabled = enabled;
        this.context = context;
        this.callback = callback;
        this.maxDistance = maxDistance;
        this.minDistance = minDistance;
        // This runs before any subclass field initializers. A subclass's initNavigator sees its
        // own fields at their defaults, and a value it assigns here survives only in a field that
        // has no initializer.
        initNavigator();
        if (enabled) {
            // Registered only when enabled, which release mirrors when removing the listener.
            LocationProvider.getInstance().addLocationListener(locationCallback);
            registerLifecycle();
        }
    }

    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            resumed.set(false);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            resumed.set(true);
        }
    }

    public final boolean isResumed() {
        return resumed.get();
    }

    public boolean isNavigating() {
        return false;
    }

    public boolean isInRange(LatLng start, LatLng end) {
        if (null == start || null == end) {
            return false;
        }
        double distance = calcDistance(start, end);
        // Both bounds are exclusive. With minDistance 50 and maxDistance 2000, 800 m is in range,
        // while exactly 50 or 2000 m is not. A disabled controller is never in range.
        return enabled && minDistance < distance && maxDistance > distance;
    }

    public void onLocationChanged(DDLocation location) {
        if (released) {
            return;
        }
        // Any exception from a callback or subclass hook is swallowed, so none propagates to the
        // location provider.
        try {
            // With the flag set and a callback present, every fix only clears the route. Without a
            // callback, the update falls through to normal handling.
            if (clearRouteFlag.get()) {
                if (null != callback) {
                    callback.clearRoute();
                    return;
                }
            }

            if (!isResumed()) {
                return;
            }
            if (!enabled) {
                return;
            }
            if (null == destination) {
                return;
            }
            if (null == location || null == location.getLatLng()) {
                return;
            }
            if (released) {
                return;
            }

            LatLng start = location.getLatLng();
            if (null == start) {
                return;
            }
            LatLng end = destination;
            if (isInRange(start, end)) {
                // No new search is made while the subclass reports active navigation. The base
                // isNavigating always returns false, so the base would request on every in-range
                // fix.
                if (!isNavigating()) {
                    requestRoute(start, end);
                }
            } else {
                // When the fix is out of range, the route is cleared and stopRoute is called, but
                // both are skipped when there is no callback.
                if (null != callback) {
                    callback.clearRoute();
                    stopRoute();
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public double calcDistance(LatLng start, LatLng end) {
        // A missing point yields 0.
        if (null == start || null == end) {
            return 0;
        }
        return GeoUtils.distanceBetween(start, end);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A no-op here; WalkRouteController overrides it.
     */
    public void setRouteEnabled(boolean enabled) {
    }

    public void setDataListener(NavDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setClearRouteFlag(boolean isClear) {
        this.clearRouteFlag.set(isClear);
    }

    public void setCallback(RouteCallback<T> callback) {
        this.callback = callback;
    }

    public void stopRoute() {
    }

    public void reportWalkNavEvent(LatLng start, LatLng end, List<NavNonMotorRoute> walkRouteDatabases) {
        try {
            HashMap<String, Object> eventInfo = new HashMap<>();
            eventInfo.put("ride_id", SctxState.getInstance().getRideOnly());
            eventInfo.put("use_walk", "1");
            if (start != null && end != null) {
                // The first straight-line distance for a ride is cached in ChannelHelper under the
                // ride id. Later reports for the same ride reuse it instead of measuring from the
                // current start point.
                String distance = ChannelHelper.getInstance().getValue(SctxState.getInstance().getRideOnly());
                if (TextUtils.isEmpty(distance)) {
                    distance = String.valueOf(calcDistance(start, end));
                    ChannelHelper.getInstance().putValue(SctxState.getInstance().getRideOnly(), distance);
                }
                eventInfo.put("distance", distance);
            }
            if (walkRouteDatabases != null && !walkRouteDatabases.isEmpty()) {
                if (walkRouteDatabases.get(0) != null) {
                    // Only the first route's distance is sent as "walkDistance".
                    eventInfo.put("walkDistance", walkRouteDatabases.get(0).getDistance());
                }
            }
            if (null != start) {
                com.evterix.didamap.entity.LatLng startLatLng = start.getBDLatLng();
                if (null != startLatLng) {
                    // Coordinates are sent as "lng,lat", taken from each point's getBDLatLng form.
                    eventInfo.put("startLatLng", startLatLng.lng + "," + startLatLng.lat);
                }
            }
            if (null != end) {
                com.evterix.didamap.entity.LatLng endLatLng = end.getBDLatLng();
                if (null != endLatLng) {
                    eventInfo.put("endLatLng", endLatLng.lng + "," + endLatLng.lat);
                }
            }
            DidaMapManager.getInstance().reportEvent("ckd_service_sfc_passenger_nav_walk", eventInfo);
        } catch (Exception ignore) {
            //ignore
        }
    }

    public final void registerLifecycle() {
        // Only a LifecycleOwner context gets pause/resume tracking. It is held weakly so the
        // controller does not keep the owner alive.
        if (!(context instanceof LifecycleOwner)) {
            return;
        }
        // The weak reference is created once. If the owner has since been collected, registration
        // is skipped.
        if (null == lifecycleOwnerRef) {
            lifecycleOwnerRef = new WeakReference<>((LifecycleOwner) context);
        }
        if (null == lifecycleOwnerRef.get()) {
            return;
        }
        lifecycleObserver = this::onLifecycleEvent;
        lifecycleOwnerRef.get().getLifecycle().addObserver(lifecycleObserver);
    }

    public void release() {
        // Repeated calls after the first do nothing.
        if (released) {
            return;
        }
        released = true;
        if (enabled) {
            LocationProvider.getInstance().removeLocationListener(locationCallback);
        }

        if (null != lifecycleOwnerRef && null != lifecycleOwnerRef.get()) {
            if (null != lifecycleObserver) {
                lifecycleOwnerRef.get().getLifecycle().removeObserver(lifecycleObserver);
            }
        }
        lifecycleObserver = null;
    }

    public void reportWalkRouteEvent(int type) {
        try {
            HashMap<String, Object> eventInfo = new HashMap<>();
            eventInfo.put("ride_only", SctxState.getInstance().getRideOnly());
            eventInfo.put("sctxid", SctxState.getInstance().getSctxId());
            eventInfo.put("status", status);
            eventInfo.put("type", type);
            DidaMapManager.getInstance().reportEvent("ckd_service_sfc_passenger_walk_route", eventInfo);
        } catch (Exception ignored) {
        }
    }

    public abstract void initNavigator();

    public void requestRoute(LatLng start, LatLng end) {

    }

    public interface RouteCallback<T> {

        void onRouteSearchSuccess(List<T> route);

        void onRouteSearchFailure(LatLng checkStart);

        LatLng checkNeedChangeEndPoint();

        void clearRoute();
    }

    public interface NavDataListener {
        void onNavDataInfo(NavNonMotorDataInfo dataInfo);
    }
}
