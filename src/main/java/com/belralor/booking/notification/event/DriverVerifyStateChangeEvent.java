package com.belralor.booking.notification.event;

/**
 * The driver verification state changed (push or local submit).
 */
public class DriverVerifyStateChangeEvent {
}
