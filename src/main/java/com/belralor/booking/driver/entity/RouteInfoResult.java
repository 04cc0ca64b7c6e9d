/*
 * Wraps a route lookup result: the route entity, an attached ad entity and a remaining usual-route
 * count. Each is read and replaced directly through getters and setters.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteEntity;
import com.belralor.booking.entity.AdEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class RouteInfoResult extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 2625464245287586467L;
    public AdEntity ad_entity;
    public RouteEntity info;
    /**
     * Defaults to 0 when never set, so a zero here does not tell a missing value apart from a real
     * zero.
     */
    public int usual_route_remain;

    public AdEntity getAd_entity() {
        return this.ad_entity;
    }

    public RouteEntity getInfo() {
        return this.info;
    }

    public int getUsual_route_remain() {
        return this.usual_route_remain;
    }

    public void setAd_entity(AdEntity ad_entity) {
        this.ad_entity = ad_entity;
    }

    public void setInfo(RouteEntity info) {
        this.info = info;
    }

    public void setUsual_route_remain(int usual_route_remain) {
        this.usual_route_remain = usual_route_remain;
    }
}
