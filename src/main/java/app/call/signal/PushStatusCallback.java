/*
 * Receives the other party's push status after the voice option under switch status 1, and reads
 * everything it needs through the click listener's CallChoiceListener.
 */
package app.call.signal;

import com.belralor.booking.friend.entity.PushStatusEntity;

/**
 * 根据对方推送状态直接发起通话或提示推送已关闭
 */
public class PushStatusCallback implements VoiceCallRequests.PushStatusCallback {

    public final CallChoseClickListener clickListener;

    public PushStatusCallback(CallChoseClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onResult(PushStatusEntity entity) {
        // A null entity ends the flow with no call and no dialog.
        if (entity == null) return;
        // "1" means push is on, so the voice call starts and the choice dialog is passed along to
        // be dismissed for the permission alert. Any other value, including null, shows the
        // push-off dialog.
        if ("1".equals(entity.getPushOpen())) {
            CallDialogHelper.startCallFromFragment(
                    clickListener.choiceListener.activity,
                    clickListener.dialog,
                    clickListener.choiceListener.cid,
                    clickListener.choiceListener.rideId,
                    clickListener.choiceListener.type);
        } else {
            CallDialogHelper.showPushOffDialog(
                    clickListener.choiceListener.activity,
                    clickListener.choiceListener.cid,
                    clickListener.choiceListener.rideId,
                    clickListener.choiceListener.type,
                    clickListener.choiceListener.callAction);
        }
    }
}
