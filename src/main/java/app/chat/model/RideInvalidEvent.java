package app.chat.model;

/**
 * The ride shown is no longer valid; the driver home page reloads.
 */
public class RideInvalidEvent {
}
