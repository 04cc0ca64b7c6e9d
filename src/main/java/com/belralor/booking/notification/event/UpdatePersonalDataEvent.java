package com.belralor.booking.notification.event;

/**
 * The user's personal data changed.
 */
public class UpdatePersonalDataEvent {
}
