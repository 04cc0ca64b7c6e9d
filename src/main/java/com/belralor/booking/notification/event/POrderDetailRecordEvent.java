package com.belralor.booking.notification.event;

/**
 * A recording of this passenger order finished (from the web page).
 */
public class POrderDetailRecordEvent {
    public String rideId;

    public POrderDetailRecordEvent(String rideId) {
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId;
    }
}
