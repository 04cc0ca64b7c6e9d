package com.belralor.booking.entity;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;

/**
 * A reverse-geocoding result for a picked map point: the chosen poi, the point the request was
 * made for, the recommended boarding point if a strategy moved it, and the area kind tag the aoi
 * lookup adds later.
 */
public class PoiInfoWrapper {

    public DDPoiInfo poiInfo;
    /** Null unless a recommendation strategy resolved another location. */
    public LatLng recommendLatLng;
    public LatLng requestLatLng;
    public String locationTag;

    public PoiInfoWrapper(DDPoiInfo poiInfo, LatLng recommendLatLng, LatLng requestLatLng) {
        this.poiInfo = poiInfo;
        this.recommendLatLng = recommendLatLng;
        this.requestLatLng = requestLatLng;
    }
}
