package com.belralor.booking.notification.event;

/**
 * The passenger's invitation was accepted (push 3011): the push type and the invited ride.
 */
public class InviteSuccessEntity {
    private int pushType;
    private String rideId;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }
}
