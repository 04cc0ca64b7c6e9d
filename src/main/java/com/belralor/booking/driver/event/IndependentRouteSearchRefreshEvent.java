package com.belralor.booking.driver.event;

/**
 * Posted when the independent route search changed the route; order pages refresh on it.
 */
public class IndependentRouteSearchRefreshEvent {
}
