/*
 * Gets the async route search result for one ride and passes it to the map fragment by posting
 * runnables on the fragment's handler. A non-null result is marked as first search or not and then
 * delivered by RouteResultRunnable. A null result or an error only notifies the route-plan
 * listener, and only if one is set.
 */
package com.belralor.booking.common.fragment;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.map.entity.TencentRouteData;

import app.map.keys.LocationKeys;

public class RouteCallback implements LocationKeys.Callback2<TencentRouteData> {
    public final BaseMapFragment fragment;
    public final long rideId;
    public final float startDistance;
    public final float endDistance;
    public final LatLng startPoint;
    public final LatLng endPoint;

    public RouteCallback(BaseMapFragment fragment, long rideId,
                         float startDistance, float endDistance, LatLng startPoint, LatLng endPoint) {
        this.fragment = fragment;
        this.rideId = rideId;
        this.startDistance = startDistance;
        this.endDistance = endDistance;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public void success(final TencentRouteData result) {
        if (result != null) {
            Long startDistanceCache = fragment.routeDistanceTimes.get(fragment.rideEntity.getId());
            // A missing or non-positive cached value means first search. For example, a cached 0
            // gives true.
            if (startDistanceCache == null || startDistanceCache <= 0) {
                result.isFirstSearch = true;
            } else {
                result.isFirstSearch = false;
            }
            // The key is the fragment's current ride id, but the value stored is this callback's
            // rideId. So a later success for that ride counts as not first, unless rideId was 0 or
            // less.
            fragment.routeDistanceTimes.put(fragment.rideEntity.getId(), rideId);
            fragment.handler.post(new RouteResultRunnable(this, result));
        } else {
            if (fragment.routePlanListener != null) {
                fragment.handler.post(new NotifyProgressRunnable(this));
            }
        }
    }

    @Override
    public void onError() {
        if (fragment.routePlanListener != null) {
            fragment.handler.post(new NotifyFailureRunnable(this));
        }

    }
}
