package com.belralor.booking.notification.event;

/**
 * A face check is required before this ride starts.
 */
public class FaceDetectionBeforeRideEvent {
    public String rideId;

    public FaceDetectionBeforeRideEvent(String rideId) {
        this.rideId = rideId;
    }
}
