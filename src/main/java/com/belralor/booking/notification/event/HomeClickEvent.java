package com.belralor.booking.notification.event;

/**
 * Posted when the user presses the Home key, so screens waiting on another app (WeChat login) can
 * reset.
 */
public class HomeClickEvent {
}
