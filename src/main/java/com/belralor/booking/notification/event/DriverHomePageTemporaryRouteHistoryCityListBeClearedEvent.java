package com.belralor.booking.notification.event;

/**
 * The driver cleared the history of cities on the temporary-route list.
 */
public class DriverHomePageTemporaryRouteHistoryCityListBeClearedEvent {
}
