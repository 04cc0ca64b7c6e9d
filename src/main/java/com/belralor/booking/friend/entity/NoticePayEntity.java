/*
 * Holds ride notice details as public string fields, and most getters turn a null field into an
 * empty string so callers can use the result without a null check.
 */
package com.belralor.booking.friend.entity;

public class NoticePayEntity {

    public String title;
    public String start_time;
    public String plan_start_time;
    public String start_poi_name;
    public String end_poi_name;
    public String ride_id;

    public String getTitle() {
        return null == title ? "" : title;
    }

    /**
     * Unlike the other getters, this returns start_time unchanged, so it can still be null.
     */
    public String getStart_time() {
        return start_time;
    }

    public String getPlan_start_time() {
        return null == plan_start_time ? "" : plan_start_time;
    }

    public String getStart_poi_name() {
        return null == start_poi_name ? "" : start_poi_name;
    }

    public String getEnd_poi_name() {
        return null == end_poi_name ? "" : end_poi_name;
    }

    public String getRide_id() {
        return null == ride_id ? "" : ride_id;
    }

    /**
     * Setters store null as given, and the mapping to an empty string happens only in the getters,
     * so direct field access still sees null.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setStart_poi_name(String start_poi_name) {
        this.start_poi_name = start_poi_name;
    }

    public void setEnd_poi_name(String end_poi_name) {
        this.end_poi_name = end_poi_name;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

}
