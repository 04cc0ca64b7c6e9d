package map.geo;

import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;

/**
 * Hands out the result of a geocode request. Implementers give it through provide or its other
 * name getResult (one of the two; each default forwards to the other).
 */
public interface ResultProvider {

    default DDReverseGeoCodeResult provide() {
        return getResult();
    }

    default DDReverseGeoCodeResult getResult() {
        return provide();
    }
}
