/*
 * Builds a MapStatus centered on the given point, animated over 200 ms or applied at once, with
 * updatePosition always false.
 */
package app.map3;

import com.evterix.didamap.entity.LatLng;

import search.source.MapStatus;

public final class CameraUpdateFactory2 {

    public static MapStatus newCameraUpdate(LatLng latLng, boolean animation) {
        MapStatus mapStatus = new MapStatus(latLng);
        mapStatus.animated = animation;
        mapStatus.duration = animation ? 200 : 0;
        mapStatus.updatePosition = false;
        return mapStatus;
    }

}
