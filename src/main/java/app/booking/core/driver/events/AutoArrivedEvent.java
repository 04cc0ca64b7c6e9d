package app.booking.core.driver.events;

/**
 * Posted when the driver is detected at the pick-up point without tapping "arrived"; the on-ride
 * page moves the ride from status 40 to 50.
 */
public class AutoArrivedEvent {
}
