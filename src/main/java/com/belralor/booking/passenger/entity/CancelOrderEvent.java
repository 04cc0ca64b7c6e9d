/*
 * Carries a ride id and an integer type and does not extend BaseEntity.
 */
package com.belralor.booking.passenger.entity;

public final class CancelOrderEvent {
    private int type = 0;
    private String rideId;

    /**
     * Leaves type at its default of 0, so new CancelOrderEvent("42") has type 0 and ride id "42".
     */
    public CancelOrderEvent(String rideId) {
        this.rideId = rideId;
    }

    public CancelOrderEvent(int type, String rideId) {
        this.type = type;
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId;
    }

    public int getType() {
        return type;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
