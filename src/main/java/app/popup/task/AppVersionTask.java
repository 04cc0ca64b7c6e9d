/*
 * Popup task that passes the host activity and the app version to
 * AppUpgradeUtils.autoDownloadUpgrade, then finishes immediately without waiting on any dialog.
 */
package app.popup.task;

import app.ads.AbsTask;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.util.AppUpgradeUtils;

/**
 * 应用更新弹窗
 */
public final class AppVersionTask extends AbsTask {

    @Override
    public void onStart() {
        super.onStart();
        AppUpgradeUtils.autoDownloadUpgrade(((BaseActivity) activity), DiDaApplicationLike.appVersion);
        finishWithoutData();
    }
}
