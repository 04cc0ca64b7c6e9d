package app.booking.core.push.model;

/**
 * Bus event posted by IPUpdateReceiver once the IP list and config have been fetched again.
 */
public class DateUtils2 {
}
