/*
 * Serializable holder for one int and a list of DriverTempRouteStatisticsItemEntity. The list is
 * stored and returned by reference, and it serializes only because the item class is Serializable
 * as well.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class DriverTempRouteStatisticsEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A plain int, 0 on a fresh instance; nothing here keeps it in step with the size of routes.
     */
    public int usual_route_remain;

    public List<DriverTempRouteStatisticsItemEntity> routes;

    public int getUsual_route_remain() {
        return usual_route_remain;
    }

    public void setUsual_route_remain(int usual_route_remain) {
        this.usual_route_remain = usual_route_remain;
    }

    public List<DriverTempRouteStatisticsItemEntity> getRoutes() {
        return routes;
    }

    public void setRoutes(List<DriverTempRouteStatisticsItemEntity> routes) {
        this.routes = routes;
    }
}
