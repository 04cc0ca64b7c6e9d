package geocode;

import map.geo.ResultProvider;

/**
 * Receives the outcome of one geocode request of a map.geo geocoder.
 */
public interface GeoCodeListener {

    void onResult(ResultProvider result);

    void onFail();
}
