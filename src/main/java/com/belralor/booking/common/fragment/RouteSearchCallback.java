/*
 * Receives a route query result and moves its handling onto the fragment's handler. Non-null data
 * is drawn by RouteDrawRunnable, and a null result or a failure posts a notifier only when a plan
 * listener is set.
 */
package com.belralor.booking.common.fragment;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.map.entity.TencentRouteData;

import route2.DirectionQuery;

/**
 * 路线查询回调，结果通过 handler 投递处理
 * <p>
 * 1. 成功情况
 * 2. 路线结果为空
 * 3. 失败情况
 */
public class RouteSearchCallback implements DirectionQuery.Callback2<TencentRouteData> {
    public final BaseMapFragment fragment;

    /**
     * Stored per ride id after each non-null result; the next result compares against it.
     */
    public final long driverDepartureTime;
    public final float distance;
    public final float duration;
    public final LatLng start;
    public final LatLng end;

    public RouteSearchCallback(BaseMapFragment fragment, long driverDepartureTime, float distance, float duration, LatLng start, LatLng end) {
        this.fragment = fragment;
        this.driverDepartureTime = driverDepartureTime;
        this.distance = distance;
        this.duration = duration;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onFailure() {
        if (fragment.routePlanListener != null) {
            // With no listener a failure posts nothing.
            fragment.handler.post(new RouteNullNotifier(this));
        }
    }

    @Override
    public void success(TencentRouteData tencentRouteData) {
        if (tencentRouteData != null) {
            Long lastDepartureTime = fragment.routeDistanceTimes.get(fragment.rideEntity.getId());

            // 为空，首次画线
            if (lastDepartureTime == null || lastDepartureTime <= 0) {
                tencentRouteData.isFirstSearch = true;
            } else {
                tencentRouteData.isFirstSearch = false;
            }
            // Storing a value of 0 or less makes the next result count as a first search again.
            fragment.routeDistanceTimes.put(fragment.rideEntity.getId(), driverDepartureTime);
            fragment.handler.post(new RouteDrawRunnable(this, tencentRouteData));
        } else {
            if (fragment.routePlanListener != null) {
                fragment.handler.post(new RouteFailedNotifier(this));
            }
        }
    }
}
