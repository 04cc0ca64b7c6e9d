package map.geo;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;

import geocode.GeoCodeListener;

/**
 * Base of the map's geocoders: geocode runs a reverse geocode of the request's point within its
 * recall radius (200 m when none is given); the subclass does the lookup in searchNearby (or
 * reverseGeocode) and reports through postResult/notifyResult or onFail to the listener.
 */
public abstract class TrafficInfo {

    public static final int DEFAULT_RADIUS = 200;

    public GeoCodeListener listener;

    public void setListener(GeoCodeListener listener) {
        this.listener = listener;
    }

    public void geocode(DDGeoCoderParam param) {
        if (param == null || param.getLatLng() == null) {
            onFail();
            return;
        }
        int radius = param.recallRadius != null ? param.recallRadius : DEFAULT_RADIUS;
        searchNearby(param.getLatLng(), radius);
    }

    public void searchNearby(LatLng point, int radius) {
        reverseGeocode(point, radius);
    }

    public void reverseGeocode(LatLng location, int radius) {
    }

    public abstract void destroy();

    public void notifyResult(ResultProvider result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public void postResult(ResultProvider result) {
        notifyResult(result);
    }

    public void onFail() {
        if (listener != null) {
            listener.onFail();
        }
    }
}
