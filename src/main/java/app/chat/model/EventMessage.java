package app.chat.model;

/**
 * Tells the driver home page to reload its ads and empty state. Carries nothing.
 */
public class EventMessage {
}
