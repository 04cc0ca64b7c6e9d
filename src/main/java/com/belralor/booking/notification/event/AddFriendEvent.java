package com.belralor.booking.notification.event;

/**
 * A user became a friend.
 */
public class AddFriendEvent {
    public String cid;
    public String name;

    public AddFriendEvent(String cid, String name) {
        this.cid = cid;
        this.name = name;
    }
}
