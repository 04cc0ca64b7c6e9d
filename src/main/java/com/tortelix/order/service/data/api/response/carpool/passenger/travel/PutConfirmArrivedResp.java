/*
 * Response object that extends BaseEntity with one optional ride. Both the field and getRide are
 * marked @Nullable, so callers must check for null before using the ride.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.travel;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

public final class PutConfirmArrivedResp extends BaseEntity {

    public static final long serialVersionUID = 3462302886095794658L;


    @Nullable
    public RideEntity ride;

    @Nullable
    public RideEntity getRide() {
        return ride;
    }

    /**
     * Passing null is allowed and clears the ride.
     */
    public void setRide(@Nullable RideEntity ride) {
        this.ride = ride;
    }
}
