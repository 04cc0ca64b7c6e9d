package com.belralor.booking.home.entity;

/**
 * A friend was deleted.
 */
public class FriendDeleteEvent {
    public String friendId;

    public FriendDeleteEvent(String friendId) {
        this.friendId = friendId;
    }
}
