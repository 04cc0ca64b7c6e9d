package com.belralor.booking.notification.event;

/**
 * A web page asked the app to refresh its data.
 */
public class WebRefreshAppEvent {
}
