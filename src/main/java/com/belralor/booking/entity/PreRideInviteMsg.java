/*
 * Serializable pair of a ride id and a message text, with public fields plus getters and setters.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

public class PreRideInviteMsg implements Serializable {
    public String ride_id;
    public String message;
    /**
     * Fixed version id, so a serialized form stays readable across builds as long as the field
     * layout stays compatible.
     */
    public static final long serialVersionUID = 3806880923589640068L;

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
