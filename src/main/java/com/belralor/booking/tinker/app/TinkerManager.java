/*
 * Keeps process-wide static hooks for the Tinker hot-patch library: a stored ApplicationLike, a
 * one-time install guard, and a switch for upgrade-patch retry. installTinker passes the custom
 * load reporter, patch reporter, patch listener and ResultService to TinkerInstaller.install.
 * setTinkerApplicationLike must run before setUpgradeRetryEnable, because that method reads the
 * stored field.
 */
package com.belralor.booking.tinker.app;

import com.belralor.booking.tinker.reporter.DLoadReporter;
import com.belralor.booking.tinker.reporter.DPatchListener;
import com.belralor.booking.tinker.reporter.DPatchReporter;
import com.belralor.booking.tinker.service.ResultService;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

public class TinkerManager {

    private static final String TAG = "Tinker.TinkerManager";
    private static ApplicationLike applicationLike;

    /**
     * Guards installTinker so that a second call only logs a warning. It is set after install
     * returns, so an install that throws leaves it false.
     */
    private static boolean isInstalled = false;


    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    /**
     * Uses its parameter, not the static field, so this call does not record the instance that
     * getTinkerApplicationLike returns.
     */
    public static void installTinker(ApplicationLike applicationLike) {

        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        //DLoadReporter：补丁加载过程的回调
        //DPatchReporter：补丁合成过程的回调
        //DPatchListener：对收到的补丁文件做检查
        //ResultService：补丁合成结果服务
        TinkerInstaller.install(applicationLike, new DLoadReporter(applicationLike.getApplication()), new DPatchReporter(applicationLike.getApplication()),
                new DPatchListener(applicationLike.getApplication()), ResultService.class, new UpgradePatch());
        isInstalled = true;
    }

    public static void setTinkerApplicationLike(ApplicationLike applicationLike) {
        TinkerManager.applicationLike = applicationLike;
    }


    public static void setUpgradeRetryEnable(boolean enable) {
        // Throws NullPointerException unless setTinkerApplicationLike has already stored a
        // non-null instance.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

}
