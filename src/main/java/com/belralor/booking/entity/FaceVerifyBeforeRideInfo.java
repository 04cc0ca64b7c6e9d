/*
 * Serializable value holder that pairs a ride id with the time face verification started, both
 * kept as strings and supplied together through the constructor.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

public class FaceVerifyBeforeRideInfo implements Serializable {


    /**
     * rideId
     */
    public String rideId;

    public String startVerifyTime;


    /**
     * The only constructor needs both values; there is no no-argument constructor.
     */
    public FaceVerifyBeforeRideInfo(String rideId, String startVerifyTime) {
        this.rideId = rideId;
        this.startVerifyTime = startVerifyTime;
    }

    public String getRideId() {
        return rideId;
    }

    public String getStartVerifyTime() {
        return startVerifyTime;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setStartVerifyTime(String startVerifyTime) {
        this.startVerifyTime = startVerifyTime;
    }
}
