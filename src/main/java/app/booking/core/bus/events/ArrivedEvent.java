package app.booking.core.bus.events;

/**
 * Posted when the driver has arrived (at the pick-up point or the destination); the order pages
 * react to it as soon as they are resumed.
 */
public class ArrivedEvent {
}
