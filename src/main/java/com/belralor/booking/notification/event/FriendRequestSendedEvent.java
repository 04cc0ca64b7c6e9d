package com.belralor.booking.notification.event;

/**
 * A friend request was sent to this user.
 */
public class FriendRequestSendedEvent {
    public String cid;

    public FriendRequestSendedEvent(String cid) {
        this.cid = cid;
    }
}
