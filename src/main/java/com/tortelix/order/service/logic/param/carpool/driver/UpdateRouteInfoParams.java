/*
 * Carries the fields for changing a route: a user id, the route id, planned times, a same-way
 * flag, a seat count, and start and end location details. Each String getter turns a null field
 * into an empty string, so code reading through getters never sees null text. Reading the public
 * fields directly can still give null. The seat count getter passes null through.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/**
 * 修改行程
 */
public class UpdateRouteInfoParams implements Serializable {

    public String userCid;
    /**
     * This is a primitive, so it is never null and defaults to 0. Both constructors set it.
     */
    public long routeId;
    public String planStartTime;
    /**
     * Neither constructor assigns this field and it has no accessor, so it stays null unless
     * written directly.
     */
    public String planEndTime;
    /**
     * This is a plain int, so any value is stored and no range is checked.
     */
    public int hasSameWayFriends; //是否希望拼同路
    /**
     * This is a boxed Integer, so it can hold null. The short constructor leaves it null and
     * getSeatsCount returns it as is, so unboxing that result into an int throws
     * NullPointerException.
     */
    public Integer seatsCount;
    public String startLatitude;
    public String startLongitude;
    public String startAddress;
    public String startLongAddress;
    public String startBaiduAreaName;
    public String endLatitude;
    public String endLongitude;
    public String endAddress;
    public String endLongAddress;
    public String endBaiduAreaName;

    /**
     * This form sets only userCid, routeId, planStartTime and the flag. Every location field and
     * seatsCount stay null, and the string getters report the location fields as empty strings.
     */
    public UpdateRouteInfoParams(String userCid, long routeId, String planStartTime, int hasSameWayFriends) {
        this.userCid = userCid;
        this.routeId = routeId;
        this.planStartTime = planStartTime;
        this.hasSameWayFriends = hasSameWayFriends;
    }

    /**
     * Here latitude comes before longitude for both points, the reverse of the
     * PublishRouteCheckParams constructor. All of them are strings, so a swapped pair compiles
     * without error.
     */
    public UpdateRouteInfoParams(String userCid, long routeId,
                                 String planStartTime,
                                 int hasSameWayFriends,
                                 Integer seatsCount, String startLatitude,
                                 String startLongitude, String startAddress,
                                 String startLongAddress,
                                 String startBaiduAreaName,
                                 String endLatitude, String endLongitude,
                                 String endAddress, String endLongAddress,
                                 String endBaiduAreaName) {
        this.userCid = userCid;
        this.routeId = routeId;
        this.planStartTime = planStartTime;
        this.hasSameWayFriends = hasSameWayFriends;
        this.seatsCount = seatsCount;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.startAddress = startAddress;
        this.startLongAddress = startLongAddress;
        this.startBaiduAreaName = startBaiduAreaName;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
        this.endAddress = endAddress;
        this.endLongAddress = endLongAddress;
        this.endBaiduAreaName = endBaiduAreaName;
    }

    public String getEndAddress() {
        // Null becomes an empty string, and every String getter below repeats this. Because of
        // that, a caller cannot tell an unset field from one set to an empty string.
        return endAddress==null?"":endAddress;
    }

    public String getEndBaiduAreaName() {
        return endBaiduAreaName==null?"":endBaiduAreaName;
    }

    public String getEndLatitude() {
        return endLatitude==null?"":endLatitude;
    }

    public String getEndLongAddress() {
        return endLongAddress==null?"":endLongAddress;
    }

    public String getEndLongitude() {
        return endLongitude==null?"":endLongitude;
    }

    public int getHasSameWayFriends() {
        return hasSameWayFriends;
    }

    public String getPlanStartTime() {
        return planStartTime==null?"":planStartTime;
    }

    public long getRouteId() {
        return routeId;
    }

    public Integer getSeatsCount() {
        return seatsCount;
    }

    public String getStartAddress() {
        return startAddress==null?"":startAddress;
    }

    public String getStartBaiduAreaName() {
        return startBaiduAreaName==null?"":startBaiduAreaName;
    }

    public String getStartLatitude() {
        return startLatitude==null?"":startLatitude;
    }

    public String getStartLongAddress() {
        return startLongAddress==null?"":startLongAddress;
    }

    public String getStartLongitude() {
        return startLongitude==null?"":startLongitude;
    }

    public String getUserCid() {
        // An object built with a null userCid yields an empty string here, not null.
        return userCid==null?"":userCid;
    }

    /**
     * Setters store the argument as given, including null. The empty-string substitution happens
     * only on read.
     */
    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndBaiduAreaName(String endBaiduAreaName) {
        this.endBaiduAreaName = endBaiduAreaName;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongAddress(String endLongAddress) {
        this.endLongAddress = endLongAddress;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setHasSameWayFriends(int hasSameWayFriends) {
        this.hasSameWayFriends = hasSameWayFriends;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setSeatsCount(Integer seatsCount) {
        this.seatsCount = seatsCount;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartBaiduAreaName(String startBaiduAreaName) {
        this.startBaiduAreaName = startBaiduAreaName;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongAddress(String startLongAddress) {
        this.startLongAddress = startLongAddress;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
