package com.belralor.booking.notification.event;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

/**
 * Submits the order being edited on the passenger home page. When isRequest is set and a ride is
 * given, the submit view treats that ride as the requested one.
 */
public class RequestOrderEvent {
    public boolean isRequest;
    public RideEntity rideEntity;

    public boolean isRequest() {
        return isRequest;
    }

    public RideEntity getRideEntity() {
        return rideEntity;
    }
}
