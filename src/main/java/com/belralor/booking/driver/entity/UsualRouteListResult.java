/*
 * Response entity listing usual routes together with an int usual_route_remain. Both are exposed
 * through plain getters and setters, and the list is stored and returned without copying.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class UsualRouteListResult extends BaseEntity {
    public List<UsualRouteEntity> routes;
    public int usual_route_remain;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed serialVersionUID, written with a lowercase l long suffix, that only matters when this
     * class goes through Java serialization.
     */
    public static final long serialVersionUID = 1219910579782721405l;

    public List<UsualRouteEntity> getRoutes() {
        return routes;
    }

    public int getUsual_route_remain() {
        return usual_route_remain;
    }

    public void setRoutes(List<UsualRouteEntity> routes) {
        this.routes = routes;
    }

    public void setUsual_route_remain(int usual_route_remain) {
        this.usual_route_remain = usual_route_remain;
    }
}
