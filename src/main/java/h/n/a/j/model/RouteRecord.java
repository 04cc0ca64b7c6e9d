/*
 * Records a usual route together with a long timestamp and an integer type, all public and
 * changeable through setters. The class does not interpret any of them.
 */
package h.n.a.j.model;

import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 路线记录
 */
public class RouteRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Plain long with no unit fixed here; no check or conversion is applied.
     */
    public long timestamp;
    public UsualRouteEntity route;
    /**
     * Stored as given, with no validation against any set of codes.
     */
    public int type;

    public RouteRecord(long timestamp, UsualRouteEntity route, int type) {
        this.timestamp = timestamp;
        this.route = route;
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public UsualRouteEntity getRoute() {
        return route;
    }

    public void setRoute(UsualRouteEntity route) {
        this.route = route;
    }

    public void setType(int type) {
        this.type = type;
    }
}
