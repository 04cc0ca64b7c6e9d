/*
 * Returns just one ride id, kept as a string, through a public field with a plain getter and
 * setter.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class HandCandidateLinesResp extends BaseEntity {

    public String ride_id;

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }
}
