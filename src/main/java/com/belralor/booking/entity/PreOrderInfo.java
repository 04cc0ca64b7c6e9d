/*
 * Mutable holder for one pre-order ride's id, start time, start and end addresses, driver id, a
 * second ride id and a minute count. Every field is public and also has a plain getter and setter,
 * so callers can use either. Nothing is validated or converted.
 */
package com.belralor.booking.entity;

public class PreOrderInfo {
    public String ride_id;         //行程id
    public String plan_start_time; //出发时间
    public String start_address;   //出发地
    public String end_address;     //目的地
    public String driver_cid;      //司机id
    public String insert_ride_id;
    /**
     * Starts at 0, so an instance whose setter is never called reports 0. Being an int, it can
     * never be null, unlike the String fields above it.
     */
    public int time_scale_mins = 0;

    public String getDriver_cid() {
        return driver_cid;
    }

    public String getEnd_address() {
        return end_address;
    }

    public String getInsert_ride_id() {
        return insert_ride_id;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public String getRide_id() {
        return ride_id;
    }

    public String getStart_address() {
        return start_address;
    }

    public int getTime_scale_mins() {
        return time_scale_mins;
    }

    public void setDriver_cid(String driver_cid) {
        this.driver_cid = driver_cid;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public void setInsert_ride_id(String insert_ride_id) {
        this.insert_ride_id = insert_ride_id;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public void setTime_scale_mins(int time_scale_mins) {
        this.time_scale_mins = time_scale_mins;
    }
}
