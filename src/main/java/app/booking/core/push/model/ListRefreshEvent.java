package app.booking.core.push.model;

/**
 * Asks the driver home page to reload its temporary-route ride list. Carries nothing.
 */
public class ListRefreshEvent {
}
