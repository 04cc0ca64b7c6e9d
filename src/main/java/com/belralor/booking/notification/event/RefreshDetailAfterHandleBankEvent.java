package com.belralor.booking.notification.event;

/**
 * A bank card was added or changed, so order pages waiting on it reload.
 */
public class RefreshDetailAfterHandleBankEvent {
}
