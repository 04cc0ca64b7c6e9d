package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;

/**
 * Reply of taxi/passenger/ride/boardingV2: the passenger's taxi ride that is about to board or is
 * boarding, null when there is none.
 */
public class BoardRideResult extends BaseEntity {
    public TaxiRideEntity todo;
}
