/*
 * Holds the same trigger type and ride id pair plus an isNight flag. Only the ride id has a
 * setter, so the type and the flag come from the constructor, although all three fields are
 * public.
 */
package com.belralor.booking.entity;

public class OpenRecordingRemindNightData {
    public int fromType;//0 上车时触发 1 中途触发
    public String rideId;
    public boolean isNight;

    public OpenRecordingRemindNightData(int fromType, String rideId,boolean isNight) {
        this.fromType = fromType;
        this.rideId = rideId;
        this.isNight = isNight;
    }

    public int getFromType() {
        return fromType;
    }

    public String getRideId() {
        return rideId;
    }

    public boolean isNight() {
        return isNight;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }
}
