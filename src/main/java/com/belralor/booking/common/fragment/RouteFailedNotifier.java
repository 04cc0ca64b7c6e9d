/*
 * Posted by RouteSearchCallback when a query succeeds with null data; it reports the callback's
 * distance and its duration cut to int.
 */
package com.belralor.booking.common.fragment;

public class RouteFailedNotifier implements Runnable {
    public final RouteSearchCallback callback;

    public RouteFailedNotifier(final RouteSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.routePlanListener.onRouteReady(callback.distance, (int) callback.duration);
    }
}
