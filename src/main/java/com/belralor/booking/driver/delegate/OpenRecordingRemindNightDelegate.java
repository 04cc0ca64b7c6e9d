/*
 * Builds and shows the night variant of the open-recording reminder and relays its two events,
 * confirm and night dismissal, to a NightCallback given at construction. newDialog passes the
 * from-type, ride id and night flag to the factory, substituting -1, "" and false for null data,
 * then attaches an anonymous listener. Priority is a fixed 9.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.entity.OpenRecordingRemindNightData;
import com.belralor.booking.record.dialog.OpenRecordingRemindNightDialog;

public class OpenRecordingRemindNightDelegate extends BaseDelegate<OpenRecordingRemindNightData, OpenRecordingRemindNightDialog> {
    public NightCallback callback;

    public OpenRecordingRemindNightDelegate(NightCallback callback) {
        this.callback = callback;
    }

    @Override
    public OpenRecordingRemindNightDialog newDialog(OpenRecordingRemindNightData data) {
        OpenRecordingRemindNightDialog newDialog = OpenRecordingRemindNightDialog.newInstance(data != null ? data.getFromType() : -1, data != null ? data.getRideId() : "", data != null ? data.isNight() : false);
        // Each handler forwards only when the delegate still has a dialog and a callback is set;
        // otherwise the event is dropped without error.
        newDialog.setOnCallback(new OpenRecordingRemindNightDialog.OnCallback() {
            @Override
            public void onConfirm() {
                if (getDialog() != null && callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onDismissNight() {
                if (getDialog() != null && callback != null) {
                    callback.onDismissNight();
                }
            }
        });
        return newDialog;
    }

    @Override
    public void bindData(OpenRecordingRemindNightDialog dialog, OpenRecordingRemindNightData data) {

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
            getDialog().show(getActivity().getSupportFragmentManager(), OpenRecordingRemindNightDialog.class.getSimpleName());
        }
    }


    /**
     * Receives the confirm and night-dismiss events forwarded by the listener that newDialog
     * attaches.
     */
    public interface NightCallback {
        void onConfirm();

        void onDismissNight();
    }
}
