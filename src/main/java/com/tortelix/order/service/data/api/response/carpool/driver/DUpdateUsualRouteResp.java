/*
 * Response returning a UsualRouteEntity and a separate int id.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;

public class DUpdateUsualRouteResp extends BaseEntity {


    public UsualRouteEntity usual_route;
    /**
     * Held as an int, so an absent id reads 0.
     */
    public int usual_route_id;

    /**
     * The accessor pair for usual_route is getUsualRouteEntity and setUsualRouteEntity, not named
     * after the field.
     */
    public UsualRouteEntity getUsualRouteEntity() {
        return usual_route;
    }

    public int getUsual_route_id() {
        return usual_route_id;
    }

    public void setUsualRouteEntity(UsualRouteEntity usual_route) {
        this.usual_route = usual_route;
    }

    public void setUsual_route_id(int usual_route_id) {
        this.usual_route_id = usual_route_id;
    }
}
