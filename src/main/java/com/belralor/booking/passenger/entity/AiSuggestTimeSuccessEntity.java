/*
 * Holds a ride id and an integer source type, read and written through plain getters and setters.
 * The no-argument constructor leaves the id null and the type 0.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class AiSuggestTimeSuccessEntity extends BaseEntity {
    private String rideId;//订单id
    private int fromType;//来源类型


    public int getFromType() {
        return fromType;
    }

    public String getRideId() {
        return rideId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public AiSuggestTimeSuccessEntity() {
    }
}
