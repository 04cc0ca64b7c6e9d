/*
 * Runs the in-app upgrade flow on static state. checkForUpgrade fetches upgrade info once per
 * process, uses needUpdate and isBelowMinVersion to decide whether to prompt and whether the
 * prompt is forced, and keeps the dialog in sCarUpgradeDialog. Both the dialog listener and
 * onInstallPermissionResult end in installOrDownloadApk. That method installs an APK already on
 * disk (optionally after an MD5 check on a pool thread), opens a browser when in-app downloading
 * is unavailable, or downloads with a progress dialog kept in sCarProgressDialog.
 * autoDownloadUpgrade pre-downloads on Wi-Fi behind guards that read the same flags and
 * preferences.
 */
package com.belralor.booking.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.UpdateDialogFragment;
import com.belralor.booking.dialog.UpdateProgressNewDialog;
import com.belralor.booking.entity.AppVersion;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.InstallTaskInnerAppCompletedEvent;
import com.belralor.booking.tab.model.TabNameEnum;
import storage2.UserPrefs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * App 升级统一入口工具类。
 * <p>
 * 功能：
 * <ul>
 *   <li>获取升级信息</li>
 *   <li>展示/管理升级对话框</li>
 *   <li>执行升级逻辑（下载安装）</li>
 *   <li>处理安装权限回调</li>
 *   <li>管理进度对话框</li>
 *   <li>版本号比较、偏好设置读写等通用功能</li>
 * </ul>
 */
public final class AppUpgradeUtils {

    /**
     * Every member is static, so construction is refused with a RuntimeException.
     */
    public AppUpgradeUtils() {
        throw new RuntimeException("AppUpgradeUtils should not be instantiated");
    }

    // ==================== 升级类型常量 ====================

    /**
     * 普通升级（可跳过）
     */
    public static final int UPDATE_TYPE_NORMAL = 100;

    /**
     * 强制升级（不可跳过）
     */
    public static final int UPDATE_TYPE_FORCE = 200;

    /**
     * 跳转小程序后的升级类型
     */
    public static final int INSTALL_PERMISSION_REQUEST = 300;

    // ==================== 内部常量 ====================

    public static final String KEY_OS = "os";
    public static final String KEY_APP = "app";
    public static final String KEY_VERSION = "version";
    public static final String KEY_FROM = "from";

    public static final String KEY_COMMIT = "commit";

    public static final String VALUE_OS_ANDROID = "Android";
    public static final String VALUE_APP_CAR = "Car";

    /**
     * from=about 表示用户在关于页面手动检查更新
     */
    public static final String FROM_ABOUT = "about";

    public static final String VALUE_APP_CAR_DRIVER = "CarDriver";
    /**
     * getVersionTag joins app type and commit with this, giving "Car#38057677" outside the release
     * channel and "CarDriver#38057677" inside it.
     */
    public static final String SEPARATOR = "#";

    // ==================== 内部变量 ====================

    /**
     * 标记首页是否已经弹过升级弹窗，只弹一次。
     */
    public static boolean sUpgradeDialogShown;

    /**
     * 标记是否已请求过安装权限，防止重复弹窗。
     */
    public static boolean sHasInstallApkPermissionBeLaunched;

    /**
     * 当前升级弹窗实例
     */
    public static DialogFragment sCarUpgradeDialog;

    /**
     * 当前进度弹窗实例
     */
    public static UpdateProgressNewDialog sCarProgressDialog;

    // ==================== 回调接口 ====================

    /**
     * 异步获取 App 版本信息结果的回调，失败与网络错误时不做处理。
     */
    public abstract static class AppVersionCallback<T> extends NetClient.ResultCallback<T> {
        /**
         * Both bodies are empty, so a server failure or network error ends the check silently,
         * with no dialog and no cached AppVersion update.
         */
        @Override
        public void onFail(BaseEntity failed) {
        }

        @Override
        public void onNetError(Exception e) {
        }
    }

    // ==================== 升级信息获取 ====================

    /**
     * 获取升级信息。
     *
     * @param manual 是否是关于中手动更新
     * @param cb     回调
     */
    public static void fetchUpgradeInfo(boolean manual, @Nullable AppVersionCallback<AppVersion> cb) {
        // The query always carries os, app type, local version and commit; from=about is added
        // only for a manual check.
        Map<String, String> params = new HashMap<>();

        params.put(KEY_OS, VALUE_OS_ANDROID);

        if (ProviderConfig.isReleaseChannel()) {
            // CarDriver
            params.put(KEY_APP, VALUE_APP_CAR_DRIVER);
        } else {
            // Car
            params.put(KEY_APP, VALUE_APP_CAR);
        }

        // These literals must match those that compareVersion, needUpdate, getVersionTag and
        // isVersionTagMatched treat as the running build, or the server's answer and the local
        // comparisons would disagree.
        params.put(KEY_VERSION, "10.40.2");

        params.put(KEY_COMMIT, "38057677");

        if (manual) {
            params.put(KEY_FROM, FROM_ABOUT);
        }

        ChannelHelper.getInstance().getAsync("publish/api/upgrade", params, cb);
    }

    // ==================== 升级对话框展示 ====================

    /**
     * 展示升级对话框，会先 dismiss 已存在的同类型对话框再创建新的。
     * 用于首页自动升级场景。
     *
     * @param activity     宿主 Activity
     * @param appVersion   升级信息
     * @param isForce      是否强制更新
     * @param actionListener 回调：继续升级、稍后升级
     * @return 新创建的升级对话框
     */
    public static DialogFragment showUpdateDialog(@NonNull final BaseActivity activity,
            @NonNull final AppVersion appVersion, final boolean isForce,
            @NonNull final UpdateDialogFragment.UpdateActionListener actionListener) {
        // 标记已经弹过首页升级 Dialog
        sUpgradeDialogShown = true;
        // The flag is raised before the dialog is added. From then on checkForUpgrade returns at
        // once until resetUpgradeDialogShown clears it.
        return displayUpdateDialog(activity, appVersion, isForce, actionListener);
    }

    /**
     * 展示升级对话框内部实现。
     *
     * @param activity       宿主 Activity
     * @param appVersion     升级信息
     * @param isForce        是否强制更新
     * @param actionListener 回调
     * @return 新创建的升级对话框
     */
    public static DialogFragment displayUpdateDialog(@NonNull BaseActivity activity,
            @NonNull AppVersion appVersion, final boolean isForce,
            @NonNull final UpdateDialogFragment.UpdateActionListener actionListener) {
        // dismiss 已存在的
        Fragment existing = activity.getSupportFragmentManager()
                .findFragmentByTag(UpdateDialogFragment.class.getSimpleName());

        // The lookup uses the same tag as the add below, so the dialog from an earlier call is
        // replaced, not stacked. The catch keeps a failing dismiss from stopping the new dialog.
        try {
            if (existing instanceof UpdateDialogFragment) {
                ((UpdateDialogFragment) existing).dismissAllowingStateLoss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // 创建新实例

        final UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(appVersion,
                isForce, "user_check")
                .setListener(actionListener);

        // commitAllowingStateLoss adds the dialog even after the activity has saved its state,
        // where a plain commit would throw. The dialog may then not be restored when the activity
        // is recreated.
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, UpdateDialogFragment.class.getSimpleName())
                .commitAllowingStateLoss();

        return dialog;
    }

    // ==================== MD5 校验安装 ====================

    /**
     * 在线程池中计算 MD5，通过 mainHandler 在 UI 线程触发安装。
     *
     * @param context   上下文
     * @param appVersion 升级信息
     * @param apkFile   已下载的 APK 文件
     */
    public static void verifyDownloadedApk(@NonNull final Context context, @NonNull final AppVersion appVersion,
            @NonNull final File apkFile) {
        // Returns at once. Hashing runs on a ThreadManager worker and the install or delete step
        // follows later on the main thread, so callers must not assume the APK is installed, or
        // still present, when this returns.
        ThreadManager.execute(new ApkMd5Task(apkFile, appVersion, context));
    }

    // ==================== 版本比较 ====================

    /**
     * 比较本地版本与远程版本。
     *
     * @param remoteVersion 远程版本号
     * @return 1 表示本地版本更新，0 表示一致，-1 表示远程版本更新
     */
    public static int compareVersion(String remoteVersion) {
        String version1 = "10.40.2".replace("V", "").replace("v", "");
        // A null remote counts as equal, so a missing minversion never forces an update.
        if (remoteVersion == null) {
            return 0;
        }

        String version2 = remoteVersion.replace("V", "").replace("v", "");
        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");
        int i = 0;
        int n1 = Math.max(vals1.length, vals2.length);
        if (n1 > vals2.length) {
            // 进行版本号位数补全
            String[] tmpVals = new String[n1];
            for (int j = 0; j < tmpVals.length; j++) {
                if (j < vals2.length) {
                    tmpVals[j] = vals2[j];
                } else {
                    tmpVals[j] = "0";
                }
            }
            vals2 = tmpVals;
        }
        while (i < n1) {
            try {
                // 本地版本号位数不足时按 0 比较
                int i1 = Integer.valueOf(i < vals1.length ? vals1[i] : "0");
                int i2 = Integer.valueOf(vals2[i]);
                if (i1 < i2) {
                    return -1;
                } else if (i1 > i2) {
                    return 1;
                } else {
                    i++;
                }
            } catch (Exception e) {
                // A non-numeric or empty part, such as "2-beta" or the gap in "10..2", throws
                // NumberFormatException. The loop then stops and 0 is returned, so the versions
                // count as equal from that part on.
                e.printStackTrace();
                break;
            }
        }

        return 0;
    }

    // ==================== 进度对话框 ====================

    /**
     * 当前进度弹窗实例（外部只读访问）
     */
    @Nullable
    public static UpdateProgressNewDialog getProgressDialogRef() {
        // onProgress reads the dialog through here at call time, so it sees the current instance,
        // not one captured earlier.
        return sCarProgressDialog;
    }

    /**
     * 当前升级弹窗实例（外部只读访问）
     */
    @Nullable
    public static DialogFragment getUpgradeDialogRef() {
        return sCarUpgradeDialog;
    }

    /**
     * 取消进度对话框。
     */
    public static void dismissProgressDialogQuietly() {
        // Dismisses only an existing dialog that reports itself showing. The field keeps its
        // reference afterwards.
        if (sCarProgressDialog != null && sCarProgressDialog.isShowing()) {
            sCarProgressDialog.dismissAllowingStateLoss();
        }
    }

    // ==================== 偏好读写 ====================

    /**
     * 保存上次通知升级的日期（yyyyMMdd 格式）。
     *
     * @param date 日期字符串
     */
    public static void saveLastNotifyDate(String date) {
        // Stored under the key that getLastNotifyDate reads. isNotifyDateOutdated compares it as
        // text with today's compact date, so it must be a zero-padded yyyyMMdd string for the
        // ordering to hold.
        UserPrefs.getInstance().cacheString("last_notify_update_date", date);
    }

    /**
     * 设置 WIFI 下是否自动下载升级包。
     *
     * @param enable true 为开启（默认开启）
     */
    public static void setAutoDownloadFromWifi(boolean enable) {
        // Per-user key read by isAutoDownloadOnWifi, which defaults to true when nothing was
        // saved.
        UserPrefs.getInstance().cacheBooleanForUser("sp_autodown_from_wifi", enable);
    }

    // ==================== 内部状态访问 ====================

    /**
     * 重置首页升级弹窗已弹出的标记。
     */
    public static void resetUpgradeDialogShown() {
        sUpgradeDialogShown = false;
    }

    @Nullable
    public static DialogFragment getUpgradeDialog() {
        return sCarUpgradeDialog;
    }

    @Nullable
    public static DialogFragment setUpgradeDialog(@Nullable DialogFragment dialog) {
        return sCarUpgradeDialog = dialog;
    }

    // ==================== 内部工具方法 ====================

    public static boolean isAutoDownloadOnWifi() {
        return UserPrefs.getInstance().getBooleanForUser("sp_autodown_from_wifi", true);
    }

    @NonNull
    public static String getLastNotifyDate() {
        // The empty default means no date was ever saved, which isNotifyDateOutdated treats as
        // outdated.
        return UserPrefs.getInstance().getString2("last_notify_update_date", "");
    }

    /**
     * 获取当前 App 的版本标记字符串。
     * 格式：{appType}#38057677
     *
     * @return 版本标记字符串
     */
    @NonNull
    public static String getVersionTag() {
        return getAppType() + SEPARATOR + "38057677";
    }

    @NonNull
    public static String getAppType() {
        return ProviderConfig.isReleaseChannel() ? VALUE_APP_CAR_DRIVER : VALUE_APP_CAR;
    }

    // ==================== 安装权限回调处理 ====================

    /**
     * 处理安装权限申请结果。
     * <p>
     * 成功后自动执行安装流程，失败时提示权限申请失败。
     *
     * @param requestCode 请求码
     * @param resultCode  resultCode（应为 RESULT_OK）
     * @param activity    宿主 Activity
     * @param appVersion  当前升级版本信息
     * @param hostFragment 升级对话框，开始下载时关闭
     */
    public static void onInstallPermissionResult(int requestCode, int resultCode,
            @NonNull BaseActivity activity, @Nullable AppVersion appVersion,
            DialogFragment hostFragment) {
        // Installation continues only when the result is RESULT_OK and the system now allows
        // package installs; any other case shows the failure toast. With permission granted but
        // needUpdate false, for example for a null appVersion, nothing happens.
        if (resultCode == Activity.RESULT_OK && PermissionHelper.canInstallPackages(activity)) {
            if (needUpdate(appVersion)) {
                // 如果需要升级，则重新进行升级
                Objects.requireNonNull(appVersion);
                // requestCode becomes the update type, so a request made with
                // INSTALL_PERMISSION_REQUEST still opens the mini program. startInstallFlow also
                // raises sHasInstallApkPermissionBeLaunched, which blocks autoDownloadUpgrade;
                // nothing in this class clears it.
                startInstallFlow(activity, appVersion,
                        requestCode, hostFragment);
            }
        } else {
            ToastUtil.showToastText("权限申请失败");
        }
    }

    // ==================== 自动下载升级包 ====================

    /**
     * WIFI 下自动下载升级包。
     *
     * @param activity   宿主 Activity
     * @param appVersion 升级信息
     */
    public static void autoDownloadUpgrade(@NonNull BaseActivity activity,
            @Nullable AppVersion appVersion) {
        // 1：已请求过安装权限时不执行下载
        // 2：无需更新
        // 3：低于最低版本（强制升级）时不自动下载
        // 4：非WIFI不需要进行预下载
        // 5：未开启 WIFI 下自动下载
        // 6：今天还未提示过升级时不自动下载
        if ( sHasInstallApkPermissionBeLaunched) {
            return;
        }

        if (!needUpdate(appVersion)) {
            return;
        }

        // A forced update is left to the dialog in checkForUpgrade, so it is never pre-downloaded
        // here.
        if (isBelowMinVersion(appVersion)) {
            return;
        }

        if (!NetUtil.isWifi(activity)) {
            return;
        }

        if (!isAutoDownloadOnWifi()) {
            return;
        }

        // This is true until today's prompt date has been saved, so auto-download runs only once
        // the stored notify date is today or later.
        if (isNotifyDateOutdated()) {
            return;
        }

        // 自动下载升级包
        Objects.requireNonNull(appVersion);
        // Hands over the download URL, version and server MD5, calling register() before
        // checkAndDownload.
        UpgradeManager.getInstance().register().checkAndDownload(appVersion.getDownload(),
                appVersion.getVersion(), appVersion.getMdSign());
    }

    // ==================== 手动检查升级 ====================

    /**
     * 首页检查升级入口。
     * <p>
     * 只弹一次。如果需要升级，弹出升级提示框。
     *
     * @param activity 宿主 Activity
     */
    public static void checkForUpgrade(@NonNull BaseActivity activity) {
        // 首页弹窗整个进程内只弹一次，先检查是否弹过
        if (sUpgradeDialogShown) {
            return;
        }

        fetchUpgradeInfo(false, new AppVersionCallback<AppVersion>() {
            @Override
            public void onResponse(AppVersion appVersion) {
                // 更新全局缓存
                DiDaApplicationLike.appVersion = appVersion;

                final boolean needUpdate = needUpdate(appVersion);
                final boolean isForceUpdate = isBelowMinVersion(appVersion);

                if (!needUpdate) {
                    // 无需更新
                    return;
                }

                // A forced update ignores the daily limit. A normal update is shown only while the
                // last notify date is empty or earlier than today; this method does not save that
                // date.
                if (isForceUpdate || isNotifyDateOutdated()) {
                    // 强制升级 or 今天之前未提示过

                    // 如果之前的弹窗还在，先dismiss
                    try {
                        // Dismisses the dialog stored by an earlier check. The catch keeps a
                        // failing dismiss from blocking the new prompt.
                        if (getUpgradeDialog() != null) {
                            getUpgradeDialog().dismissAllowingStateLoss();
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    DialogFragment dialog = showUpdateDialog(
                            activity, appVersion, isForceUpdate,
                            new UpdateDialogFragment.UpdateActionListener() {
                                @Override
                                public void onUpgrade() {
                                    // The type is passed on as the request code, so
                                    // installOrDownloadApk treats this entry as a regular upgrade
                                    // that may jump to an app store.
                                    int updateType = isForceUpdate ? UPDATE_TYPE_FORCE
                                            : UPDATE_TYPE_NORMAL;
                                    // Without install permission, the settings screen opens with
                                    // the update type as request code and the flow stops here.
                                    // onInstallPermissionResult is the method that resumes it from
                                    // that result.
                                    if (!PermissionHelper.canInstallPackages(activity)) {
                                        PermissionHelper.openUnknownAppSourcesSettings(
                                                activity, updateType);
                                        return;
                                    }

                                    // The stored upgrade dialog goes in as hostFragment, so it is
                                    // dismissed when an in-app download starts.
                                    installOrDownloadApk(activity, appVersion,
                                            updateType, getUpgradeDialog());
                                }

                                // Cancelling changes no state. sUpgradeDialogShown stays true, so
                                // the home check will not prompt again in this process.
                                @Override
                                public void onCancelUpgrade() {
                                }

                                @Override
                                public void onOpenMiniProgram() {
                                    // INSTALL_PERMISSION_REQUEST makes installOrDownloadApk skip
                                    // the app-store jump and open the mini program before
                                    // installing or downloading.
                                    int updateType = INSTALL_PERMISSION_REQUEST;
                                    if (!PermissionHelper.canInstallPackages(activity)) {
                                        PermissionHelper.openUnknownAppSourcesSettings(
                                                activity, updateType);
                                        return;
                                    }

                                    installOrDownloadApk(activity, appVersion,
                                            updateType, getUpgradeDialog());
                                }
                            });
                    setUpgradeDialog(dialog);
                }
            }
        });
    }

    // ==================== 升级业务方法 ====================

    /**
     * 校验本地 APK 文件的 MD5。
     */
    public static boolean isMd5Match(String serverMd5, String localMd5) {
        // An empty server digest returns true, so the install goes ahead unverified. Case is
        // ignored, so an uppercase server digest matches a lowercase local one.
        if (TextUtils.isEmpty(serverMd5)) {
            // 服务器没有配置 MD5，跳过 MD5 校验
            return true;
        } else if (TextUtils.isEmpty(localMd5)) {
            return false;
        }

        return localMd5.equalsIgnoreCase(serverMd5);
    }

    /**
     * App 是否需要更新。
     */
    public static boolean needUpdate(@Nullable AppVersion appVersion) {
        if (appVersion == null) {
            return false;
        }

        if (!hasValidVersionInfo(appVersion)) {
            return false;
        }

        // First case: the server version is newer. For example, remote 10.41.0 against local
        // 10.40.2 gives -1.
        boolean needToUpploadCuurentVersion = compareVersion(appVersion.getVersion()) == -1;
        if (needToUpploadCuurentVersion) {
            return true;
        }
        // 版本号相同但 commit 与服务端下发的不同时，也需要更新
        needToUpploadCuurentVersion = compareVersion(appVersion.getVersion()) == 0
                && !"38057677".equals(appVersion.getCommit());
        // Second case: the version is the same but the commit differs, including when the server
        // sends no commit.
        if (needToUpploadCuurentVersion) {
            return true;
        }

        // Last case: below the minimum even though the offered version is not newer. For example,
        // version 10.40.1 with minversion 10.41 still returns true.
        return isBelowMinVersion(appVersion);
    }

    /**
     * 是否低于最低版本，强制升级。
     */
    public static boolean isBelowMinVersion(@Nullable AppVersion appVersion) {
        if (appVersion == null) {
            return false;
        }

        // A version and a download URL are required even though only minversion is compared. An
        // empty or null minversion compares as equal and never forces an update.
        if (!hasValidVersionInfo(appVersion)) {
            return false;
        }

        return compareVersion(appVersion.getMinversion()) == -1;
    }

    /**
     * 是否是当前 App 的版本信息。
     *
     * @param versionTag 保存的版本标记
     * @return true 表示与当前版本标记或 commit 一致
     */
    public static boolean isVersionTagMatched(@Nullable String versionTag) {
        // Accepts either the full tag or the bare commit. Outside the release channel,
        // "Car#38057677" and "38057677" match, while "CarDriver#38057677" matches neither; empty
        // or null always fails.
        if (TextUtils.isEmpty(versionTag)) {
            return false;
        }

        if (versionTag.equals(getVersionTag())) {
            return true;
        }

        return "38057677".equals(versionTag);
    }

    /**
     * 开始安装流程。
     */
    public static void startInstallFlow(@NonNull BaseActivity activity, @NonNull AppVersion appVersion,
            int requestCode, DialogFragment hostFragment) {
        // Raised before installing, so autoDownloadUpgrade does nothing afterwards in this
        // process.
        sHasInstallApkPermissionBeLaunched = true;
        
        installOrDownloadApk(activity, appVersion, requestCode,
                hostFragment);
    }

    /**
     * 安装已下载的 apk，未下载时执行下载并显示下载进度弹窗。
     */
    public static void installOrDownloadApk(@NonNull BaseActivity activity, @NonNull AppVersion appVersion,
            int requestCode, DialogFragment hostFragment) {
        final boolean isForceUpdate = isBelowMinVersion(appVersion);
        final boolean isPermissionRequest = requestCode == INSTALL_PERMISSION_REQUEST;

        // 非小程序入口时：如需跳转应用市场，发送事件后直接返回
        if (!isPermissionRequest && MarketUtils.shouldJumpToAppStore(activity, appVersion)) {
            notifyInstallTaskCompleted();
            return;
        }

        if (PermissionHelper.canInstallPackages(activity)) {
            if (isPermissionRequest) {
                // The mini program opens first, and the flow then falls through to install or
                // download, so this entry does both.
                openMiniProgram(activity);
            }

            // 先判断是否已下载过，直接安装，否则执行下载
            File fileName = new File(UpgradeManager.getApkDownloadDir(), UpgradeManager.getApkFileName(appVersion.getVersion()));
            // An APK already saved under the version-derived name is reused without a new
            // download.
            if (fileName.exists()) {
                // A config value of exactly 1 enables the asynchronous MD5 check; any other value
                // installs the file directly.
                if (DynamicConfigManager.getInstance().getConfig().getcheck_upgrade_app_md5() == 1) {
                    // 计算 MD5 再安装，校验失败则不安装
                    verifyDownloadedApk(activity, appVersion, fileName);
                } else {
                    // 不需要校验 MD5，直接安装
                    UpgradeManager.installApk(activity, fileName);
                }
            } else {
                // 判断是否支持应用内部下载
                if (!UpgradeManager.isDownloadProviderEnabled(activity)) {
                    // 打开默认浏览器下载
                    openBrowserDownload(activity, appVersion.getDownload());
                } else {
                    // 关闭升级对话框（允许丢失状态）
                    try {
                        // hostFragment may be null. The catch keeps a failed dismiss from blocking
                        // the download.
                        if (hostFragment != null) {
                            hostFragment.dismissAllowingStateLoss();
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    downloadAndShowProgress(activity, appVersion, isForceUpdate);
                }
            }
        } else {
            // requestCode is passed to the settings screen, so the result can be traced back to
            // the entry type.
            PermissionHelper.openUnknownAppSourcesSettings(activity, requestCode);
        }
    }

    /**
     * 按当前 Tab 打开对应的微信小程序。
     */
    public static void openMiniProgram(Activity activity) {
        // The current tab id picks the driver or passenger mini program and page; any tab other
        // than the driver tab gets the passenger one.
        if (TabNameEnum.DRIVER.getValue().equals(DiDaApplicationLike.getCurrentTabId())) {
            RideNavigationHelper.launchWeChatMiniProgram(activity, "YOUR_DRIVER_MINI_PROGRAM_ID", "pages/placeOrder/placeOrder");
        } else {
            RideNavigationHelper.launchWeChatMiniProgram(activity, "YOUR_PASSENGER_MINI_PROGRAM_ID", "pages/index/index");
        }
    }

    /**
     * 发送 InstallTaskInnerAppCompletedEvent 事件。
     */
    public static void notifyInstallTaskCompleted() {
        EventBusHelper.post(new InstallTaskInnerAppCompletedEvent());
    }

    /**
     * 上次提示升级的日期为空或早于今天时返回 true。
     */
    public static boolean isNotifyDateOutdated() {
        String lastUpdateDate = getLastNotifyDate();

        String dateToday = DateUtils2.currentDateCompact();
        boolean needUpdate = false;
        // Compared as text: zero-padded yyyyMMdd strings sort like the dates, so a saved day
        // before today gives true, and today or later gives false.
        if (TextUtils.isEmpty(lastUpdateDate) || lastUpdateDate.compareTo(dateToday) < 0) {
            needUpdate = true;
        }

        return needUpdate;
    }

    /**
     * 关闭已有进度弹窗，开始下载并展示下载进度弹窗。
     */
    public static void downloadAndShowProgress(@NonNull BaseActivity activity,
            @NonNull AppVersion appVersion, boolean isForceUpdate) {
        // An earlier progress dialog, found by tag, is dismissed first so two never stack.
        dismissProgressDialogFor(activity);
        
        // Assigned before the listener exists, because onProgress reads the field at callback time
        // through getProgressDialogRef.
        sCarProgressDialog = UpdateProgressNewDialog.newInstance(appVersion.getVersion(), isForceUpdate);
        UpgradeManager.ProgressListener listener = new UpgradeManager.ProgressListener() {
            @Override
            public void onProgress(int downloadedBytes, int totalBytes) {
                final UpdateProgressNewDialog dialog = getProgressDialogRef();
                // Updates are dropped while the dialog is missing or not showing; fragment commits
                // run asynchronously, so that holds briefly after the add below.
                if (dialog != null && dialog.isShowing()) {
                    dialog.updateProgress(downloadedBytes, totalBytes);
                }
            }
        };

        UpgradeManager.getInstance().setListener(listener).register().startDownload(
                appVersion.getDownload(), appVersion.getVersion(), appVersion.getMdSign(), true);

        // Added under the tag that findProgressDialog searches for, so the next download can
        // dismiss it.
        activity.getSupportFragmentManager().beginTransaction().add(
                sCarProgressDialog, UpdateProgressNewDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * 通过外部应用（如浏览器）打开下载地址。
     *
     * @param apkUrl 下载路径
     */
    public static void openBrowserDownload(@NonNull Context context, @NonNull String apkUrl) {
        final Uri uri = Uri.parse(apkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 取消/关闭当前可能存在的进度对话框。
     */
    public static void dismissProgressDialogFor(@NonNull BaseActivity activity) {
        UpdateProgressNewDialog dialog = findProgressDialog(activity);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 从 FragmentManager 中查找已存在的进度对话框。
     */
    @Nullable
    public static UpdateProgressNewDialog findProgressDialog(@NonNull BaseActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag(UpdateProgressNewDialog.class.getSimpleName());
        return fragment instanceof UpdateProgressNewDialog ? (UpdateProgressNewDialog) fragment : null;
    }

    /**
     * 检查版本是否有效。
     */
    public static boolean hasValidVersionInfo(@NonNull AppVersion v) {
        // needUpdate and isBelowMinVersion return false when this fails, so an entry without a
        // download URL never triggers an upgrade.
        return !TextUtils.isEmpty(v.getVersion()) && !TextUtils.isEmpty(v.getDownload());
    }
}
