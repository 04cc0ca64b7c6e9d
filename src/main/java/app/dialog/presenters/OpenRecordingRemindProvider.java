/*
 * Supplies a recording-reminder dialog whose single confirm event is forwarded to the
 * OnConfirmCallback given at construction. The from type in the data sets the priority, and
 * newDialog passes that from type and the ride id into the dialog.
 */
package app.dialog.presenters;

import com.belralor.booking.entity.OpenRecordingRemindData;
import com.belralor.booking.record.dialog.OpenRecordingRemindDialog;

import app.dialog.delegate.ScopedDelegate;

public class OpenRecordingRemindProvider extends ScopedDelegate<OpenRecordingRemindData, OpenRecordingRemindDialog> {
    
    public OnConfirmCallback callback;
    
    public OpenRecordingRemindProvider(OnConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public int computePriority() {
        // From type 1 gives 6; any other from type gives 2, and so does data that is null or not
        // OpenRecordingRemindData.
        if (getData() instanceof OpenRecordingRemindData) {
            if(((OpenRecordingRemindData) getData()).getFromType() != 1){
                return 2;
            }else{
                return 6;
            }
        }
        return 2;
    }

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), OpenRecordingRemindDialog.class.getSimpleName());
        }
    }

    @Override
    public OpenRecordingRemindDialog newDialog(OpenRecordingRemindData data) {
        // Null data gives from type -1 and an empty ride id.
        OpenRecordingRemindDialog dialog = OpenRecordingRemindDialog.newInstance(data != null ? data.getFromType() : -1, data != null ? data.getRideId() : "");
        dialog.setOnCallback(() -> {
            // A confirm is dropped while getDialog() returns null; a null callback also means the
            // confirm does nothing.
            if (getDialog() == null) {
                return;
            }
            if (callback != null) {
                callback.onConfirm();
            }
        });
        return dialog;
    }

    @Override
    public void bindData(OpenRecordingRemindDialog dialog, OpenRecordingRemindData data) {

    }

    public interface OnConfirmCallback {
        void onConfirm();
    }
}
