package com.evterix.didamap.map.routeplan.diffservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.routeplan.diffservice.model.DriverRouteModel;
import com.evterix.didamap.map.routeplan.diffservice.model.RouteRep;
import com.evterix.didamap.util.GeoUtils;

import java.util.List;

/**
 * Compares the driver's route with the one that also picks up and drops off the passenger: the
 * driver's route length along its points, and the length once the passenger's points are visited
 * between its start and its end. The result goes to the callback on the main thread.
 */
public class RouteDiffService {

    private static volatile RouteDiffService instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RouteDiffService getInstance() {
        if (instance == null) {
            synchronized (RouteDiffService.class) {
                if (instance == null) {
                    instance = new RouteDiffService();
                }
            }
        }
        return instance;
    }

    public static class RouteDiffCallback {
        public void onCompleted(RouteRep routeRep) {
        }
    }

    public void compareRoute(Context context, DriverRouteModel driverRoute, List<LatLng> passengerWayPoints,
                             int cacheTime, int selectRouteType, final RouteDiffCallback callback) {
        final RouteRep rep = new RouteRep();
        rep.cacheTime = cacheTime;
        rep.selectRouteType = selectRouteType;
        List<LatLng> points = driverRoute == null ? null : driverRoute.points;
        if (points != null && !points.isEmpty()) {
            double origin = 0;
            for (int i = 1; i < points.size(); i++) {
                origin += GeoUtils.distanceBetween(points.get(i - 1), points.get(i));
            }
            LatLng start = points.get(0);
            LatLng end = points.get(points.size() - 1);
            double extra = 0;
            if (passengerWayPoints != null && !passengerWayPoints.isEmpty()) {
                LatLng last = start;
                double via = 0;
                for (LatLng point : passengerWayPoints) {
                    via += GeoUtils.distanceBetween(last, point);
                    last = point;
                }
                via += GeoUtils.distanceBetween(last, end);
                extra = Math.max(0, via - GeoUtils.distanceBetween(start, end));
            }
            rep.originDistance = origin;
            rep.newDistance = origin + extra;
            rep.diffDistance = extra;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(rep);
            }
        });
    }
}
