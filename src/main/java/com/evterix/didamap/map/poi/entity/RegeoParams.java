package com.evterix.didamap.map.poi.entity;

import com.evterix.didamap.entity.LatLng;

/**
 * A request for the recommended POIs of a ride's two ends: the points, POI ids already known (they
 * are used as they are), the map type to report (2 Tencent, 3 others) and the largest distance in
 * metres at which a found POI still counts.
 */
public class RegeoParams {

    public LatLng start;
    public LatLng end;
    public String startPoiId;
    public String endPoiId;
    public int type;
    public int distance;
}
