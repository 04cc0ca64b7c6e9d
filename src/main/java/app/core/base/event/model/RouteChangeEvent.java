package app.core.base.event.model;

import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;

/**
 * A usual route changed: action 1 = the route was edited (route holds the new one), action 2 =
 * the route with routeId was removed.
 */
public class RouteChangeEvent {

    private final int action;
    private final UsualRouteEntity route;
    private final long routeId;

    public RouteChangeEvent(int action, UsualRouteEntity route, long routeId) {
        this.action = action;
        this.route = route;
        this.routeId = routeId;
    }

    public int getAction() {
        return action;
    }

    public UsualRouteEntity getRoute() {
        return route;
    }

    public long getRouteId() {
        return routeId;
    }
}
