/*
 * Builds and shows the dialog that asks the user to turn on push notifications, obtaining the
 * dialog from NotificationDialogUtil rather than constructing it, and logs a missing-permission
 * event when the dialog is shown.
 */
package com.belralor.booking.driver.delegate;

import com.tortelix.dialogprovider.delegate.BaseDelegate;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.PushNotificationOpenDialogData;
import com.belralor.booking.util.NotificationDialogUtil;
import com.belralor.booking.util.PermissionEventUtils;

public class PushNotificationOpenDelegate extends BaseDelegate<PushNotificationOpenDialogData, AlertDialog> {
    /**
     * Set by newDialog from the data's action and read again in show3 to pick the dialog type for
     * the permission event.
     */
    public String action;

    @Override
    public void dismiss2() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public int computePriority() {
        return 3;
    }

    @Override
    public void show3() {
        if (getDialog() != null && getActivity() != null && !getActivity().isDestroyed()) {
            getDialog().show(getActivity().getSupportFragmentManager(), "PushNotificationOpenDialog");
            PermissionEventUtils.onNoPermissionEvent(getActivity(), "PERMISSION_DIDA_NOTIFICATION", NotificationDialogUtil.getDialogType(action), false, true);
        }
    }

    @Override
    public AlertDialog newDialog(PushNotificationOpenDialogData pushNotificationOpenDialogData) {
        // Reads the data through getData() rather than the parameter; when it is not a
        // PushNotificationOpenDialogData, the current action field and an empty ride id are used
        // instead.
        if (getData() instanceof PushNotificationOpenDialogData) {
            action = ((PushNotificationOpenDialogData) getData()).getAction();
            return NotificationDialogUtil.showDialogForRide((BaseActivity) getActivity(), action, ((PushNotificationOpenDialogData) getData()).getRideId());
        }
        return NotificationDialogUtil.showDialogForRide((BaseActivity) getActivity(), action, "");
    }

    @Override
    public void bindData(AlertDialog alertDialog, PushNotificationOpenDialogData pushNotificationOpenDialogData) {

    }
}
