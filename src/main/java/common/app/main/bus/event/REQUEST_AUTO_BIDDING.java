package common.app.main.bus.event;

/**
 * Posted when the driver leaves navigation at a ride status that asks for auto bidding to be set
 * up. Carries nothing.
 */
public class REQUEST_AUTO_BIDDING {
}
