/*
 * Holds the shared inputs for fetching a driver list on top of whatever StateParam carries: the
 * caller's user_cid, a lon/lat pair kept as Strings, and an int ride type. Every field is public
 * and also has a setter, so a caller can change any value after construction.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.radar;

import com.tortelix.order.service.logic.param.StateParam;

/**
 * 获取司机列表共性参数
 */
public class BaseCommentListParam extends StateParam{
    public String user_cid;
    public String lon;
    /**出行类型**/
    public int ride_type;
    public String lat;

    /**
     * Arguments come in the order ride_type, user_cid, lon, lat. Longitude comes before latitude,
     * so passing the two Strings the other way round still compiles.
     */
    public BaseCommentListParam(int ride_type, String user_cid, String lon, String lat) {
        this.ride_type = ride_type;
        this.user_cid = user_cid;
        this.lon = lon;
        this.lat = lat;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public int getRide_type() {
        return ride_type;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setRide_type(int ride_type) {
        this.ride_type = ride_type;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }
}
