package com.belralor.booking.notification.event;

/**
 * A passenger order changed on the server and should be reloaded.
 */
public class PUpdateOrderEvent {
    public String rideId;

    public PUpdateOrderEvent(String rideId) {
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId;
    }
}
