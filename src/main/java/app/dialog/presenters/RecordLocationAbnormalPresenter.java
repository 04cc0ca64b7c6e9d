/*
 * Shows a location-abnormal warning dialog through the scoped delegate lifecycle and passes its
 * button events to a listener. newDialog creates the dialog from the data's title, content, type
 * and ride id. When data is null it uses empty strings and type 0 instead. It also installs a
 * callback that relays cancel, with its type, and confirm to the listener held since construction.
 * show3 attaches the dialog to the activity's fragment manager, dismiss2 closes it, and bindData
 * does nothing.
 */
package app.dialog.presenters;

import com.belralor.booking.dialog.RecordLocationAbnormalDialog;
import com.belralor.booking.entity.RecordLocationAbnormalData;

import app.dialog.delegate.ScopedDelegate;

/**
 * 顺风车定位异常失效Dialog
 */
public class RecordLocationAbnormalPresenter extends ScopedDelegate<RecordLocationAbnormalData, RecordLocationAbnormalDialog> {

    public RecordLocationAbnormalListener listener;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    public RecordLocationAbnormalPresenter(RecordLocationAbnormalListener listener) {
        this.listener = listener;
    }


    @Override
    public void dismiss2() {
        if (getDialog() != null)
            getDialog().dismiss();
    }

    @Override
    public void show3() {
        if (getDialog() == null || getActivity() == null || getActivity().isDestroyed())
            return;
        // The fragment tag comes from RecordLocationAbnormalDialog, so a tag lookup has to use
        // that name.
        getDialog().show(getActivity().getSupportFragmentManager(), RecordLocationAbnormalDialog.class.getSimpleName());


    }

    @Override
    public RecordLocationAbnormalDialog newDialog(RecordLocationAbnormalData data) {
        // Each argument is null-checked on its own, so a null data still yields a dialog with
        // empty title, content and ride id and type 0.
        RecordLocationAbnormalDialog dialog = RecordLocationAbnormalDialog.newInstance(data != null ? data.getTitle() : "", data != null ? data.getContent() : "", data != null ? data.getType() : 0, data != null ? data.getRideId() : "");
        dialog.setListener(new RecordLocationAbnormalDialog.AbnormalDialogListener() {
            @Override
            public void onCancel(int type) {
                // Drops the click when the delegate no longer holds a dialog or no listener was
                // given, so a null listener is tolerated.
                if (getDialog() == null || listener == null)
                    return;
                listener.onTypeSelected(type);
            }

            @Override
            public void onConfirm() {
                if (getDialog() == null || listener == null)
                    return;
                listener.onConfirm();
            }
        });
        return dialog;
    }


    @Override
    public void bindData(RecordLocationAbnormalDialog dialog, RecordLocationAbnormalData data) {

    }

    @Override
    public int computePriority() {
        // Priority 9, the highest value among the presenters shown here.
        return 9;
    }


    public interface RecordLocationAbnormalListener {
        void onTypeSelected(int type);

        void onConfirm();
    }
}
