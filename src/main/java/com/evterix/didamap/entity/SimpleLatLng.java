package com.evterix.didamap.entity;

/**
 * A coordinate pair as text, for reports.
 */
public class SimpleLatLng {

    public String lat;
    public String lng;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
