/*
 * Serializable description of an intercity line: a numeric id, a name, start and end
 * MapPointEntity points, a timeout, a distance in meters and a planned start time kept as an
 * unparsed string, each exposed by a getter and setter.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 司机日常拼车城际线
 */
public class DriverCityLineEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public String name;
    /**
     * Point references are stored as given and stay null unless set.
     */
    public MapPointEntity start_point;
    public MapPointEntity end_point;
    /**
     * Both longs default to 0 when unset; the class never checks timeout or distance_meters for
     * negative values.
     */
    public long timeout;
    public long distance_meters;
    /**
     * Held as text, so any format the source supplies passes through without parsing or
     * validation.
     */
    public String plan_start_time;//计划开始时间

    public long getDistance_meters() {
        return distance_meters;
    }

    public void setDistance_meters(long distance_meters) {
        this.distance_meters = distance_meters;
    }

    public MapPointEntity getEnd_point() {
        return end_point;
    }

    public void setEnd_point(MapPointEntity end_point) {
        this.end_point = end_point;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public MapPointEntity getStart_point() {
        return start_point;
    }

    public void setStart_point(MapPointEntity start_point) {
        this.start_point = start_point;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
