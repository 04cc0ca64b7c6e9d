/*
 * One intercity line: id, display name, distance, planned start time as text, start and end map
 * points, and a timeout. Every getter returns its field unchanged, so strings and points are null
 * and numbers are 0 when unset. The class is Serializable, so MapPointEntity must be serializable
 * too.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.io.Serializable;

public class DriverInterCityLineEntity implements Serializable {
    /**
     * id : 10
     * name : 北京-天津
     * distance_meters : 123000
     * plan_start_time : 15:00
     */

    public long id;
    public String name;
    /**
     * Stored in meters: the sample's 123000 is 123 km, so divide by 1000 for kilometres.
     */
    public long distance_meters;
    /**
     * Kept as text like "15:00" in the sample, not parsed; any time arithmetic needs a parse
     * first.
     */
    public String plan_start_time;
    public MapPointEntity start_point;
    public MapPointEntity end_point;

    //发单时间
    public long timeout;


    public long getDistance_meters() {
        return distance_meters;
    }

    public MapPointEntity getEnd_point() {
        return end_point;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public MapPointEntity getStart_point() {
        return start_point;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setDistance_meters(long distance_meters) {
        this.distance_meters = distance_meters;
    }

    public void setEnd_point(MapPointEntity end_point) {
        this.end_point = end_point;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setStart_point(MapPointEntity start_point) {
        this.start_point = start_point;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
