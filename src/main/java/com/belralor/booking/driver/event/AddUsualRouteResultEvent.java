package com.belralor.booking.driver.event;

import com.belralor.booking.entity.AddUsualRouteResultEntity;

/**
 * The result of adding a usual (commuting) route, passed on to the pages that wait for it.
 */
public class AddUsualRouteResultEvent {
    private AddUsualRouteResultEntity entity;

    public AddUsualRouteResultEvent(AddUsualRouteResultEntity entity) {
        this.entity = entity;
    }

    public AddUsualRouteResultEntity getEntity() {
        return entity;
    }
}
