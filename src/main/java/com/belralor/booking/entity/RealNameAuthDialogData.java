package com.belralor.booking.entity;

/**
 * Dialog data of the real-name authentication dialog: the ride it is shown for.
 */
public class RealNameAuthDialogData {

    /** 行程号 */
    public String rideId = "";

    public RealNameAuthDialogData() {
    }

    public RealNameAuthDialogData(String rideId) {
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }
}
