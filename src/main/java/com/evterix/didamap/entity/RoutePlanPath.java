package com.evterix.didamap.entity;

import java.util.ArrayList;

/**
 * A planned route: id, label, distance in meters, time in seconds, traffic light count, all its
 * points, and the compressed list holding the first point of each segment.
 */
public class RoutePlanPath {

    private String id;
    private String tag;
    private int distance;
    private int time;
    private int trafficLightCount;
    private ArrayList<LatLng> latLngArrayList;
    private ArrayList<LatLng> compressRouteList = new ArrayList<>();

    public RoutePlanPath(String id, String tag, int distance, int time, int trafficLightCount, ArrayList<LatLng> latLngArrayList) {
        this.id = id;
        this.tag = tag;
        this.distance = distance;
        this.time = time;
        this.trafficLightCount = trafficLightCount;
        this.latLngArrayList = latLngArrayList;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public int getTrafficLightCount() {
        return trafficLightCount;
    }

    public ArrayList<LatLng> getLatLngArrayList() {
        return latLngArrayList;
    }

    public ArrayList<LatLng> getCompressRouteList() {
        return compressRouteList;
    }

    public void setCompressRouteList(ArrayList<LatLng> compressRouteList) {
        this.compressRouteList = compressRouteList;
    }
}
