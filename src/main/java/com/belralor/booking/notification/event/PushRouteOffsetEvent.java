package com.belralor.booking.notification.event;

/**
 * The driver left the planned route (push).
 */
public class PushRouteOffsetEvent {
}
