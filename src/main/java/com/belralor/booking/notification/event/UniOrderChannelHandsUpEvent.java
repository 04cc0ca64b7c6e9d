/*
 * Immutable event that names a ride and an optional mapping id. The mapping id is never null,
 * because both the one-argument constructor and a null argument store the empty string.
 */
package com.belralor.booking.notification.event;

public class UniOrderChannelHandsUpEvent {
    private final String rideId;
    private final String mappingId;


    public UniOrderChannelHandsUpEvent(String rideId) {
        this(rideId, "");
    }

    public String getMappingId() {
        return mappingId == null ? "" : mappingId;
    }

    public String getRideId() {
        return rideId;
    }

    public UniOrderChannelHandsUpEvent(String rideId, String mappingId) {
        this.rideId = rideId;
        this.mappingId = mappingId == null ? "" : mappingId;
    }
}
