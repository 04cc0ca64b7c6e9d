/*
 * Builds and shows the open-recording reminder dialog and relays its confirm event to a
 * ConfirmCallback supplied at construction. newDialog passes the from-type and ride id to the
 * dialog factory, or -1 and "" for null data. It then hooks the dialog's callback to
 * notifyConfirm, which forwards only while the delegate still holds a dialog.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.entity.OpenRecordingRemindData;
import com.belralor.booking.record.dialog.OpenRecordingRemindDialog;

public class OpenRecordingRemindDelegate extends BaseDelegate<OpenRecordingRemindData, OpenRecordingRemindDialog> {
    public ConfirmCallback callback;

    public OpenRecordingRemindDelegate(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public OpenRecordingRemindDialog newDialog(OpenRecordingRemindData data) {
        OpenRecordingRemindDialog newDialog = OpenRecordingRemindDialog.newInstance(data != null? data.getFromType() : -1, data != null? data.getRideId() : "");
        newDialog.setOnCallback(() -> notifyConfirm());
        return newDialog;
    }

    @Override
    public void bindData(OpenRecordingRemindDialog dialog, OpenRecordingRemindData data) {

    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public int computePriority() {
        if (getData() instanceof OpenRecordingRemindData) {
            // From-type 1 yields 6; every other from-type yields 3, as does data of another type
            // or null.
            if (((OpenRecordingRemindData) getData()).getFromType() != 1) {
                return 3;
            }
            return 6;
        }
        return 3;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), OpenRecordingRemindDialog.class.getSimpleName());
        }
    }

    private void notifyConfirm() {
        // Both checks keep the confirm from reaching a null callback or being forwarded once
        // getDialog() returns null.
        if (getDialog() != null && callback != null)
            callback.onConfirm();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
