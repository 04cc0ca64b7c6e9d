/*
 * Straight-line distance helpers between the device's last known location from LocationManager and
 * a given map point. Each helper returns 0 when there is no location or no point. isBeyondDistance
 * compares the meter result against a threshold.
 */
package com.belralor.booking.passenger.helper;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.map.utils.LocationManager;

public class DistanceHelper {

    /**
     * 计算当前位置到指定点的直线距离
     */
    public static double distanceToCurrentLocation(MapPointEntity endPoint) {
        double result = 0;
        DDLocation currentLocation = LocationManager.getInstance().getLocation();
        if (currentLocation != null && endPoint != null) {
            // 当前位置到指定点的直线距离
            result = GeoUtils.distanceBetween(currentLocation.getLatLng(), endPoint.getLatLng());
        }
        return result;
    }

    /**
     * 计算当前位置到指定点的直线距离
     *
     * @return 米
     */
    public static double distanceInMeters(MapPointEntity endPoint) {
        double result = 0;
        DDLocation currentLocation = LocationManager.getInstance().getLocation();
        if (currentLocation != null && endPoint != null && endPoint.getLatLng() != null) {
            // 当前位置到指定点的直线距离
            result = GeoUtils.distanceMeters(currentLocation.lat, currentLocation.lng, endPoint.getLatLng().lat, endPoint.getLatLng().lng);
        }
        return result;
    }

    /**
     * 当前位置到指定点的直线距离是否超过配置距离
     */
    public static boolean isBeyondDistance(MapPointEntity endPoint, int configDistance) {
        double currentDistance = distanceInMeters(endPoint);
        // The comparison is strict. With no location the distance is 0, so the result is false for
        // any threshold of 0 or more; 1500 m against 1000 gives true.
        return currentDistance > configDistance;
    }


}
