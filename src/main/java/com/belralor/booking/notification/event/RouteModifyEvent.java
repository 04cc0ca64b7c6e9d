package com.belralor.booking.notification.event;

/**
 * The passenger route was modified.
 */
public class RouteModifyEvent {
    public long route_id;
    public String newPlanStartTime;
}
