package app.ride.event;

/**
 * Posted by the same-screen map page when a route search has returned.
 */
public class RouteResultEvent {
}
