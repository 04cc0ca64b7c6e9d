/*
 * Shows a verification tips dialog at most once per calendar day to a logged-in user whose locally
 * cached verification data shows none of name, license or vehicle verification passed. The last
 * shown date is stored per user as a compact date string and compared with today's before the
 * cache is read. The date is saved before the dialog is shown, so the dialog counts as shown even
 * if it is closed at once. Its dismissal ends the task.
 */
package com.belralor.booking.home.controller.task.driver;

import android.text.TextUtils;

import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.VerifyTipsDialog;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.VerifyUtil;

import javax.validation.constraints.NotNull;

import app.ads.AbsTask;
import storage2.UserPrefs;

public final class DriverVerifyTipsTask extends AbsTask {
    /**
     * Returns an empty string when nothing is stored, which cannot equal today's date, so the
     * first run passes the daily check.
     */
    public static String getLastShownDate() {
        return UserPrefs.getInstance().getStringForUser("sp_carpool_driver_verify_tips_dialog_date", "");
    }

    public static void saveShownDate() {
        UserPrefs.getInstance().cacheStringForUser("sp_carpool_driver_verify_tips_dialog_date", DateUtils2.currentDateCompact());
    }

    private void onDialogDismissed() {
        logDebug("dialog has been closed, next");
        finishWithoutData();
    }

    public final void showVerifyTipsDialog() {
        VerifyTipsDialog dialog = VerifyTipsDialog.newInstance();
        // Back presses and outside taps cannot dismiss it, so the task finishes only once the
        // dialog's own controls close it.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(() -> onDialogDismissed());
        dialog.show(this.activity.getSupportFragmentManager(), VerifyTipsDialog.class.getSimpleName());
    }

    @Override
    @NotNull
    public String getPageTag() {
        return DriverCertifyAdTask.class.getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!UserManager.isLoggedIn()) {
            logDebug("user is not login state, next");
            finishWithoutData();
        } else if (TextUtils.equals(getLastShownDate(), DateUtils2.currentDateCompact())) {
            // Shown at most once per day
            logDebug("intercepted by interval time, next");
            finishWithoutData();
        } else {
            DriverVerifyCacheDataEntity localDriverVerifyCacheData = VerifyUtil.getLocalVerifyInfo();
            // A missing local cache is replaced by a new entity so the status checks below need no
            // null checks of their own.
            DriverVerifyCacheDataEntity driverVerifyCacheData = localDriverVerifyCacheData != null ? localDriverVerifyCacheData : new DriverVerifyCacheDataEntity();
            // The name flag is a boolean while license and vehicle are ints; a true name flag, or
            // any nonzero license or vehicle value, blocks the dialog.
            if (driverVerifyCacheData.getIs_pass_name_verify() || driverVerifyCacheData.getIs_pass_license_verify() != 0 || driverVerifyCacheData.getIs_pass_vehicle_verify() != 0) {
                logDebug("intercepted by verify status, next");
                finishWithoutData();
                return;
            }
            // Saving first means a second run on the same day stops at the date check even if
            // showing fails.
            saveShownDate();
            showVerifyTipsDialog();
        }
    }
}
