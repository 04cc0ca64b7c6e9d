/*
 * Wraps one route entity together with an int count named usual_route_remain; both are public
 * fields with plain accessors, so the route reads null and the count 0 until set.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity;

public class CarpoolRouteInfoResp extends BaseEntity {

    public RouteEntity info;
    public int usual_route_remain;

    public RouteEntity getInfo() {
        return info;
    }

    public int getUsual_route_remain() {
        return usual_route_remain;
    }

    public void setInfo(RouteEntity info) {
        this.info = info;
    }

    public void setUsual_route_remain(int usual_route_remain) {
        this.usual_route_remain = usual_route_remain;
    }
}
