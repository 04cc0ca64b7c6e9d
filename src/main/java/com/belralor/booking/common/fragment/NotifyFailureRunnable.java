/*
 * RouteCallback.onError posts this to the fragment's handler, and it passes the callback's
 * distances to the route-plan listener.
 */
package com.belralor.booking.common.fragment;

public class NotifyFailureRunnable implements Runnable {
    public final RouteCallback callback;

    public NotifyFailureRunnable(RouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The end distance is cut to an int here.
        callback.fragment.routePlanListener.onRouteReady(callback.startDistance, (int) callback.endDistance);
    }
}
