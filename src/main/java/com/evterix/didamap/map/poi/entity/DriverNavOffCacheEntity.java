package com.evterix.didamap.map.poi.entity;

/**
 * Off-route counters of the current driver navigation, cached between sessions and reported with
 * the order, start and end of the route they belong to.
 */
public class DriverNavOffCacheEntity {

    public String ride_only;
    public int status;
    public double start_lat;
    public double start_lng;
    public double end_lat;
    public double end_lng;
    public String end_poi;
    public String routeId;
    public int offRouteCount;
    public int backgroundoffRouteCount;
    public int foregroundoffRouteCount;
}
