package app.booking.core.driver.data;

/**
 * Holder of the ride data of the driver's on-ride page. DOrderOnRideFragment keeps a field of this
 * type and calls none of its members.
 */
public class RideDataHelper {
}
