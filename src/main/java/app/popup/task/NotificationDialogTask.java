/*
 * Popup task that, for a logged-in user, asks NotificationDialogUtil to show the notification
 * dialog with a dismiss callback. It finishes on dismissal, or at once when the utility reports it
 * did not show.
 */
package app.popup.task;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.NotificationDialogUtil;

import app.ads.AbsTask;
import home.HomeView;

/**
 * 打开消息推送的弹窗
 */
public final class NotificationDialogTask extends AbsTask {

    private void onNotificationDismissed() {
        logDebug("notification dialog dismiss, next");
        finishWithoutData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!UserManager.isLoggedIn()) {
            finishWithoutData(); // the tasks queued after it (the interstitial after a login) run
            return;
        }

        // A getStatusBarHeight() result of 2 selects the driver action type; any other value
        // selects the passenger one.
        String actionType = ((HomeView) activity).getStatusBarHeight() == 2 ? "action_driver_index" : "action_passenger_index";

        // On a false return the task finishes here instead of in onNotificationDismissed.
        if (!NotificationDialogUtil.showNotificationDialogWithCallback(((BaseActivity) activity), actionType, this::onNotificationDismissed)) {
            logDebug("should not show notification dialog, next");
            finishWithoutData();
        }
    }
}
