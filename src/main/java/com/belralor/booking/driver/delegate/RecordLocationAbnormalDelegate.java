/*
 * Builds and shows the dialog that reports an abnormal location during recording, and relays its
 * cancel and confirm events to an AbnormalCallback given at construction. newDialog passes the
 * title, content, type and ride id to the factory, with "", "", 0 and "" for null data. Priority
 * is a fixed 9.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.dialog.RecordLocationAbnormalDialog;
import com.belralor.booking.entity.RecordLocationAbnormalData;

public class RecordLocationAbnormalDelegate extends BaseDelegate<RecordLocationAbnormalData, RecordLocationAbnormalDialog> {
    public AbnormalCallback callback;

    public RecordLocationAbnormalDelegate(AbnormalCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecordLocationAbnormalDialog newDialog(RecordLocationAbnormalData data) {
        RecordLocationAbnormalDialog newDialog = RecordLocationAbnormalDialog.newInstance(data != null ? data.getTitle() : "", data != null ? data.getContent() : "", data != null ? data.getType() : 0, data != null ? data.getRideId() : "");
        newDialog.setListener(new RecordLocationAbnormalDialog.AbnormalDialogListener() {
            // A cancel is forwarded as onTypeChosen carrying the type the dialog reports; like
            // confirm, it is dropped when the delegate has no dialog or no callback.
            @Override
            public void onCancel(int type) {
                if (getDialog() != null && callback != null) {
                    callback.onTypeChosen(type);
                }
            }

            @Override
            public void onConfirm() {
                if (getDialog() != null && callback != null) {
                    callback.onConfirm();
                }
            }
        });
        return newDialog;
    }

    @Override
    public void bindData(RecordLocationAbnormalDialog dialog, RecordLocationAbnormalData data) {

    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

    }

    @Override
    public int computePriority() {
        return 9;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), RecordLocationAbnormalDialog.class.getSimpleName());
        }
    }


    /**
     * onTypeChosen receives the type from the cancel event, and onConfirm receives the confirm
     * event.
     */
    public interface AbnormalCallback {
        void onTypeChosen(int type);

        void onConfirm();
    }
}
