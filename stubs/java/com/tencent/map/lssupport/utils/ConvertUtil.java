package com.tencent.map.lssupport.utils;

import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.RoutePlanningObject;
import com.tencent.map.lssupport.bean.TLSBRouteSegment;
import com.tencent.map.lssupport.bean.TLSBRouteTrafficItem;
import com.tencent.map.lssupport.bean.TLSBWayPoint;
import com.tencent.map.lssupport.bean.TLSDWayPointInfo;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * Converts between the map SDK's and search SDK's types and the same-screen beans.
 */
public final class ConvertUtil {

    private ConvertUtil() {
    }

    /**
     * Location provider name to the same-screen provider code: gps 2, network 1, anything else 0.
     */
    public static int providerTypeByProvider(String provider) {
        if ("gps".equalsIgnoreCase(provider)) {
            return 2;
        }
        if ("network".equalsIgnoreCase(provider)) {
            return 1;
        }
        return 0;
    }

    public static LatLng toLatLng(TLSLatlng latlng) {
        return latlng == null ? null : new LatLng(latlng.getLatitude(), latlng.getLongitude());
    }

    public static String toLngLatString(TLSLatlng latlng) {
        return latlng == null ? "" : latlng.getLongitude() + "," + latlng.getLatitude();
    }

    public static List<LatLng> convertToLatLng(List<TLSDWayPointInfo> wayPoints) {
        List<LatLng> result = new ArrayList<>();
        if (wayPoints == null) {
            return result;
        }
        for (TLSDWayPointInfo info : wayPoints) {
            if (info != null) {
                result.add(new LatLng(info.getLat(), info.getLng()));
            }
        }
        return result;
    }

    public static List<TLSLatlng> convertLatLngToTLS(List<LatLng> points) {
        List<TLSLatlng> result = new ArrayList<>();
        if (points == null) {
            return result;
        }
        for (LatLng latLng : points) {
            result.add(new TLSLatlng(latLng.latitude, latLng.longitude));
        }
        return result;
    }

    /**
     * One segment a step: from its first to its last point index, with its road name and length.
     */
    public static List<TLSBRouteSegment> convertStepsToSegments(List<RoutePlanningObject.Step> steps) {
        List<TLSBRouteSegment> result = new ArrayList<>();
        if (steps == null) {
            return result;
        }
        for (RoutePlanningObject.Step step : steps) {
            List<Integer> idx = step.polyline_idx;
            int from = idx != null && !idx.isEmpty() ? idx.get(0) : 0;
            int to = idx != null && !idx.isEmpty() ? idx.get(idx.size() - 1) : 0;
            result.add(new TLSBRouteSegment(from, to, step.road_name, (int) step.distance));
        }
        return result;
    }

    /**
     * One traffic item a speed stretch: its polyline_idx values count coordinates (two a point), so
     * they are halved into point indexes; the level is also the colour code (0 green .. 4 dark red).
     */
    public static List<TLSBRouteTrafficItem> convertTrafficSpeedToTrafficItem(
            List<DrivingResultObject.TrafficSpeed> speeds) {
        List<TLSBRouteTrafficItem> result = new ArrayList<>();
        if (speeds == null) {
            return result;
        }
        for (DrivingResultObject.TrafficSpeed speed : speeds) {
            if (speed == null) {
                continue;
            }
            List<Integer> idx = speed.polyline_idx;
            TLSBRouteTrafficItem item = new TLSBRouteTrafficItem();
            item.setFrom(idx != null && !idx.isEmpty() ? idx.get(0) / 2 : 0);
            item.setTo(idx != null && !idx.isEmpty() ? idx.get(idx.size() - 1) / 2 : 0);
            item.setLevel(speed.level);
            item.setColor(speed.level);
            item.setDistance((int) speed.distance);
            result.add(item);
        }
        return result;
    }

    public static String convertTagsToString(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(tag);
        }
        return sb.toString();
    }

    /**
     * A way point info as a route way point (null stays null).
     */
    public static TLSBWayPoint convertToTLSBWayPoint(TLSDWayPointInfo info) {
        if (info == null) {
            return null;
        }
        TLSBWayPoint wayPoint = new TLSBWayPoint();
        wayPoint.setPassengerOrderId(info.getpOrderId());
        wayPoint.setWayPointType(info.getWayPointType());
        TLSLatlng position = new TLSLatlng(info.getLat(), info.getLng());
        position.setPoiId(info.getPoiId());
        wayPoint.setPosition(position);
        return wayPoint;
    }

    /**
     * The way point infos as route way points, positioned at the search result's way points when
     * they line up one to one.
     */
    public static List<TLSBWayPoint> convertToTLSBWayPoints(List<TLSDWayPointInfo> infos,
            List<DrivingResultObject.WayPoint> resultWayPoints) {
        List<TLSBWayPoint> result = new ArrayList<>();
        if (infos == null) {
            return result;
        }
        for (int i = 0; i < infos.size(); i++) {
            TLSBWayPoint wayPoint = convertToTLSBWayPoint(infos.get(i));
            if (wayPoint == null) {
                continue;
            }
            if (resultWayPoints != null && resultWayPoints.size() == infos.size()
                    && resultWayPoints.get(i) != null && resultWayPoints.get(i).latLng != null) {
                LatLng latLng = resultWayPoints.get(i).latLng;
                TLSLatlng position = new TLSLatlng(latLng.latitude, latLng.longitude);
                position.setPoiId(infos.get(i).getPoiId());
                wayPoint.setPosition(position);
            }
            result.add(wayPoint);
        }
        return result;
    }
}
