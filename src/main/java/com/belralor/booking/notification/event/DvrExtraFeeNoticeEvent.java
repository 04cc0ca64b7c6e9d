package com.belralor.booking.notification.event;

/**
 * The passenger answered the driver's extra fee request on this ride.
 */
public class DvrExtraFeeNoticeEvent {
    public String rideId;

    public DvrExtraFeeNoticeEvent(String rideId) {
        this.rideId = rideId;
    }
}
