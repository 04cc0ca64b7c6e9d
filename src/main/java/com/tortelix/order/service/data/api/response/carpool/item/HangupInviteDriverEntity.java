/*
 * Describes one driver who can be invited for a pending 乐挂单 order: identity, photo, name, credit
 * and ride counts, car brand, current status, match percentage and planned start time. Every field
 * is public, with a plain getter and setter that neither validates nor converts.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * 乐挂单 邀请司机
 */

public class HangupInviteDriverEntity implements Serializable {
    public String driver_cid;
    public String driver_img_url;
    public String driver_name;
    /**
     * An int, so a missing score reads 0, whereas DriverItemEntity keeps credit_points as a
     * nullable Integer.
     */
    public int driver_credit_points;
    public int driver_ride_num;
    public String car_brand_name;
    /**
     * Defaults to 0, so an item whose status was never set reads as 已出发 on the scale beside it.
     */
    public int status;//0，已出发，1，接驾中，2，空闲
    /**
     * A String, so it must be parsed before any arithmetic or sorting by value.
     */
    public String match_percent;
    /**
     * Kept as raw text; nothing here parses it into a time.
     */
    public String plan_start_time;

    public String getDriver_cid() {
        return driver_cid;
    }

    public void setDriver_cid(String driver_cid) {
        this.driver_cid = driver_cid;
    }

    public String getDriver_img_url() {
        return driver_img_url;
    }

    public void setDriver_img_url(String driver_img_url) {
        this.driver_img_url = driver_img_url;
    }



    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public int getDriver_credit_points() {
        return driver_credit_points;
    }

    public void setDriver_credit_points(int driver_credit_points) {
        this.driver_credit_points = driver_credit_points;
    }

    public int getDriver_ride_num() {
        return driver_ride_num;
    }

    public void setDriver_ride_num(int driver_ride_num) {
        this.driver_ride_num = driver_ride_num;
    }

    public String getCar_brand_name() {
        return car_brand_name;
    }

    public void setCar_brand_name(String car_brand_name) {
        this.car_brand_name = car_brand_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMatch_percent() {
        return match_percent;
    }

    public void setMatch_percent(String match_percent) {
        this.match_percent = match_percent;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }
}
