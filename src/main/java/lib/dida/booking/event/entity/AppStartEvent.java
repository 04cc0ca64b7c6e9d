package lib.dida.booking.event.entity;

/**
 * Posted once the app has started.
 */
public class AppStartEvent {
}
