/*
 * Runs when ensurePeerInfo completes on the disabled-chat path and asks ChatUserInfoManager for
 * the peer contact, keyed by the activity's anotherUserCid and the ride's current role, with
 * FallbackContactCallback receiving the result.
 */
package com.belralor.booking.friend.activity;

import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.entity.RideInfoEntity;

public class RideFallbackCallback implements FriendOrderChatActivity.Callback2 {
    public final RideInfoEntity rideInfo;
    public final ImEnableStateCallback enableCallback;

    public RideFallbackCallback(ImEnableStateCallback cb, RideInfoEntity info) {
        this.enableCallback = cb;
        this.rideInfo = info;
    }

    @Override
    public void onCompleted() {
        ChatUserInfoManager mgr = ChatUserInfoManager.getInstance();
        mgr.getUserContactWithUpdate(enableCallback.orderChat.anotherUserCid, true, rideInfo.getCurrent_role(), new FallbackContactCallback(this));
    }
}
