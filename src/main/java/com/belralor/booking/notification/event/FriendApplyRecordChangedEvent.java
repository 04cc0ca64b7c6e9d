package com.belralor.booking.notification.event;

/**
 * The friend request records changed.
 */
public class FriendApplyRecordChangedEvent {
}
