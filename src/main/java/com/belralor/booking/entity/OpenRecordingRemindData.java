/*
 * Pairs a trigger type with a ride id. The type is set only by the constructor, while the ride id
 * can be replaced later through its setter.
 */
package com.belralor.booking.entity;

public class OpenRecordingRemindData {
    public int fromType;//0 上车时触发 1 中途触发
    public String rideId;

    public OpenRecordingRemindData(int fromType, String rideId) {
        this.fromType = fromType;
        this.rideId = rideId;
    }

    public int getFromType() {
        return fromType;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }
}
