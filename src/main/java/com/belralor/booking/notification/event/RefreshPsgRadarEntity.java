package com.belralor.booking.notification.event;

/**
 * Refreshes the passenger radar page (push 3015): the push type, the ride and the event type.
 */
public class RefreshPsgRadarEntity {
    private int pushType;
    private String rideId;
    private String eventType;

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
