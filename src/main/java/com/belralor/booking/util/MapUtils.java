/*
 * Provides map helpers: Bezier control points for drawing curved lines between two coordinates,
 * coordinate mirroring and comparison, city matching, a default my-location marker style, and
 * camera moves on a DDMap. Nearly all members are stateless statics. The map calls delegate to
 * DDMap, and zoomToSpan catches and logs every error.
 */
package com.belralor.booking.util;

import android.graphics.Point;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.evterix.didamap.map.view.DDMap;
import com.belralor.booking.R;
import search.source.MapStatus;
import app.log2.Logger2;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {
    public static final String EMPTY = "";
    public static final int ZERO = 0;
    public static final int DEFAULT_ROTATION = -45;
    public static final double PI = 3.141592653589793;

    /**
     * Created eagerly at class load; getInstance always returns this same object.
     */
    public static MapUtils INSTANCE = new MapUtils();

    /**
     * No-argument callback for callers that only need to be notified.
     */
    public static interface Callback2 {
        void onCallback();
    }

    /**
     * Example: clamp(7, 1, 5) gives 5 and clamp(0.5, 1, 5) gives 1.
     */
    public static double clamp(double x, double min, double max) {
        return Math.max(min, Math.min(max, x));
    }

    /**
     * 获取控制点
     *
     * @param start
     * @param end
     * @return
     */
    public static LatLng getControlPoint(LatLng start, LatLng end) {
        double deltaLat = Math.abs(end.lat - start.lat);
        double deltaLng = Math.abs(end.lng - start.lng);
        double ratio = deltaLat / deltaLng; // 纵横比
        // Limiting the ratio to 1–5 keeps the latitude factor (1.3 - ratio * 0.1) between 0.8 and
        // 1.2. A purely north–south segment has deltaLng of 0, so its ratio is infinite and clamps
        // to 5.
        ratio = clamp(ratio, 1.0, 5.0);

        com.tencent.tencentmap.mapsdk.maps.model.LatLng centerPoint = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(
                (start.lat + end.lat) / 2, (start.lng + end.lng) / 2);
        double length = Math.sqrt(Math.pow(end.lat - start.lat, 2) + Math.pow(end.lng - start.lng, 2));
        new StringBuilder().append("length = ").append(length).append(", deltaLng = ").append(deltaLng);

        //计算贝塞尔控制点
        double controlLat = centerPoint.latitude + (1.3 - ratio * 0.1) * Math.max(deltaLng, deltaLat) / 8;
        double controlLng = 0.0;

        double controlD = 0.10;
        // When latitude and longitude both increase or both decrease, the control point moves west
        // of the midpoint. When they move in opposite directions it moves east. The shift is 10%
        // of the straight-line length in degrees.
        if(start.lng <= end.lng) {
            if(start.lat <= end.lat) {
                controlLng = centerPoint.longitude - length * controlD;
            } else {
                controlLng = centerPoint.longitude + length * controlD;
            }
        } else {
            if (start.lat <= end.lat) {
                controlLng = centerPoint.longitude + length * controlD;
            } else {
                controlLng = centerPoint.longitude - length * controlD;
            }
        }
        new StringBuilder().append("[").append(controlLat).append(", ").append(controlLng).append("]");
        // The result keeps the start point's origin field.
        return new LatLng(controlLat, controlLng, start.origin);
    }

    /**
     * Applies the same calculation as getControlPoint to the Tencent LatLng type, so a change to
     * one should be made to the other.
     */
    public static com.tencent.tencentmap.mapsdk.maps.model.LatLng getControlPointTencent(com.tencent.tencentmap.mapsdk.maps.model.LatLng start, com.tencent.tencentmap.mapsdk.maps.model.LatLng end) {
        double deltaLat = Math.abs(end.latitude - start.latitude);
        double deltaLng = Math.abs(end.longitude - start.longitude);
        double ratio = deltaLat / deltaLng; // 纵横比
        ratio = clamp(ratio, 1.0, 5.0);

        com.tencent.tencentmap.mapsdk.maps.model.LatLng centerPoint = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(
                (start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
        double length = Math.sqrt(Math.pow(end.latitude - start.latitude, 2) + Math.pow(end.longitude - start.longitude, 2));
        new StringBuilder().append("length = ").append(length).append(", deltaLng = ").append(deltaLng);

        //计算贝塞尔控制点
        double controlLat = centerPoint.latitude + (1.3 - ratio * 0.1) * Math.max(deltaLng, deltaLat) / 8;
        double controlLng = 0.0;

        double controlD = 0.10;
        if(start.longitude <= end.longitude) {
            if(start.latitude <= end.latitude) {
                controlLng = centerPoint.longitude - length * controlD;
            } else {
                controlLng = centerPoint.longitude + length * controlD;
            }
        } else {
            if (start.latitude <= end.latitude) {
                controlLng = centerPoint.longitude + length * controlD;
            } else {
                controlLng = centerPoint.longitude - length * controlD;
            }
        }
        new StringBuilder().append("[").append(controlLat).append(", ").append(controlLng).append("]");
        return new com.tencent.tencentmap.mapsdk.maps.model.LatLng(controlLat, controlLng);
    }

    /**
     * 经纬度对称变换
     * @param latLng
     * @return
     */
    public static LatLng mirrorLatLng(LatLng latLng, LatLng centerLatlng) {
        double lnSymmetry = centerLatlng.lng - latLng.lng + centerLatlng.lng;
        return new LatLng(latLng.lat, lnSymmetry);
    }

    public static MapUtils getInstance() {
        return INSTANCE;
    }

    public static MyLocationStyle createMyLocationStyle() {
        // Builds the my-location marker from the bundled place-point image, drawn at z-index 15.
        MyLocationStyle locationStyle = new MyLocationStyle(true, true, "public_map_my_place_point.png");
        locationStyle.setResId(R.drawable.public_map_my_place_point);
        locationStyle.setzIndex(15);
        return locationStyle;
    }


    /**
     * 是否是同城
     * @param start
     * @param end
     * @return
     */
    public static boolean isSameCity(MapPointEntity start, MapPointEntity end) {
        return start != null && end != null && start.getCity() != null && end.getCity() != null &&
                start.getCity().getId() == end.getCity().getId();
    }

    /**
     * Uses exact double equality, so coordinates that differ only by rounding count as different.
     * isSameCoordinatePair performs the identical check.
     */
    public static boolean isSameCoordinate(LatLng latLng1, LatLng latLng2) {
        return latLng1 != null && latLng2 != null
                && latLng1.lat == latLng2.lat
                && latLng1.lng == latLng2.lng;
    }

    public static boolean isSameCoordinatePair(LatLng latLng1, LatLng latLng2) {
        return latLng1 != null && latLng2 != null && latLng1.lat == latLng2.lat && latLng1.lng == latLng2.lng;
    }

    public static void animateToScreenPoint(DDMap mMap, int x, int y){
        MapStatus mapStatus = new MapStatus();
        mapStatus.target = mMap.fromScreenLocation(new Point(x, y));
        mMap.setInfoWindowAdapter(mapStatus);
    }

    /**
     * A null map is ignored. Anything thrown by the map, including an Error, is logged and
     * swallowed, so the caller gets no signal that the zoom failed.
     */
    public static void zoomToSpan(DDMap ddmap, LatLng p1, LatLng p2, int left, int top, int right, int bootom, int speed) {
        if (ddmap == null) {
            return;
        }
        try {
            List<LatLng> pointList = new ArrayList<LatLng>();
            pointList.add(p1);
            pointList.add(p2);

            ddmap.zoomToSpan(pointList, true, left, right, top, bootom);
        } catch (Throwable e) {
            Logger2.error("zoomToSpan error.");
        }
    }

}
