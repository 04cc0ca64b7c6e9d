/*
 * Receives the voice-call switch status and decides how a call starts. Status 1 or 2 opens a
 * dialog offering a phone call or a voice call, and any other status runs the supplied call action
 * at once. Its public final fields carry the activity, ids, action and type that
 * CallChoseClickListener and PushStatusCallback read later in the same chain.
 */
package app.call.signal;

import android.view.View;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.friend.CallChoseDialog;

import app.cydeza.CydeZaHelper;

/**
 * 根据语音通话开关结果弹出通话方式选择框
 */
public final class CallChoiceListener implements VoiceCallRequests.CallSwitchCallback {
    public final BaseActivity activity;
    public final String cid;
    public final String rideId;
    public final CallDialogHelper.CallAction callAction;
    public final int type;

    public CallChoiceListener(BaseActivity activity, String cid, String rideId, CallDialogHelper.CallAction callAction, int type) {
        this.activity = activity;
        this.cid = cid;
        this.rideId = rideId;
        this.callAction = callAction;
        this.type = type;
    }

    @Override
    public void onResult(int switchStatus) {
        // The result arrives asynchronously, so a destroyed or finishing activity gets no dialog
        // and no action.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        // For example, status 0 or 3 skips the dialog and runs callAction directly, if one was
        // given.
        if (switchStatus != 1 && switchStatus != 2) {
            if (callAction != null) {
                callAction.run();
            }
            return;
        }
        CallChoseDialog callChoseDialog = CallChoseDialog.newInstance(cid);
        callChoseDialog.show(activity.getSupportFragmentManager(), "CallChoseDialog");
        callChoseDialog.setTelephoneListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelper.trackClick(view);
                CallDialogHelper.reportVoiceType(activity, rideId, 2);
                if (callAction != null) {
                    callAction.run();
                }
            }
        });
        callChoseDialog.setVoiceListener(new CallChoseClickListener(this, switchStatus, callChoseDialog));
    }
}
