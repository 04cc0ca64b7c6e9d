/*
 * Carries one route-type code that the constructor stores and getRouteType returns; the field is
 * public, so it can also be changed directly.
 */
package com.belralor.booking.driver.event;

import com.meituan.robust.ChangeQuickRedirect;

public class UpdateNearTabSelectedEvent implements IBusEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int routeType;

    public UpdateNearTabSelectedEvent(int routeType) {
        this.routeType = routeType;
    }

    public int getRouteType() {
        return routeType;
    }
}
