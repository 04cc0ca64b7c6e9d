/*
 * A serializable route description holding two route ids, start and end points as MapPointEntity,
 * a waypoint string, and distance and duration as strings. The getters and setters keep the
 * snake_case spelling of the fields, for example getRoute_id, so bean property names match the
 * field names.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.io.Serializable;

public class NavigationRouteEntity implements Serializable {
    private String route_id;
    /**
     * This is a second id stored beside route_id; neither value is derived from the other.
     */
    private String navigationRouteId;
    private MapPointEntity end_point;
    /**
     * Unlike the other fields, this one is public, so code can change it directly as well as
     * through setWay_point.
     */
    public String way_point;
    private MapPointEntity start_point;
    /**
     * distance and duration are kept as the strings they were given, with no unit conversion or
     * number parsing in this class.
     */
    private String distance;
    private String duration;

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getNavigationRouteId() {
        return navigationRouteId;
    }

    public void setNavigationRouteId(String navigationRouteId) {
        this.navigationRouteId = navigationRouteId;
    }

    public MapPointEntity getEnd_point() {
        return end_point;
    }

    public void setEnd_point(MapPointEntity end_point) {
        this.end_point = end_point;
    }

    public String getWay_point() {
        return way_point;
    }

    public void setWay_point(String way_point) {
        this.way_point = way_point;
    }

    public MapPointEntity getStart_point() {
        return start_point;
    }

    public void setStart_point(MapPointEntity start_point) {
        this.start_point = start_point;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
