/*
 * Wraps one friend-added request entity; the no-argument constructor leaves it null until
 * setFriendAddedRequestEntity is called.
 */
package com.belralor.booking.notification.event;

import com.belralor.booking.friend.entity.FriendAddedRequestEntity;

public class NewFriendRequestEvent {
    private FriendAddedRequestEntity friendAddedRequestEntity;

    public NewFriendRequestEvent() {
    }

    public NewFriendRequestEvent(FriendAddedRequestEntity friendAddedRequestEntity) {
        this.friendAddedRequestEntity = friendAddedRequestEntity;
    }

    public FriendAddedRequestEntity getFriendAddedRequestEntity() {
        return friendAddedRequestEntity;
    }

    public void setFriendAddedRequestEntity(FriendAddedRequestEntity friendAddedRequestEntity) {
        this.friendAddedRequestEntity = friendAddedRequestEntity;
    }
}
