package com.belralor.booking.driver.event;

/**
 * Asks an open bid success dialog to close.
 */
public class BidSuccessDialogDismissEvent {
}
