/*
 * Handles the voice option of the choice dialog. It reports voice type 1, then for switch status 1
 * checks the other party's push status through PushStatusCallback, and for status 2 tags the call
 * action with source 2 and runs it.
 */
package app.call.signal;

import android.view.View;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.friend.CallChoseDialog;

import app.cydeza.CydeZaHelper;

/**
 * 选择语音通话后的点击处理
 */
@Instrumented
public class CallChoseClickListener implements View.OnClickListener {

    public final CallChoiceListener choiceListener;
    public final int switchStatus;
    /**
     * Kept so PushStatusCallback can hand it to startVoiceCall, which dismisses it before showing
     * the microphone permission alert.
     */
    public final CallChoseDialog dialog;

    public CallChoseClickListener(CallChoiceListener listener, int switchStatus, CallChoseDialog dialog) {
        this.choiceListener = listener;
        this.switchStatus = switchStatus;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CydeZaHelper.trackClick(view);
        CallDialogHelper.reportVoiceType(choiceListener.activity, choiceListener.rideId, 1);
        if (switchStatus == 1) {
            VoiceCallRequests.fetchPushStatus(
                    choiceListener.cid,
                    choiceListener.rideId,
                    new PushStatusCallback(this));
        } else if (switchStatus == 2) {
            if (choiceListener.callAction != null) {
                choiceListener.callAction.setSource(switchStatus);
                choiceListener.callAction.run();
            }
        }
    }
}
