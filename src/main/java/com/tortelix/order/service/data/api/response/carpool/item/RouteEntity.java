/*
 * Pairs a driver's info with a basic route so the pair can appear as one booking item; beyond its
 * accessors it only reports a fixed item type.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class RouteEntity implements Serializable, BookingItemType {

    public static final long serialVersionUID = -6992721705558048765L;

    public DriverItemEntity driver_user_info;

    public BasicRouteEntity route_info;

    @Override
    public int getItemType() {
        // The same constant is returned whatever driver_user_info and route_info hold, including
        // when both are null.
        return 10;
    }

    public DriverItemEntity getDriver_user_info() {
        return driver_user_info;
    }

    public BasicRouteEntity getRoute_info() {
        return route_info;
    }

    public void setDriver_user_info(DriverItemEntity driver_user_info) {
        this.driver_user_info = driver_user_info;
    }

    public void setRoute_info(BasicRouteEntity route_info) {
        this.route_info = route_info;
    }
}
