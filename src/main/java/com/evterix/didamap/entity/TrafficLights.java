package com.evterix.didamap.entity;

/**
 * Position of a traffic light on a route, in GCJ-02.
 */
public class TrafficLights {

    private double latitude;
    private double longitude;

    public TrafficLights(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
