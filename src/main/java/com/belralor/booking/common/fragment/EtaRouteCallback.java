/*
 * Handles the first leg of a two-leg ETA. A successful route updates the fragment's distance
 * texts, publishes one of them on "ETA_PACKAGE_RIDE_ONE", and then requests a second route whose
 * result is handled by PackageEtaCallback.
 */
package com.belralor.booking.common.fragment;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;

import java.util.ArrayList;
import java.util.List;

import com.belralor.booking.utils.LiveDataBus;
import app.map.listener.RouteResultCallback;

public class EtaRouteCallback implements RouteResultCallback {
    public final BaseMapFragment fragment;
    public final LatLng startDdLatLng;
    public final LatLng secondPointDdLatLng;
    public final Long timeStamp;
    public final List entities;

    public EtaRouteCallback(BaseMapFragment fragment, LatLng startDdLatLng, LatLng secondPointLatLng, Long timeStamp, List entities) {
        this.fragment = fragment;
        this.startDdLatLng = startDdLatLng;
        this.secondPointDdLatLng = secondPointLatLng;
        this.timeStamp = timeStamp;
        this.entities = entities;
    }

    @Override
    public void failed(int code, String msg) {
        // Only lastPoiKeyB is cleared on failure; lastPoiKeyA keeps its previous value.
        fragment.lastPoiKeyB = "";
    }

    @Override
    public void success(ArrayList<RouteEntity> routeEntities) {
        // An empty or null result changes nothing and starts no second request.
        if (routeEntities == null || routeEntities.isEmpty()) {
            return;
        }
        RouteEntity routeEntity = routeEntities.get(0);
        // Only the first route is used, and its distance and duration are cut to int, e.g. 1234.9
        // becomes 1234.
        int distance = (int) routeEntity.getDistance();
        int duration = (int) routeEntity.getDuration();
        fragment.lastPoiKeyB = fragment.buildDistanceText(fragment.startPoi, distance, duration);
        fragment.lastPoiKeyA = fragment.buildDistanceTextPlain(fragment.startPoi, distance, duration);
        LiveDataBus.get().with("ETA_PACKAGE_RIDE_ONE").postValue(fragment.lastPoiKeyA);
        ReqWayPoint startReqWayPoint = new ReqWayPoint(startDdLatLng.getBD().lat, startDdLatLng.getBDLatLng().lng, 0, startDdLatLng.getPointStatus());
        ReqWayPoint endReqWayPoint = new ReqWayPoint(secondPointDdLatLng.getBD().lat, secondPointDdLatLng.getBD().lng, 0, secondPointDdLatLng.getPointStatus());
        // The second request gets this callback so PackageEtaCallback can reach the fragment and
        // entities.
        fragment.mapView.getDdMap().requestRouteBetween(false, startReqWayPoint, endReqWayPoint, "driverOrder", timeStamp, new PackageEtaCallback(this)
        );
    }
}
