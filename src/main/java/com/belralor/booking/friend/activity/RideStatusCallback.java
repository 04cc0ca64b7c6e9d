/*
 * Enabled-chat counterpart of RideFallbackCallback: once ensurePeerInfo completes it requests the
 * peer contact for ContactInfoCallback, then stores the ride's current role in the activity's
 * pendingCount and triggers a refresh, so role 2 gives pendingCount 2.
 */
package com.belralor.booking.friend.activity;

import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.entity.RideInfoEntity;

public class RideStatusCallback implements FriendOrderChatActivity.Callback2 {
    public final RideInfoEntity rideInfo;
    public final ImEnableStateCallback enableCallback;

    public RideStatusCallback(ImEnableStateCallback cb, RideInfoEntity info) {
        this.enableCallback = cb;
        this.rideInfo = info;
    }

    @Override
    public void onCompleted() {
        String id = enableCallback.orderChat.anotherUserCid;
        ChatUserInfoManager mgr = ChatUserInfoManager.getInstance();
        mgr.getUserContactWithUpdate(id, true, rideInfo.getCurrent_role(),
                new ContactInfoCallback(this));

        enableCallback.orderChat.pendingCount = rideInfo.getCurrent_role();
        FriendOrderChatActivity.triggerRefresh(enableCallback.orderChat);
    }
}
