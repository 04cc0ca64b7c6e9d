package com.belralor.booking.passenger.event;

/**
 * Posted when the user picks a channel in the quick pay selection dialog.
 */
public class SelectQuickPayEvent {
}
