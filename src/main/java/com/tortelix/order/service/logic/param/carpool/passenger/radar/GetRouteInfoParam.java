/*
 * Carries the inputs for a route-info request: user id, ride id, route id, a start time kept as a
 * String, and two boxed numbers, type and source. The two constructors differ only in whether
 * source is supplied. Code that reads getSource or getType must therefore allow for null.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.radar;

public class GetRouteInfoParam {
    public String userCid;
    public String rideId;
    /**
     * Boxed, so unboxing a null value into an int throws NullPointerException.
     */
    public Integer type;
    public String routeId;
    /**
     * Boxed so that it can be null. The five-argument constructor leaves it null to mean no source
     * was given.
     */
    public Integer source;
    public String general_start_time;

    /**
     * Same as the six-argument form with source passed as null: (cid, ride, 1, route, time) gives
     * source == null.
     */
    public GetRouteInfoParam(String userCid, String rideId, Integer type, String routeId, String general_start_time) {
        this.userCid = userCid;
        this.rideId = rideId;
        this.type = type;
        this.routeId = routeId;
        this.source = null;
        this.general_start_time = general_start_time;
    }

    public GetRouteInfoParam(String userCid, String rideId, Integer type, String routeId, Integer source, String general_start_time) {
        this.userCid = userCid;
        this.rideId = rideId;
        this.type = type;
        this.routeId = routeId;
        this.source = source;
        this.general_start_time = general_start_time;
    }

    public String getGeneral_start_time() {
        return general_start_time;
    }

    public String getRideId() {
        return rideId;
    }

    public String getRouteId() {
        return routeId;
    }

    public Integer getSource() {
        return source;
    }

    public Integer getType() {
        return type;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setGeneral_start_time(String general_start_time) {
        this.general_start_time = general_start_time;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
