/*
 * Last step of the enabled-chat peer lookup: it stores the contact loaded after RideStatusCallback
 * on the chat activity and binds the ride unless it is a group ride.
 */
package com.belralor.booking.friend.activity;

import com.tortelix.imservice.logic.entity.ContactEntity;
import com.belralor.booking.friend.ChatUserInfoManager;

public class ContactInfoCallback implements ChatUserInfoManager.ContactCallback {
    public final RideStatusCallback rideStatusCallback;

    public ContactInfoCallback(RideStatusCallback cb) {
        this.rideStatusCallback = cb;
    }

    @Override
    public void onContactLoaded(ContactEntity contactEntity) {
        rideStatusCallback.enableCallback.orderChat.contactEntity = contactEntity;
        // A null sub type counts as not group, so only an exact "group" value skips bindRide.
        if (rideStatusCallback.rideInfo.getRideSubType() == null || !rideStatusCallback.rideInfo.getRideSubType().equals("group")) {
            rideStatusCallback.enableCallback.orderChat.bindRide(rideStatusCallback.rideInfo);
        }
    }
}
