package com.belralor.booking.notification.event;

/**
 * The passenger's usual (commute) routes changed.
 */
public class UpdateCarpoolUsualRouteEvent {
}
