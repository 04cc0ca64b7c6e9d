/*
 * Runs a launch step that shows a verification tips dialog to a logged-in user at most once per
 * day, and only while the locally cached verification status is untouched. It compares a per-user
 * stored date with today's compact date string. It then reads the name, license and vehicle flags
 * from the local verify cache. When the dialog is shown, today's date is stored before it opens,
 * and dismissal calls finish().
 */
package app.boot.task;

import android.text.TextUtils;

import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.me.widget.VerifyTipsDialog;

import app.launch.step.LaunchStep;
import app.util2.DriverVerifyHelper;
import app.util2.DateUtils2;
import com.belralor.booking.me.controller.UserManager;
import app.prefs.AppPreferences;

import javax.validation.constraints.NotNull;

public final class DriverVerifyTipsTask extends LaunchStep {

    @Override
    public void run2() {
        super.run2();
        if (!UserManager.isLoggedIn()) { // 用户未登录状态
            logInfo("user is not login state, next");
            finish();
        } else if (TextUtils.equals(getLastTipDate(), DateUtils2.getTodayCompact())) { // 拦截 - 一天最多展示一次
            logInfo("intercepted by interval time, next");
            finish();
        } else {
            DriverVerifyCacheDataEntity cacheDataEntity = DriverVerifyHelper.getLocalVerifyCache();
            // With no cache, a newly constructed entity is used, so its default getter values
            // decide whether the dialog shows.
            if (cacheDataEntity == null) {
                cacheDataEntity = new DriverVerifyCacheDataEntity();
            }
            boolean isNameAuthed = cacheDataEntity.getIs_pass_name_verify();
            int isLicenseAuthed = cacheDataEntity.getIs_pass_license_verify();
            int isVehicleAuthed = cacheDataEntity.getIs_pass_vehicle_verify();
            // 任一项认证状态不为初始值时拦截
            if (isNameAuthed || isLicenseAuthed != 0 || isVehicleAuthed != 0) {
                logInfo("intercepted by verify status, next");
                finish();
            } else {
                // The date is saved before showing, so a later launch on the same day is
                // intercepted no matter how this dialog is closed.
                saveTipDate();
                showVerifyTipsDialog();
            }
        }
    }

    private void showVerifyTipsDialog() {
        VerifyTipsDialog dialog = VerifyTipsDialog.newInstance();
        // Not cancelable, so the dismiss listener, and with it finish(), runs only when the dialog
        // is closed through its own controls.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(() -> { // 弹窗消失
            logInfo("dialog has been closed, next");
            finish();
        });
        dialog.show(activity.getSupportFragmentManager(), VerifyTipsDialog.class.getSimpleName());
    }

    @NotNull
    @Override
    public String getGroupName() {
        return DriverBootAdTask.class.getSimpleName();
    }

    public static String getLastTipDate() {
        return AppPreferences.getInstance().readUserString("sp_carpool_driver_verify_tips_dialog_date", "");
    }

    public static void saveTipDate() {
        AppPreferences.getInstance().cacheUserString("sp_carpool_driver_verify_tips_dialog_date", DateUtils2.getTodayCompact());
    }
}
