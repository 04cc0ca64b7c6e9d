package com.belralor.booking.notification.event;

/**
 * The driver submitted the verification documents.
 */
public class DriverVerifySubmitEvent {
}
