package com.belralor.booking.notification.event;

/**
 * The driver asked the passenger for an extra fee on this ride.
 */
public class PsgExtraFeeNoticeEvent {
    public String rideId;

    public PsgExtraFeeNoticeEvent(String rideId) {
        this.rideId = rideId;
    }
}
