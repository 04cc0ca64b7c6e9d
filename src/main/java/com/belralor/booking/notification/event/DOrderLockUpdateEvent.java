/*
 * Carries a ride id together with the id of the ride it replaces. The constructor sets only these
 * two ids, so the public pushType field stays 0 until setPushType or a direct assignment changes
 * it.
 */
package com.belralor.booking.notification.event;

public class DOrderLockUpdateEvent {
    /**
     * 订单id
     */
    private String rideId;
    /**
     * 原订单id
     */
    private String lastRideId;
    public int pushType;

    public DOrderLockUpdateEvent(String rideId, String lastRideId) {
        this.rideId = rideId;
        this.lastRideId = lastRideId;
    }

    public String getLastRideId() {
        return lastRideId;
    }

    public int getPushType() {
        return pushType;
    }

    public String getRideId() {
        return rideId;
    }

    public void setLastRideId(String lastRideId) {
        this.lastRideId = lastRideId;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }
}
