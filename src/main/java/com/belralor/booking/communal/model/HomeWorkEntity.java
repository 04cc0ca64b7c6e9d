package com.belralor.booking.communal.model;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

/**
 * The home and company addresses saved in the user's base info.
 */
public class HomeWorkEntity {
    public MapPointEntity living_point;
    public MapPointEntity working_point;

    public MapPointEntity getLiving_point() {
        return living_point;
    }

    public MapPointEntity getWorking_point() {
        return working_point;
    }
}
