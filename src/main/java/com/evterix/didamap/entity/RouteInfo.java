package com.evterix.didamap.entity;

/**
 * One route offered for selection: id, label, time in seconds, distance in meters and number of
 * traffic lights.
 */
public class RouteInfo {

    public String id;
    public String tag;
    public int time;
    public int distance;
    public int trafficNum;
}
