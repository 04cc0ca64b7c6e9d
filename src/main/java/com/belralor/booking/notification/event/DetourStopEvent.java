package com.belralor.booking.notification.event;

/**
 * The detour warning stopped.
 */
public class DetourStopEvent {
}
