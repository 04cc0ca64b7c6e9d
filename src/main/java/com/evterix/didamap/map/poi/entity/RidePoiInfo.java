package com.evterix.didamap.map.poi.entity;

/**
 * The recommended POIs found for a ride's two ends (null when none counts), the map type they
 * belong to and a result code per end.
 */
public class RidePoiInfo {

    public String startPoiId;
    public String endPoiId;
    public int type;
    public int startCode;
    public int endCode;
}
