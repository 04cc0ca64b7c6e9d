/*
 * Posted to the fragment's handler by RouteSearchCallback, it passes the route data and that
 * callback's distance, duration and endpoints to handleTencentRoute.
 */
package com.belralor.booking.common.fragment;

import com.belralor.booking.map.entity.TencentRouteData;

/**
 * 路线绘制任务
 */
public class RouteDrawRunnable implements Runnable {
    public final RouteSearchCallback callback;
    public final TencentRouteData routeData;

    public RouteDrawRunnable(final RouteSearchCallback callback, final TencentRouteData routeData) {
        this.callback = callback;
        this.routeData = routeData;
    }

    @Override
    public void run() {
        callback.fragment.handleTencentRoute(routeData, callback.distance, callback.duration, callback.start, callback.end);
    }
}
