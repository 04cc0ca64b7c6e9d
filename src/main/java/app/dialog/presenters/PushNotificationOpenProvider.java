/*
 * Supplies a notification-permission alert at fixed priority 1. newDialog reads the action and
 * ride id from the data the base holds, keeps the action in a field and gets the dialog from
 * NotificationDialogUtil. show3 later reuses that stored action to report the missing-permission
 * event, so newDialog must run before show3 for the report to carry it.
 */
package app.dialog.presenters;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.PushNotificationOpenDialogData;

import app.dialog.delegate.ScopedDelegate;
import com.belralor.booking.util.NotificationDialogUtil;
import app.util2.PermissionTracker;

public class PushNotificationOpenProvider extends ScopedDelegate<PushNotificationOpenDialogData, AlertDialog> {
    
    /**
     * Set only when the base data is PushNotificationOpenDialogData; otherwise it keeps its
     * earlier value, null if never set.
     */
    public String action;

    @Override
    public int computePriority() {
        return 1;
    }

    @Override
    public void dismiss2() {

    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), "PushNotificationOpenDialog");
            PermissionTracker.onNoPermissionEvent(getActivity(), "PERMISSION_DIDA_NOTIFICATION", NotificationDialogUtil.getDialogType(action), false, true);
        }
    }

    @Override
    public AlertDialog newDialog(PushNotificationOpenDialogData data) {
        if (getData() instanceof PushNotificationOpenDialogData) {
            action = ((PushNotificationOpenDialogData) getData()).getAction();
            // getActivity() is cast to BaseActivity, so the host activity must be one; the data
            // parameter is ignored in favour of getData().
            return NotificationDialogUtil.showDialogForRide(((BaseActivity) getActivity()), action, ((PushNotificationOpenDialogData) getData()).getRideId());

        } else {
            return NotificationDialogUtil.showDialogForRide(((BaseActivity) getActivity()), action, "");
        }
    }

    @Override
    public void bindData(AlertDialog dialog, PushNotificationOpenDialogData data) {

    }
}
