/*
 * Response entity for a single usual route, where info holds the route and usual_route_remain
 * holds an int returned alongside it. Both have plain getters and setters. info stays null and
 * usual_route_remain stays zero until assigned.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class UsualRouteGet extends BaseEntity {
    public UsualRouteEntity info;
    public int usual_route_remain;
    public static ChangeQuickRedirect changeQuickRedirect;

    public UsualRouteEntity getInfo() {
        return info;
    }

    public int getUsual_route_remain() {
        return usual_route_remain;
    }

    public void setInfo(UsualRouteEntity info) {
        this.info = info;
    }

    public void setUsual_route_remain(int usual_route_remain) {
        this.usual_route_remain = usual_route_remain;
    }
}
