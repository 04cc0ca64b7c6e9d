/*
 * Compares the device's last known location with a map point, using an approximate distance in
 * meters, to tell whether the point lies farther away than a given limit.
 */
package app.carpool.helper;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.location.entity.DDLocation;

import app.util2.GeoUtils;
import app.cache.LocationHelper;

public class MapPointUtils {

    /**
     * 判断当前用户与目标定位点之间的距离是否大于输入值
     *
     * @param mapPointEntity 目标定位点
     * @param distance          距离范围，单位：m
     * @return true 定位点与当前位置距离大于输入distance值<p>
     * false 定位点与当前位置距离小于输入distance值，或GPS定位失败
     */
    public static boolean isBeyondDistance(MapPointEntity mapPointEntity, int distance) {
        // Starts at 0, so without a location the result is false for any distance of 0 or more.
        float metersDistance = 0;
        DDLocation currentLocation = LocationHelper.getInstance().getLocation();
        if (currentLocation != null) {
            metersDistance = GeoUtils.approxDistanceMeters(currentLocation.lng, mapPointEntity.getLatLng().lng,
                    currentLocation.lat, mapPointEntity.getLatLng().lat);
        }
        return metersDistance > distance;
    }
}
