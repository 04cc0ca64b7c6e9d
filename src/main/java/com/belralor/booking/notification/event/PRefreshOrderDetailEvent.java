package com.belralor.booking.notification.event;

/**
 * Reloads the passenger order detail.
 */
public class PRefreshOrderDetailEvent {
}
