package com.evterix.didamap.map.poi.entity;

/**
 * A reverse-geocoded POI kept as JSON between lookups: when it was stored, the POI itself and its
 * distance (in meters) from the point that was looked up.
 */
public class PoiCacheEntity {

    public long timeStamp;
    public ReGeoResult poiInfo;
    public double distance;
}
