package maplocation;

import com.evterix.didamap.entity.LatLng;

/**
 * The last known centre of the driver home map; null until a map has reported one. Requests add
 * it as center_latitude / center_longitude when present.
 */
public final class MapCenterHolder {

    private static volatile LatLng center;

    private MapCenterHolder() {
    }

    public static LatLng getCenter() {
        return center;
    }

    public static void setCenter(LatLng latLng) {
        center = latLng;
    }
}
