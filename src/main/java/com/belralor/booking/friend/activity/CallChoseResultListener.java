/*
 * Completes the certification check started by CallChoseClickListener, turning its boolean result
 * into either a voice call or a phone call.
 */
package com.belralor.booking.friend.activity;

import app.voicecall.VoiceCallHelper2;

/**
 * Receives the result of VoiceCallHelper2.checkVirtualCertifyStatus. It places the call through the activity
 * and dialog held by the originating click listener.
 */
public class CallChoseResultListener implements VoiceCallHelper2.CertifyCallback {

    public final CallChoseClickListener clickListener;

    public CallChoseResultListener(CallChoseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCertifyResult(boolean needToCall, int surplus) {
        // True starts a voice call with a final argument of 0. False falls back to the same phone
        // call the click listener uses, so either way a call is started with the click-time
        // dialog.
        if (needToCall) {
            GroupChatActivity.startVoiceCall(clickListener.groupChatActivity, clickListener.dialog, GroupChatActivity.getRideId(clickListener.groupChatActivity),
                    GroupChatActivity.getPeerCid(clickListener.groupChatActivity), 0);
        } else {
            GroupChatActivity.startPhoneCall(clickListener.groupChatActivity, clickListener.dialog, GroupChatActivity.getRideId(clickListener.groupChatActivity),
                    GroupChatActivity.getPeerCid(clickListener.groupChatActivity));
        }
    }
}
