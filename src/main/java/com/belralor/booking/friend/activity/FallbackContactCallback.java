/*
 * Does the same as ContactInfoCallback for the disabled-chat path: the contact loaded after
 * RideFallbackCallback is stored on the chat activity, and the ride is bound except for group
 * rides.
 */
package com.belralor.booking.friend.activity;

import com.tortelix.imservice.logic.entity.ContactEntity;
import com.belralor.booking.friend.ChatUserInfoManager;

public class FallbackContactCallback implements ChatUserInfoManager.ContactCallback {
    public final RideFallbackCallback rideFallbackCallback;

    public FallbackContactCallback(RideFallbackCallback cb) {
        this.rideFallbackCallback = cb;
    }

    @Override
    public void onContactLoaded(ContactEntity contactEntity) {
        rideFallbackCallback.enableCallback.orderChat.contactEntity = contactEntity;
        // A null sub type passes this check, so only an exact "group" value skips binding the
        // ride.
        if (rideFallbackCallback.rideInfo.getRideSubType() == null || !rideFallbackCallback.rideInfo.getRideSubType().equals("group")) {
            rideFallbackCallback.enableCallback.orderChat.bindRide(rideFallbackCallback.rideInfo);
        }
    }
}
