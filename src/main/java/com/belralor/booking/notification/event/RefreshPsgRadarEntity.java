package com.belralor.booking.notification.event;

/**
 * Refreshes the passenger radar page (push).
 */
public class RefreshPsgRadarEntity {
}
