package com.belralor.booking.notification.event;

/**
 * The help dialog closed the safety guard.
 */
public class HelpCloseSafeEvent {
}
