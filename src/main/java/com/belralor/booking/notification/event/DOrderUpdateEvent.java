/*
 * Carries a ride id plus optional details: the previous ride id, a push type, a redirect flag, a
 * mapping id and a quick-pass value. Fields left out by the chosen constructor keep Java defaults:
 * null for lastRideId, 0 for the ints.
 */
package com.belralor.booking.notification.event;

public class DOrderUpdateEvent {
    /**
     * 订单id
     */
    private String rideId;
    /**
     * 原订单id
     */
    private String lastRideId;
    public int pushType;

    public int fromReDirect;

    /**
     * Stored as given, possibly null; getMappingId turns null into "" so callers never see null
     * from the getter.
     */
    public String mappingId;
    /**
     * Has no getter or setter and is written only directly, as a public field; it stays 0
     * otherwise.
     */
    public int quickPass;

    public DOrderUpdateEvent(String rideId) {
        this.rideId = rideId;
    }

    public DOrderUpdateEvent(String rideId, String lastRideId) {
        this.rideId = rideId;
        this.lastRideId = lastRideId;
    }

    public DOrderUpdateEvent(String rideId, String lastRideId, int pushType) {
        this.rideId = rideId;
        this.lastRideId = lastRideId;
        this.pushType = pushType;
    }

    public int getFromReDirect() {
        return fromReDirect;
    }

    public String getLastRideId() {
        return lastRideId;
    }

    public String getMappingId() {
        return mappingId == null ? "" : mappingId;
    }

    public int getPushType() {
        return pushType;
    }

    public String getRideId() {
        return rideId;
    }

    public void setFromReDirect(int fromReDirect) {
        this.fromReDirect = fromReDirect;
    }

    public void setLastRideId(String lastRideId) {
        this.lastRideId = lastRideId;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }
}
