package com.tortelix.order.service.data.api.response.carpool.passenger.travel;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Result of the passenger declining a driver; new_ride_id is the ride published again in its place, if any.
 */
public class RefuseOrderResp extends BaseEntity {

    public String new_ride_id;

    public String getNew_ride_id() {
        return new_ride_id;
    }
}
