package app.main.core.ride.event;

/**
 * Posted by the inner navigation page when its route has been updated.
 */
public class RouteUpdateEvent {
}
