/*
 * Carries a route id as a long, returned as stored, which stays 0 when it is never set.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class PublishRouteResp extends BaseEntity {

    public long route_id;

    public long getRoute_id() {
        return route_id;
    }

    public void setRoute_id(long route_id) {
        this.route_id = route_id;
    }
}
