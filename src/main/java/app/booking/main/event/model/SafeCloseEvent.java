package app.booking.main.event.model;

/**
 * Posted when the ride safety protection is closed, so the on-ride page stops yaw tracking and
 * location protection.
 */
public class SafeCloseEvent {
}
