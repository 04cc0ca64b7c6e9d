package com.belralor.booking.notification.event;

/**
 * The equity package in a dialog was paid.
 */
public class EquityDialogPayEvent {
}
