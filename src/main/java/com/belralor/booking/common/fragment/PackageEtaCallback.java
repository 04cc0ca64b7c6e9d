/*
 * Handles the second ETA leg requested by EtaRouteCallback. It fills the fragment's cacheKey texts
 * for the passenger start point, publishes the plain text on "ETA_PACKAGE_RIDE_TWO", then draws
 * POIs with the entity list carried from the first leg.
 */
package com.belralor.booking.common.fragment;

import com.evterix.didamap.entity.RouteEntity;

import java.util.ArrayList;

import com.belralor.booking.utils.LiveDataBus;
import app.map.listener.RouteResultCallback;

public class PackageEtaCallback implements RouteResultCallback {

    public final EtaRouteCallback callback;

    public PackageEtaCallback(final EtaRouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void failed(int code, String msg) {
        // Only cacheKeyB is cleared; cacheKeyA keeps its earlier value.
        callback.fragment.cacheKeyB = "";
    }

    @Override
    public void success(ArrayList<RouteEntity> routeEntities) {
        if (routeEntities == null || routeEntities.isEmpty()) {
            return;
        }
        RouteEntity routeEntity = routeEntities.get(0);
        int distance = (int) routeEntity.getDistance();
        int duration = (int) routeEntity.getDuration();
        callback.fragment.cacheKeyB = callback.fragment.buildDistanceText(callback.fragment.passengerStartPoi, distance, duration);
        callback.fragment.cacheKeyA = callback.fragment.buildDistanceTextPlain(callback.fragment.passengerStartPoi, distance, duration);
        LiveDataBus.get().with("ETA_PACKAGE_RIDE_TWO").postValue(callback.fragment.cacheKeyA);
        try {
            // Any exception from drawing is discarded, so the texts above are already set and
            // published whatever happens here.
            BaseMapFragment.drawPoisFiveToSixStatic(callback.fragment, callback.entities);
        } catch (Exception e) {
            ;
        }
    }
}
