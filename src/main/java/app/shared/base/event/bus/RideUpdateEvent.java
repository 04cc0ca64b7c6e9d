package app.shared.base.event.bus;

/**
 * A passenger ride changed; the passenger home reloads its info and to-do list. Carries nothing.
 */
public class RideUpdateEvent {
}
