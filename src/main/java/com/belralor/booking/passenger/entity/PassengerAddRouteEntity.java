package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer to adding a passenger usual / home-work route: the id the server gave the new route.
 */
public class PassengerAddRouteEntity extends BaseEntity {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
