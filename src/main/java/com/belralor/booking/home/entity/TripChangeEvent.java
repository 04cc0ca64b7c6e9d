package com.belralor.booking.home.entity;

/**
 * A driver trip (route) changed.
 */
public class TripChangeEvent {
    public long routeId;
    public int type;

    public TripChangeEvent(long routeId, int type) {
        this.routeId = routeId;
        this.type = type;
    }
}
