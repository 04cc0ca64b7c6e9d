/*
 * Event carrying an auto-bid id, its status code and the route id it applies to. The values are
 * fixed in the constructor and only getters are offered, though the fields themselves are public
 * and can still be written directly.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class UsualRouteAutoBidEvent {

    public long autoId;
    public int autoStatus;
    public long routeId;
    public static ChangeQuickRedirect changeQuickRedirect;

    public UsualRouteAutoBidEvent(long autoId, int autoStatus, long routeId) {
        this.autoId = autoId;
        this.autoStatus = autoStatus;
        this.routeId = routeId;
    }

    public long getAutoId() {
        return autoId;
    }

    public int getAutoStatus() {
        return autoStatus;
    }

    public long getRouteId() {
        return routeId;
    }
}
