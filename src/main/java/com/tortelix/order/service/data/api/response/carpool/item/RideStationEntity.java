package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * The stations of a station ride: where the passenger boards and leaves the car, the points first asked for, and how far (m) and long (s) the walk to each station is.
 */
public class RideStationEntity implements Serializable {

    public MapPointEntity from_poi;
    public MapPointEntity to_poi;
    public MapPointEntity origin_from_poi;
    public MapPointEntity origin_to_poi;
    public int to_start_distance;
    public int to_start_time;
    public String to_start_type;
    public int to_end_distance;
    public int to_end_time;
    public String to_end_type;
    public String end_trip_mode_icon;
    public String start_trip_mode_icon;

    public MapPointEntity getFrom_poi() {
        return from_poi;
    }

    public MapPointEntity getTo_poi() {
        return to_poi;
    }

    public MapPointEntity getOrigin_from_poi() {
        return origin_from_poi;
    }

    public MapPointEntity getOrigin_to_poi() {
        return origin_to_poi;
    }

    public int getTo_start_distance() {
        return to_start_distance;
    }

    public int getTo_start_time() {
        return to_start_time;
    }

    public String getTo_start_type() {
        return to_start_type;
    }

    public int getTo_end_distance() {
        return to_end_distance;
    }

    public int getTo_end_time() {
        return to_end_time;
    }

    public String getTo_end_type() {
        return to_end_type;
    }

    public String getEnd_trip_mode_icon() {
        return end_trip_mode_icon;
    }

    public String getStart_trip_mode_icon() {
        return start_trip_mode_icon;
    }
}
