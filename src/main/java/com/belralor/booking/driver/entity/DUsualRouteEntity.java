/*
 * Response holding one usual route and its id. The accessors for usual_route are named
 * getUsualRouteEntity and setUsualRouteEntity, so bean-style tools see a property called
 * usualRouteEntity, not usual_route.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;

public class DUsualRouteEntity extends BaseEntity {
    public int usual_route_id;
    public UsualRouteEntity usual_route;

    /**
     * Returns the field as is, null when unset.
     */
    public UsualRouteEntity getUsualRouteEntity() {
        return usual_route;
    }

    public int getUsual_route_id() {
        return usual_route_id;
    }

    public void setUsualRouteEntity(UsualRouteEntity usualRouteEntity) {
        this.usual_route = usualRouteEntity;
    }

    public void setUsual_route_id(int usual_route_id) {
        this.usual_route_id = usual_route_id;
    }
}
