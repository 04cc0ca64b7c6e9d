package lib.dida.booking.event.entity;

/**
 * Asks the home page to switch to the driver role.
 */
public class SwitchDriverEvent {
}
