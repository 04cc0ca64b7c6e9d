package com.tencent.navix.api.navigator;

import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavNonMotorRoute;
import com.tencent.navix.api.model.NavRoutePoint;
import com.tencent.navix.api.model.NavRouteTrafficItem;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.model.NavWaypoint;
import com.tencent.navix.api.plan.RoutePlanRequester;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Part of the Stand-in for the Tencent Navigation SDK (navix) stand-in; not an SDK class.
 * The stand-in has no routing engine: a search gives one route that runs straight from the start
 * through the via points to the end, its length measured along the way and its time at a fixed
 * speed (driving 30 km/h, walking 5 km/h).
 */
final class StraightRoutes {

    private StraightRoutes() {
    }

    static List<LatLng> points(RoutePlanRequester requester) {
        List<LatLng> points = new ArrayList<>();
        add(points, requester.getStart());
        if (requester.getWayPoints() != null) {
            for (NavSearchPoint p : requester.getWayPoints()) {
                add(points, p);
            }
        }
        add(points, requester.getEnd());
        return points;
    }

    private static void add(List<LatLng> points, NavSearchPoint p) {
        if (p != null) {
            points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
    }

    static double metres(LatLng a, LatLng b) {
        double r = 6371000.0;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    static NavDriveRoute drive(RoutePlanRequester requester) {
        List<LatLng> points = points(requester);
        if (points.size() < 2) {
            return null;
        }
        NavDriveRoute route = new NavDriveRoute();
        route.routeId = UUID.randomUUID().toString();
        route.routePoints = points;
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            double leg = metres(points.get(i - 1), points.get(i));
            total += leg;
            if (i < points.size() - 1) {
                NavWaypoint waypoint = new NavWaypoint();
                NavRoutePoint routePoint = new NavRoutePoint();
                routePoint.pointIndex = i;
                routePoint.latLng = points.get(i);
                waypoint.routePoint = routePoint;
                waypoint.distance = (int) total;
                waypoint.time = minutes(total, 500);
                route.waypoints.add(waypoint);
            }
        }
        route.distance = (int) total;
        route.time = minutes(total, 500);
        NavRouteTrafficItem item = new NavRouteTrafficItem();
        item.from = 0;
        item.to = points.size() - 1;
        item.distance = route.distance;
        item.passTime = route.time;
        item.trafficStatus = NavRouteTrafficItem.TrafficStatus.Smooth.asValue();
        route.trafficItems.add(item);
        return route;
    }

    static NavNonMotorRoute walk(RoutePlanRequester requester) {
        List<LatLng> points = points(requester);
        if (points.size() < 2) {
            return null;
        }
        NavNonMotorRoute route = new NavNonMotorRoute();
        route.routeId = UUID.randomUUID().toString();
        route.routePoints = points;
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += metres(points.get(i - 1), points.get(i));
        }
        route.distance = (int) total;
        route.time = minutes(total, 83);
        return route;
    }

    private static int minutes(double metres, int metresPerMinute) {
        return (int) Math.ceil(metres / metresPerMinute);
    }
}
