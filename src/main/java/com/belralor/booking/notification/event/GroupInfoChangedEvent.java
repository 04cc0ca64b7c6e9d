package com.belralor.booking.notification.event;

/**
 * A group chat's info changed.
 */
public class GroupInfoChangedEvent {
}
