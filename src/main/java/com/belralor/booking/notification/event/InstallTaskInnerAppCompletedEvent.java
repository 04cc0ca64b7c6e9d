package com.belralor.booking.notification.event;

/**
 * The in-app install task finished.
 */
public class InstallTaskInnerAppCompletedEvent {
}
