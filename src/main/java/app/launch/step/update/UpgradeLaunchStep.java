/*
 * Launch step that checks whether a newer app version is available and, if so, offers it in an
 * update dialog. A forced update always leads to the dialog. A normal update does so only when
 * shouldNotifyToday also agrees. With no update, the step finishes at once. autoDownload runs at
 * the end of run2 on both paths, whether or not a dialog was set up.
 */
package app.launch.step.update;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.UpdateDialogFragment;
import com.belralor.booking.entity.AppVersion;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.launch.step.LaunchStep;
import app.util2.AppUpgradeUtils;

public final class UpgradeLaunchStep extends LaunchStep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static helpers that let the anonymous listener log through the enclosing step.
     */
    public static void logClick(UpgradeLaunchStep upgradeLaunchStep, String message) {
        upgradeLaunchStep.logInfo(message);
    }

    public static void logCancel(UpgradeLaunchStep upgradeLaunchStep, String message) {
        upgradeLaunchStep.logInfo(message);
    }

    /**
     * The host activity must be a BaseActivity, or the casts below fail.
     */
    @Override
    public void run2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14151, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.run2();
        boolean hasUpdate = false;
        final AppVersion appVersion = DiDaApplicationLike.appVersion;
        if (AppUpgradeUtils.isForceUpdate(appVersion)) {
            logInfo("new force version is available");
            hasUpdate = true;
        } else if (AppUpgradeUtils.needsUpdate(appVersion) && AppUpgradeUtils.shouldNotifyToday()) {
            logInfo("new version is available");
            hasUpdate = true;
        }
        if (hasUpdate) {
            // When the dialog is set up, the step finishes only from onUpgrade or onCancelUpgrade.
            AppUpgradeUtils.showUpdateDialogOnce((BaseActivity) this.activity, appVersion, new UpdateDialogFragment.UpdateActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onUpgrade() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14152, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The upgrade is started before the click is logged and the step finished, so
                    // the next steps run while the install or download proceeds.
                    AppUpgradeUtils.installOrDownloadApk((BaseActivity) UpgradeLaunchStep.this.activity, appVersion, 100);
                    UpgradeLaunchStep.logClick(UpgradeLaunchStep.this, "app upgrade clicked");
                    UpgradeLaunchStep.this.finish();
                }

                @Override
                public void onCancelUpgrade() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14153, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    UpgradeLaunchStep.logCancel(UpgradeLaunchStep.this, "app upgrade canceled, next");
                    UpgradeLaunchStep.this.finish();
                }

                // This does not finish the step; only onUpgrade and onCancelUpgrade do.
                @Override
                public void onOpenMiniProgram() {
                }
            });
        } else {
            logInfo("new version is unavailable, next");
            finish();
        }
        // Runs after finish on the no-update path too, so an ended step does not stop the
        // automatic download call.
        AppUpgradeUtils.autoDownload((BaseActivity) this.activity, appVersion);
    }
}
