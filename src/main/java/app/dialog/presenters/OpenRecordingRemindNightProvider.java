/*
 * Supplies a recording-reminder dialog whose confirm and night-dismiss events are forwarded to the
 * NightCallback given at construction. newDialog builds the dialog from the data's from type, ride
 * id and night flag. It attaches the forwarding listener before returning the dialog to the base.
 */
package app.dialog.presenters;

import com.belralor.booking.entity.OpenRecordingRemindNightData;
import com.belralor.booking.record.dialog.OpenRecordingRemindNightDialog;

import app.dialog.delegate.ScopedDelegate;

public class OpenRecordingRemindNightProvider extends ScopedDelegate<OpenRecordingRemindNightData, OpenRecordingRemindNightDialog> {
    
    /**
     * May be null; each forwarded event checks it first, so a provider built without a callback
     * ignores both events.
     */
    public NightCallback callback;
    
    public OpenRecordingRemindNightProvider(NightCallback callback) {
        this.callback = callback;
    }

    @Override
    public int computePriority() {
        // Fixed at 9, whatever the data.
        return 9;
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
            getDialog().show(getActivity().getSupportFragmentManager(), OpenRecordingRemindNightDialog.class.getSimpleName());
        }
    }

    @Override
    public OpenRecordingRemindNightDialog newDialog(OpenRecordingRemindNightData data) {
        // With null data the dialog gets from type -1, an empty ride id and night false, because
        // the short-circuit && yields false.
        OpenRecordingRemindNightDialog dialog = OpenRecordingRemindNightDialog.newInstance(data != null ? data.getFromType() : -1, 
                data != null ? data.getRideId() : "",
                data != null && data.isNight());
        dialog.setOnCallback(new OpenRecordingRemindNightDialog.OnCallback() {
            @Override
            public void onConfirm() {
                // When getDialog() returns null at the time of the event, the event is dropped and
                // the callback is not called; onDismissNight below follows the same rule.
                if (getDialog() == null) {
                    return;
                }
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onDismissNight() {
                if (getDialog() == null) {
                    return;
                }
                if (callback != null) {
                    callback.onDismissNight();
                }
            }
        });
        return dialog;
    }

    @Override
    public void bindData(OpenRecordingRemindNightDialog dialog, OpenRecordingRemindNightData data) {

    }

    public interface NightCallback {
        void onConfirm();

        void onDismissNight();
    }
}
