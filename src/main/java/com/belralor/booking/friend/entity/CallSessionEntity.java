/*
 * Mutable holder for a call session record with five public fields, each readable and writable
 * either directly or through a matching getter and setter that touches only that one field.
 */
package com.belralor.booking.friend.entity;

public class CallSessionEntity {
    public String rideId;
    public String msg;
    public long key;
    public int packageType;
    /**
     * Stays at 0 until setDuration is called, and nothing here checks its sign or unit, so any
     * long value is accepted.
     */
    public long duration;


    public long getDuration() {
        return duration;
    }

    public long getKey() {
        return key;
    }

    public String getMsg() {
        return msg;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getRideId() {
        return rideId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }
}
