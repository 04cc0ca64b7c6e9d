/*
 * Gets the outcome of the VoiceCallHelper2 certification check that CallClickListener starts on
 * its FriendChatActivity path, and then opens the voice call through one of two FriendChatActivity
 * entry points.
 */
package com.belralor.booking.friend.activity;

import app.voicecall.VoiceCallHelper2;

public class CallCheckCallback implements VoiceCallHelper2.CertifyCallback {
    public final CallClickListener clickListener;

    public CallCheckCallback(CallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCertifyResult(boolean isCertified, int certifyStatus) {
        // Both branches pass the same ride id, chat type and dialog. Only the certified branch
        // uses accessStartVoiceCall, with an extra trailing 0.
        if (isCertified) {
            FriendChatActivity.accessStartVoiceCall(clickListener.activity, clickListener.dialog, FriendChatActivity.getRideId(clickListener.activity), FriendChatActivity.getChatType(clickListener.activity), 0);
        } else {
            FriendChatActivity.callStartVoiceCall(clickListener.activity, clickListener.dialog, FriendChatActivity.getRideId(clickListener.activity), FriendChatActivity.getChatType(clickListener.activity));
        }
    }
}
