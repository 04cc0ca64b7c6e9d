package com.evterix.didamap.map.suggestion;

/**
 * Position of a suggestion as reported in tracking events.
 */
public class TrackerLatLng {

    public double lat;
    public double lng;

    public TrackerLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
