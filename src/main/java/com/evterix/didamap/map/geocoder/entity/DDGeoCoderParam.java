package com.evterix.didamap.map.geocoder.entity;

import com.evterix.didamap.entity.LatLng;

/**
 * Request of a reverse geocode: the point and the radius, in meters, to recall POIs in.
 */
public class DDGeoCoderParam {

    public LatLng latLng;
    public Integer recallRadius;

    public DDGeoCoderParam(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * The point to geocode, same as getLatLng.
     */
    public LatLng getLocation() {
        return latLng;
    }

    public void setRecallRadius(Integer recallRadius) {
        this.recallRadius = recallRadius;
    }
}
