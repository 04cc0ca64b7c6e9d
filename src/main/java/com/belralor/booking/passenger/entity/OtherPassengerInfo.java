/*
 * Serializable snapshot of another passenger's ride: id, route, user, start time and party size.
 * The constructor sets all five at once, and setters can replace each afterwards. Two getters turn
 * null into empty strings; the other three return their fields as stored.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapLineEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserEntity;

import java.io.Serializable;

public class OtherPassengerInfo implements Serializable {
    public String rideId; //订单ID
    public MapLineEntity mapLineInfo; //起终点信息
    public SimpleUserEntity passengerInfo; //乘客信息
    public String planStartTime; //出发时间
    public int personNum; //同行人数

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance is
     * created with all five values supplied, though any of the object values may be null.
     */
    public OtherPassengerInfo(String rideId, MapLineEntity mapLineInfo, SimpleUserEntity passengerInfo, String planStartTime, int personNum) {
        this.rideId = rideId;
        this.mapLineInfo = mapLineInfo;
        this.passengerInfo = passengerInfo;
        this.planStartTime = planStartTime;
        this.personNum = personNum;
    }

    /**
     * A null id reads as "", so callers can compare or concatenate without a null check; the field
     * itself still holds null.
     */
    public String getRideId() {
        return rideId == null ? "" : rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public MapLineEntity getMapLineInfo() {
        return mapLineInfo;
    }

    public void setMapLineInfo(MapLineEntity mapLineInfo) {
        this.mapLineInfo = mapLineInfo;
    }

    public SimpleUserEntity getPassengerInfo() {
        return passengerInfo;
    }

    public void setPassengerInfo(SimpleUserEntity passengerInfo) {
        this.passengerInfo = passengerInfo;
    }

    public String getPlanStartTime() {
        return planStartTime == null ? "" : planStartTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }


}
