/*
 * Holds a user cid and a single start point, with its longitude and latitude kept as strings and
 * no end point. The constructor sets all three fields, the accessors read or replace one at a
 * time, and nothing is validated.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class ODTRouteParams {

    public String user_cid;
    public String start_longitude;
    public String start_latitude;

    public ODTRouteParams(String user_cid, String start_longitude, String start_latitude) {
        this.user_cid = user_cid;
        this.start_longitude = start_longitude;
        this.start_latitude = start_latitude;
    }

    public String getStart_latitude() {
        return start_latitude;
    }

    public String getStart_longitude() {
        return start_longitude;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setStart_latitude(String start_latitude) {
        this.start_latitude = start_latitude;
    }

    public void setStart_longitude(String start_longitude) {
        this.start_longitude = start_longitude;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }
}
