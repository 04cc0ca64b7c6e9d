/*
 * Holds one driver point: the user cid, longitude and latitude as strings, plus an int role. The
 * constructor sets all four fields, and each has a getter and setter.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class DriverStationParams {

    public String user_cid;
    /**
     * Longitude and latitude stay as text; no parsing or range check happens here, so any string,
     * including null, is kept as given.
     */
    public String longitude;
    public String latitude;

    /**
     * 1:起点 ，2:终点
     */
    public int role;

    public DriverStationParams(String user_cid, String longitude, String latitude, int role) {
        this.user_cid = user_cid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.role = role;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getRole() {
        return role;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Accepts any int; the values listed on the field are not enforced here, so a 0 or 3 is stored
     * just as 1 or 2 would be.
     */
    public void setRole(int role) {
        this.role = role;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }
}
