package lib.booking.app.bus.event;

/**
 * Posted after the multi-ride map finished a zoom to fit its points.
 */
public class MapZoomEvent {
}
