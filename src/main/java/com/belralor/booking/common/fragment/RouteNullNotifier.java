/*
 * Posted from RouteSearchCallback.onFailure, it reports the callback's distance and its duration
 * cut to int to the plan listener.
 */
package com.belralor.booking.common.fragment;

/**
 * 路径查询失败通知任务
 */
public class RouteNullNotifier implements Runnable {
    public final RouteSearchCallback callback;

    public RouteNullNotifier(final RouteSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.routePlanListener.onRouteReady(callback.distance, (int) callback.duration);
    }
}
