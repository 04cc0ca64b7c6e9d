package com.belralor.booking.passenger.event;

/**
 * Posted after a quick pay channel was opened, so screens showing the quick pay state reload it.
 */
public class RefreshQuickPayEvent {
}
