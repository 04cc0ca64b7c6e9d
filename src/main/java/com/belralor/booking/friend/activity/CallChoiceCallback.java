/*
 * Receives the VoiceCallHelper2 certify result and reopens the chat activity's dialog flow,
 * picking the direct dialog action or the plain dialog display.
 */
package com.belralor.booking.friend.activity;

import app.voicecall.VoiceCallHelper2;

public class CallChoiceCallback implements VoiceCallHelper2.CertifyCallback {
    public final CallClickListener clickListener;

    public CallChoiceCallback(CallClickListener cl) {
        this.clickListener = cl;
    }

    @Override
    public void onCertifyResult(boolean needToCall, int surplus) {
        // A true needToCall runs dispatchDialogAction with a trailing 0, otherwise
        // forwardShowDialog runs; both read the friend name and current status from the activity
        // reached through the click listener.
        if (needToCall) {
            FriendOrderChatActivity.dispatchDialogAction(clickListener.orderChat, clickListener.dialog, clickListener.orderChat.friendName, FriendOrderChatActivity.getCurrentStatus(clickListener.orderChat), 0);
        } else {
            FriendOrderChatActivity.forwardShowDialog(clickListener.orderChat, clickListener.dialog, clickListener.orderChat.friendName, FriendOrderChatActivity.getCurrentStatus(clickListener.orderChat));
        }
    }
}
