package app.booking.core.push.model;

/**
 * Asks the driver home page to reload its orders. Carries nothing.
 */
public class DriverHomeRefreshEvent {
}
