package com.belralor.booking.notification.event;

/**
 * The driver granted a service authorization.
 */
public class AccreditEvent {
}
