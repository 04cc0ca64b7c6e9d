package com.evterix.didamap.map.routeplan;

import android.content.Context;

import com.evterix.didamap.entity.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route planners (web service, navigation SDK). A planner implements the two request
 * methods; the plan and search entry points forward to them unless a planner overrides them.
 */
public abstract class BaseRouteSearchManager {

    /**
     * Receives the planned routes.
     */
    public interface RouteSearchCallback<T> {
        void success(ArrayList<T> routes);
    }

    /**
     * Routes on success; planners report a failure through failed(), which calls onFailure().
     */
    public abstract static class RouteCallback<T> implements RouteSearchCallback<T> {
        public abstract void onFailure();

        public void failed() {
            onFailure();
        }
    }

    public abstract static class Callback<T> extends RouteCallback<T> {
    }

    public abstract void requestRoute(Context context, LatLng from, LatLng to, RouteCallback callback);

    public abstract void requestRouteWithWaypoints(Context context, LatLng from, LatLng to, List<LatLng> waypoints, RouteCallback callback);

    public void planRoute(Context context, LatLng start, LatLng end, RouteCallback callback) {
        requestRoute(context, start, end, callback);
    }

    /**
     * A plain result callback: failures are dropped.
     */
    public void planRoute(Context context, LatLng start, LatLng end, final RouteSearchCallback callback) {
        planRoute(context, start, end, new RouteCallback() {
            @Override
            public void success(ArrayList routes) {
                callback.success(routes);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void planRouteWithWaypoints(Context context, LatLng from, LatLng to, List<LatLng> waypoints, RouteCallback callback) {
        requestRouteWithWaypoints(context, from, to, waypoints, callback);
    }

    public void searchRoutes(Context context, LatLng start, LatLng end, RouteCallback callback) {
        planRoute(context, start, end, callback);
    }
}
