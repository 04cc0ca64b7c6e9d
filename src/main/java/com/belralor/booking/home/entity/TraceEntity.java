package com.belralor.booking.home.entity;

/**
 * One point of a predicted car's trace.
 */
public class TraceEntity {
    public double lat;
    public double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
