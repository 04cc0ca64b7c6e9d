/*
 * RouteCallback.success posts this when the route result is null, and it passes the callback's
 * distances to the route-plan listener.
 */
package com.belralor.booking.common.fragment;

public class NotifyProgressRunnable implements Runnable {
    public final RouteCallback callback;

    public NotifyProgressRunnable(RouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.routePlanListener.onRouteReady(callback.startDistance, (int) callback.endDistance);
    }
}
