package com.belralor.booking.passenger.helper;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.map.utils.LocationManager;

/**
 * Distance in metres from the current location to a ride's point.
 */
public class RideDistanceHelper {

    /**
     * 0 when there is no location or no point (same rule as MapCoordinateUtil's distance texts).
     */
    public static double calculateDistance(MapPointEntity point) {
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location == null || point == null || location.getLatLng() == null) {
            return 0;
        }
        LatLng currentPoint = location.getLatLng().getBD();
        LatLng targetPoint = point.getLatLng();
        if (currentPoint == null || targetPoint == null) {
            return 0;
        }
        return GeoUtils.distanceBetween(currentPoint, targetPoint);
    }
}
