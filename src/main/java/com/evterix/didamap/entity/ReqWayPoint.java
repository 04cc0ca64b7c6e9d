package com.evterix.didamap.entity;

/**
 * A point of a route request in BD-09, with its city id (0 when unknown) and its role in the
 * route (as LatLng.getPointStatus).
 */
public class ReqWayPoint {

    private double lat;
    private double lng;
    private int cityId;
    private int status;

    public ReqWayPoint(double lat, double lng, int cityId, int status) {
        this.lat = lat;
        this.lng = lng;
        this.cityId = cityId;
        this.status = status;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getCityId() {
        return cityId;
    }

    public int getStatus() {
        return status;
    }
}
