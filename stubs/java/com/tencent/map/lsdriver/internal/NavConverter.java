package com.tencent.map.lsdriver.internal;

import com.tencent.map.lssupport.bean.TLSBRouteSegment;
import com.tencent.map.lssupport.bean.TLSBRouteTrafficItem;
import com.tencent.map.lssupport.bean.TLSBWayPoint;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.protocol.RouteManager;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavRouteSegment;
import com.tencent.navix.api.model.NavRouteTrafficItem;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.model.NavWaypoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent driver same-screen (lsdriver) SDK class of this name, which Maven Central
 * does not serve. Converts navigator (navix) route data into the same-screen (lssupport) beans.
 */
public final class NavConverter {

    private NavConverter() {
    }

    public static TLSLatlng toLatlng(NavSearchPoint point) {
        if (point == null) {
            return null;
        }
        TLSLatlng latlng = new TLSLatlng(point.getLatitude(), point.getLongitude());
        latlng.setPoiId(point.getPoiId());
        latlng.setPoiName(point.getPoiName());
        return latlng;
    }

    /**
     * Copies the navigator route's id, points, segments, traffic, distance, time, light count and
     * tag into the editor.
     */
    public static void fillRoute(RouteManager.Editor edit, NavDriveRoute route) {
        if (edit == null || route == null) {
            return;
        }
        List<TLSLatlng> points = new ArrayList<>();
        if (route.getRoutePoints() != null) {
            for (LatLng latLng : route.getRoutePoints()) {
                points.add(new TLSLatlng(latLng.latitude, latLng.longitude));
            }
        }
        List<TLSBRouteSegment> segments = new ArrayList<>();
        if (route.getSegmentItems() != null) {
            for (NavRouteSegment segment : route.getSegmentItems()) {
                segments.add(new TLSBRouteSegment(segment.getFrom(), segment.getTo(),
                        segment.getRoadName(), segment.getDistance()));
            }
        }
        edit.setRouteId(route.getRouteId())
                .setPoints(points)
                .setSegments(segments)
                .setTrafficItems(convertTrafficItems(route.getTrafficItems()))
                .setRemainingDistance(route.getDistance())
                .setRemainingTime(route.getTime())
                .setRemainingTrafficCount(route.getTrafficLightCount())
                .setTags(route.getTag());
    }

    public static List<TLSBRouteTrafficItem> convertTrafficItems(List<NavRouteTrafficItem> items) {
        List<TLSBRouteTrafficItem> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (NavRouteTrafficItem item : items) {
            TLSBRouteTrafficItem trafficItem = new TLSBRouteTrafficItem();
            trafficItem.setFrom(item.getFrom());
            trafficItem.setTo(item.getTo());
            trafficItem.setDistance(item.getDistance());
            trafficItem.setColor(item.trafficStatus);
            trafficItem.setLevel(item.trafficStatus);
            result.add(trafficItem);
        }
        return result;
    }

    /**
     * Pairs the held way points with the navigator's way points in order: each keeps its passenger
     * order and type and takes the navigator's point index, remaining distance and time.
     */
    public static List<TLSBWayPoint> matchWayPoints(List<TLSBWayPoint> wayPoints, List<NavWaypoint> navWayPoints) {
        List<TLSBWayPoint> result = new ArrayList<>();
        if (wayPoints == null || navWayPoints == null) {
            return result;
        }
        for (int i = 0; i < navWayPoints.size() && i < wayPoints.size(); i++) {
            result.add(merge(wayPoints.get(i), navWayPoints.get(i)));
        }
        return result;
    }

    /**
     * The navigator reports the way points still ahead, so they are paired with the last held way
     * points; the passed ones are dropped.
     */
    public static List<TLSBWayPoint> updateWayPoints(List<TLSBWayPoint> wayPoints, List<NavWaypoint> navWayPoints) {
        List<TLSBWayPoint> result = new ArrayList<>();
        if (wayPoints == null || navWayPoints == null) {
            return result;
        }
        int offset = wayPoints.size() - navWayPoints.size();
        for (int i = 0; i < navWayPoints.size() && offset + i >= 0; i++) {
            result.add(merge(wayPoints.get(offset + i), navWayPoints.get(i)));
        }
        return result;
    }

    private static TLSBWayPoint merge(TLSBWayPoint held, NavWaypoint nav) {
        TLSBWayPoint wayPoint = new TLSBWayPoint();
        wayPoint.setPassengerOrderId(held.getPassengerOrderId());
        wayPoint.setWayPointType(held.getWayPointType());
        wayPoint.setPosition(held.getPosition());
        wayPoint.setPointIndex(nav.getRoutePoint() != null ? nav.getRoutePoint().getPointIndex() : held.getPointIndex());
        wayPoint.setRemainingDistance(nav.getDistance());
        wayPoint.setRemainingTime(nav.getTime());
        return wayPoint;
    }
}
