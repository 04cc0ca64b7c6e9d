/*
 * RouteCallback.success posts this to the fragment's handler. It passes the non-null route result,
 * with the callback's distances and points, to handleTencentRoute, and the end distance stays a
 * float.
 */
package com.belralor.booking.common.fragment;

import com.belralor.booking.map.entity.TencentRouteData;

public class RouteResultRunnable implements Runnable {
    public final RouteCallback callback;
    public final TencentRouteData routeData;

    public RouteResultRunnable(RouteCallback callback, TencentRouteData routeData) {
        this.callback = callback;
        this.routeData = routeData;
    }

    @Override
    public void run() {
        callback.fragment.handleTencentRoute(routeData, callback.startDistance,
                callback.endDistance, callback.startPoint, callback.endPoint);
    }
}
