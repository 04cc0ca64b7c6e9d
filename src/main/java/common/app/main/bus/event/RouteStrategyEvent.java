package common.app.main.bus.event;

/**
 * The navigation route strategy the driver picked (avoid congestion, fees, highways, prefer
 * highways), as the navigator's strategy code.
 */
public class RouteStrategyEvent {
    private final int routeStrategy;

    public RouteStrategyEvent(int routeStrategy) {
        this.routeStrategy = routeStrategy;
    }

    public int getRouteStrategy() {
        return routeStrategy;
    }
}
