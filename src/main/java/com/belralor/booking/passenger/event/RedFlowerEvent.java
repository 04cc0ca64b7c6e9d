package com.belralor.booking.passenger.event;

/**
 * Posted after a red flower was given for a ride, so the ride detail of that ride reloads.
 */
public class RedFlowerEvent {
    public long rideId;

    public RedFlowerEvent(long rideId) {
        this.rideId = rideId;
    }
}
