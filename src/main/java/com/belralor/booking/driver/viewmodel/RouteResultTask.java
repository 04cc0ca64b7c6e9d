/*
 * Converts the map SDK's route list into a DDETAEntity and publishes it to whichever view model
 * the RouteCallback names. With no routes, the callback's entity, possibly null, is tagged and
 * published. With routes, only the first is read. If the callback holds an entity with points,
 * that entity keeps its engine data and the SDK path, fee and features are laid over it; otherwise
 * a new entity is built from the SDK route alone.
 */
package com.belralor.booking.driver.viewmodel;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.entity.DDETAEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the first SDK route into a DDETAEntity tagged with the callback's request context, then
 * publishes it. For a DriverPreMapVM callback the result is posted through the view model, and a
 * fresh entity also gets its recommend point (navType 3, versus 1 for engine routes).
 */
public class RouteResultTask implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Raw list from the SDK; its items are cast to RouteEntity when read.
     */
    public final ArrayList routes;
    public final RouteCallback callback;

    public RouteResultTask(RouteCallback callback, ArrayList routes) {
        this.callback = callback;
        this.routes = routes;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (routes == null || routes.isEmpty()) {
            if (callback.entity != null) {
                callback.entity.startPoint = callback.startPoint;
                callback.entity.endPoint = callback.endPoint;
                callback.entity.isHighLight = callback.isHighLight;
                callback.entity.isStart = callback.isStart;
                // currentIndex is copied only for the pack view model, because DriverPreMapVM
                // callbacks always carry 0.
                if (callback.vm == null) {
                    callback.entity.currentIndex = callback.currentIndex;
                }
            }
            publish(callback.entity);
            return;
        }
        RouteEntity route = (RouteEntity) routes.get(0);
        List<LatLng> points = new ArrayList<>();
        List<DDETAEntity.Points> points2 = new ArrayList<>();
        // The int casts truncate, so a fee of 12.9 becomes 12.
        int fee = (int) route.getFee();
        int distance = (int) route.getDistance();
        int duration = (int) route.getDuration();
        // The same SDK points fill two lists: LatLng objects for sdkRouteList and optPointList,
        // and DDETAEntity.Points for a new entity's points.
        if (!route.getPoints().isEmpty()) {
            for (LatLng pointsUnit : route.getPoints()) {
                points.add(pointsUnit);
                DDETAEntity.Points point = new DDETAEntity.Points();
                point.lat = pointsUnit.lat;
                point.lng = pointsUnit.lng;
                points2.add(point);
            }
        }

        // An entity with its own points keeps those points along with its distance and duration.
        // Only the SDK path, fee, flags and features are overwritten.
        if (callback.entity != null && callback.entity.points != null && !callback.entity.points.isEmpty()) {
            List<LatLng> points3 = new ArrayList<>();
            for (DDETAEntity.Points pointsUnit : callback.entity.points) {
                points3.add(new LatLng(pointsUnit.lat, pointsUnit.lng, TYPE.TENCENT));
            }
            callback.entity.startPoint = callback.startPoint;
            callback.entity.endPoint = callback.endPoint;
            callback.entity.isHighLight = callback.isHighLight;
            // optPointList and sdkRouteList get one shared list instance, so a change made through
            // either field shows in both.
            callback.entity.optPointList = points;
            callback.entity.sdkRouteList = points;
            callback.entity.fee = fee;
            callback.entity.isStart = callback.isStart;
            if (callback.vm == null) {
                callback.entity.currentIndex = callback.currentIndex;
            }
            // Positions 0, 1 and 2 hold the traffic light count, the fee length and the fee.
            List<Integer> features = new ArrayList<>();
            features.add(route.getTrafficLightCount());
            features.add(route.getFeeLength().intValue());
            features.add((int) route.getFee());
            callback.entity.features = features;
            publish(callback.entity);
            return;
        }
        // Built when the entity is null or has no points: every field comes from the SDK route,
        // including currentIndex, which is 0 for DriverPreMapVM.
        DDETAEntity entity = new DDETAEntity();
        entity.points = points2;
        entity.sdkRouteList = points;
        entity.distance = distance;
        entity.duration = duration;
        entity.startPoint = callback.startPoint;
        entity.endPoint = callback.endPoint;
        entity.isHighLight = callback.isHighLight;
        entity.fee = fee;
        entity.isStart = callback.isStart;
        entity.currentIndex = callback.currentIndex;
        List<Integer> features = new ArrayList<>();
        features.add(route.getTrafficLightCount());
        features.add(route.getFeeLength().intValue());
        features.add((int) route.getFee());
        entity.features = features;
        publish(entity);
        // The recommend update runs after publishing, and only for a newly built entity with a
        // DriverPreMapVM.
        if (callback.vm != null) {
            callback.vm.updateRecommendFromRoute(entity, callback.isHighLight, callback.isStart, 3);
        }
    }

    /**
     * Sends the result to vm when it is set, otherwise to owner, matching the order in
     * RouteCallback.failed.
     */
    private void publish(DDETAEntity entity) {
        if (callback.vm != null) {
            callback.vm.postRouteResult(entity, callback.notify);
            return;
        }
        DriverPackMapVM.publishEntity(callback.owner, entity);
    }
}
