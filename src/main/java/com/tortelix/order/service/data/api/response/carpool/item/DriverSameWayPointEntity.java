/*
 * Holds one map point: an address name, longitude and latitude kept as strings, and two integer
 * codes for the point's source and type.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class DriverSameWayPointEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address_name; // 地址名
    /**
     * Coordinates stay as text, so callers must parse them and handle null or malformed values
     * themselves.
     */
    private String lng; // 经度
    private String lat; // 纬度
    /**
     * Reads 0 until set.
     */
    private int point_source;
    private int point_type;

    public String getAddress_name() {
        return address_name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getPoint_source() {
        return point_source;
    }
    public int getPoint_type() {
        return point_type;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPoint_source(int point_source) {
        this.point_source = point_source;
    }

    public void setPoint_type(int point_type) {
        this.point_type = point_type;
    }
}
