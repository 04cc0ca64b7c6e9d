/*
 * Drives the in-app upgrade flow and keeps every member static. requestUpgrade queries the upgrade
 * endpoint with this build's hard-coded version and commit. The AppVersion in the response feeds
 * needsUpdate and isForceUpdate, and both rest on compareWithCurrentVersion. checkForUpdate caches
 * the response and shows a dialog once when the update is forced. installOrDownloadApk then posts
 * an update event, installs an APK that is already downloaded, opens the download URL, or
 * downloads with a progress dialog; without install permission it opens the settings screen, and
 * the answer returns through onPermissionResult. Two public static flags and a stored date stop
 * repeated dialogs and silent Wi-Fi downloads.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chat.model.AppUpdateEvent;
import app.net.NetClient;
import app.net.RestNetClient;
import app.prefs.AppPreferences;
import app.push.BusDispatcher;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.UpdateDialogFragment;
import com.belralor.booking.dialog.UpdateProgressNewDialog;
import com.belralor.booking.entity.AppVersion;
import com.belralor.booking.home.activity.IndexNewActivity;
import com.belralor.booking.util.UpgradeManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * APP 版本升级相关工具类。
 */
public final class AppUpgradeUtils {

    /**
     * 从关于页发起的手动检查。
     */
    public static final String FROM_ABOUT = "about";
    /**
     * 安装权限申请请求码。
     */
    public static final int REQUEST_CODE_UPDATE = 100;
    /**
     * 请求参数：操作系统。
     */
    public static final String PARAM_OS = "os";
    /**
     * 请求参数：应用标识。
     */
    public static final String PARAM_APP = "app";
    /**
     * 请求参数：版本号。
     */
    public static final String PARAM_VERSION = "version";
    /**
     * 请求参数：提交哈希。
     */
    public static final String PARAM_COMMIT = "commit";
    /**
     * 请求参数：请求来源。
     */
    public static final String PARAM_FROM = "from";
    /**
     * 操作系统类型。
     */
    public static final String OS_ANDROID = "Android";
    /**
     * APP 标识。
     */
    public static final String APP_CAR = "Car";
    /**
     * Sent as the app parameter instead of APP_CAR when FeatureSupport.isSupported() returns true.
     */
    public static final String APP_CAR_DRIVER = "CarDriver";
    /**
     * 是否已由用户确认发起下载。
     */
    public static boolean progressDialogShown = false;
    /**
     * 用于自动检查更新的升级对话框是否已显示。
     */
    public static boolean updateDialogShown = false;

    /**
     * Calling it always throws, so the class is used only through its static members.
     */
    public AppUpgradeUtils() {
        throw new RuntimeException("AppUpgradeUtils should not be instantiated");
    }

    // ── 公开方法 ───────────────────────────────────────────────────────────────

    /**
     * 发送升级检查请求。
     *
     * @param fromCheck 是否从关于页发起。（true 附加 from=about）
     * @param callback  调用方实现的回调。
     */
    public static void requestUpgrade(boolean fromCheck,
                                      @Nullable AppVersionCallback<AppVersion> callback) {

        Map<String, String> param = new HashMap<>();
        param.put(PARAM_OS, OS_ANDROID);
        if (FeatureSupport.isSupported()) {
            param.put(PARAM_APP, APP_CAR_DRIVER);
        } else {
            param.put(PARAM_APP, APP_CAR);
        }
        // The same version and commit literals also appear in compareWithCurrentVersion and
        // needsUpdate; changing one place without the others makes the request and the local
        // comparison disagree about the current build.
        param.put(PARAM_VERSION, "9.61.0");
        param.put(PARAM_COMMIT, "1aa084a9");
        if (fromCheck) {
            param.put(PARAM_FROM, FROM_ABOUT);
        }
        // The request is asynchronous and results arrive later in callback; with an
        // AppVersionCallback, failures and network errors are dropped, so the caller hears nothing
        // when the request fails.
        RestNetClient.getInstance().getAsync("publish/api/upgrade", param, callback);
    }

    /**
     * 弹出升级确认对话框。
     * 内部会先移除已有实例，防止重复弹出。
     *
     * @param activity 当前 Activity。
     * @param version  服务器返回的版本信息。
     * @param listener 用户操作回调。
     */
    public static void showUpdateDialog(@NonNull BaseActivity activity,
                                        @NonNull AppVersion version,
                                        @NonNull UpdateDialogFragment.UpdateActionListener listener) {
        FragmentManager fm = activity.getSupportFragmentManager();
        String tag = UpdateDialogFragment.class.getSimpleName();
        // Dismissing any dialog under the same tag before adding the new one keeps a single
        // upgrade dialog on screen even when this is called twice.
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing instanceof UpdateDialogFragment) {
            ((UpdateDialogFragment) existing).dismissAllowingStateLoss();
        }
        // The forced flag comes from minversion; the source label is app_launch only for
        // IndexNewActivity and user_check for any other activity.
        UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(
                version,
                isForceUpdate(version),
                activity instanceof IndexNewActivity ? "app_launch" : "user_check"
        ).setListener(listener);
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
        // after the activity has saved its state, but the dialog may then not be restored.
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * 自动检查更新。升级对话框弹出后不再执行，直到调用 {@link #clearUpdateDialogFlag()}。
     * 收到响应后注册到 DiDaApplicationLike.appVersion，
     * 若判定为强制更新则立即弹出对话框，否则静默保存。
     *
     * @param activity 当前 Activity。
     */
    public static void checkForUpdate(@NonNull BaseActivity activity) {
        // After showUpdateDialogOnce has shown a forced-update dialog, later automatic checks send
        // no request until clearUpdateDialogFlag resets the flag.
        if (updateDialogShown) {
            return;
        }
        requestUpgrade(false, new AppVersionCallback<AppVersion>() {
            @Override
            public void onResponse(AppVersion appVersion) {
                // 无论是否强制都缓存
                DiDaApplicationLike.appVersion = appVersion;
                // A result that is not forced shows nothing and only stays in the cached field.
                if (isForceUpdate(appVersion)) {
                    showUpdateDialogOnce(activity, appVersion,
                            new UpdateDialogFragment.UpdateActionListener() {
                                @Override
                                public void onUpgrade() {
                                    // Runs when the user confirms and uses the activity captured
                                    // when the check started; if install permission is missing,
                                    // settings open with REQUEST_CODE_UPDATE so onPermissionResult
                                    // can match the result.
                                    installOrDownloadApk(activity, appVersion, REQUEST_CODE_UPDATE);
                                }

                                // Cancelling does nothing more, and updateDialogShown stays true,
                                // so automatic checks stay off.
                                @Override
                                public void onCancelUpgrade() {
                                    // nothing to do
                                }

                                @Override
                                public void onOpenMiniProgram() {
                                }
                            });
                }
            }
        });
    }

    /**
     * 获取上次升级提示日期（yyyyMMdd 格式）。
     *
     * @return 缓存的日期字符串，未设置时返回空串。
     */
    @NonNull
    public static String getLastNotifyDate() {
        // The empty default means nothing was stored, and shouldNotifyToday treats it as never
        // notified.
        return AppPreferences.getInstance().readCachedString("last_notify_update_date", "");
    }

    /**
     * 重置内存中的升级对话框标志。
     * 用于显式调用方可能再次想要检查更新的场景。
     */
    public static void clearUpdateDialogFlag() {
        updateDialogShown = false;
    }

    /**
     * 当版本字段缺失时，标记为无效响应。
     */
    public static boolean isVersionComplete(@NonNull AppVersion appVersion) {
        // Both the version and the download URL must be non-empty; needsUpdate and isForceUpdate
        // return false for an incomplete response, so it counts as no update.
        if (TextUtils.isEmpty(appVersion.getVersion())) {
            return false;
        }
        if (TextUtils.isEmpty(appVersion.getDownload())) {
            return false;
        }
        return true;
    }

    /**
     * 判断当前版本是否需要更新。
     * 条件：服务器版本号高于当前版本，或版本号相同但 commit hash 不同，或需强制更新。
     */
    public static boolean needsUpdate(@Nullable AppVersion appVersion) {
        // The checks run in order: null or incomplete means no update, then a newer server
        // version, then the same version with a different commit, then a forced minimum version.
        if (appVersion == null) {
            return false;
        }
        if (!isVersionComplete(appVersion)) {
            return false;
        }

        // 1. 服务器版本号 > 当前版本号
        boolean versionHigher = compareWithCurrentVersion(appVersion.getVersion()) == -1;
        if (versionHigher) {
            return true;
        }

        // 2. 版本号相同但 commit hash 不同
        if (compareWithCurrentVersion(appVersion.getVersion()) == 0
                && !"1aa084a9".equals(appVersion.getCommit())) {
            return true;
        }

        // This is reached only when the server version is not newer; a minversion above the
        // current build still forces an update.
        if (isForceUpdate(appVersion)) {
            return true;
        }

        return false;
    }

    /**
     * 判断当前版本是否必须强制更新。
     * 仅在当前版本低于服务器要求的最低版本号（minversion）时触发。
     */
    public static boolean isForceUpdate(@Nullable AppVersion appVersion) {
        if (appVersion == null) {
            return false;
        }
        if (!isVersionComplete(appVersion)) {
            return false;
        }
        // 低于最低版本要求时强制更新
        String minVersion = appVersion.getMinversion();
        // A null minversion makes compareWithCurrentVersion return 0, so a response without
        // minversion is not forced; a minversion equal to the current build is not forced either.
        return compareWithCurrentVersion(minVersion) == -1;
    }

    /**
     * Compares the current build version with version and returns -1 if the current one is lower,
     * 1 if it is higher, and 0 if they are equal or version is null; every V or v is removed from
     * both before splitting on dots.
     */
    public static int compareWithCurrentVersion(String version) {
        String versionName = "9.61.0".replace("V", "").replace("v", "");
        if (version == null) {
            return 0;
        }
        String newVerionName = version.replace("V", "").replace("v", "");
        String[] oriVersions = versionName.split("\\.");
        String[] newVersions = newVerionName.split("\\.");
        int lenOriVersions = oriVersions.length;
        if (oriVersions.length > newVersions.length) {
            String[] tempArr = new String[lenOriVersions];
            for (int i = 0; i < lenOriVersions; i++) {
                if (i < newVersions.length) {
                    tempArr[i] = newVersions[i];
                } else {
                    tempArr[i] = "0";
                }
            }
            newVersions = tempArr;
        }
        // A non-numeric part throws NumberFormatException, which is caught and gives 0 unless an
        // earlier part already decided the result; 9.x compares 9 with 9, then fails on x and
        // returns 0.
        try {
            for (int i = 0; i < lenOriVersions; i++) {
                int ori = Integer.valueOf(oriVersions[i]);
                int newVer = Integer.valueOf(newVersions[i]);
                if (ori < newVer) {
                    return -1;
                } else if (ori > newVer) {
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Wifi 网络静默下载。仅在以下全部条件满足时触发：
     * 1. 尚未由用户确认发起下载；
     * 2. 服务器版本需要更新且不是强制更新；
     * 3. 连接到 Wifi 网络；
     * 4. 用户设置中已启用 Wifi 自动下载；
     * 5. 今日已记录过提示日期（当日首次检查只记录日期）。
     *
     * @param activity 当前 Activity。
     * @param version  当前版本信息。
     */
    public static void autoDownload(@NonNull BaseActivity activity,
                                    @Nullable AppVersion version) {
        // shouldNotifyToday is checked last because it writes the date as a side effect; checked
        // any earlier, it would record the date even when no download could follow.
        if (progressDialogShown) {
            return;
        }
        // needsUpdate rejects null, so the requireNonNull below cannot fail.
        if (!needsUpdate(version)) {
            return;
        }
        // 强制更新交给对话框处理，静默下载仅针对非强制
        if (isForceUpdate(version)) {
            return;
        }
        if (!NetUtil.isWifiConnected(activity)) {
            return;
        }
        if (!isAutoDownloadOnWifi()) {
            return;
        }
        // This returns true on the day's first check, which only records the date, so the silent
        // download starts from the second qualifying check on the same day.
        if (shouldNotifyToday()) {
            return;
        }
        // Unlike showDownloadProgress, this sets no progress listener and shows no dialog.
        UpgradeManager.getInstance().register()
                .checkAndDownload(Objects.requireNonNull(version).getDownload(), version.getVersion(), version.getMdSign());
    }

    /**
     * 关闭已有进度弹窗，开始下载并显示新的下载进度弹窗。
     *
     * @param activity 当前 Activity。
     * @param version  当前版本信息。
     */
    public static void showDownloadProgress(@NonNull BaseActivity activity,
                                            @NonNull AppVersion version) {
        // Any earlier progress dialog is removed first, so the tag lookup in findProgressDialog
        // finds only the new one.
        dismissProgressDialog(activity);
        UpdateProgressNewDialog progressDialog = UpdateProgressNewDialog
                .newInstance(version.getVersion(), isForceUpdate(version));
        // The listener is set before startDownload so that progress from the start reaches the new
        // dialog's updateProgress.
        UpgradeManager.getInstance()
                .setListener(progressDialog::updateProgress)
                .register()
                .startDownload(version.getDownload(), version.getVersion(), version.getMdSign(), true);
        // The dialog is added after the download starts, under the tag that findProgressDialog and
        // dismissProgressDialog look up.
        activity.getSupportFragmentManager().beginTransaction()
                .add(progressDialog, UpdateProgressNewDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    // ── 辅助方法 ───────────────────────────────────────────────────────────────

    /**
     * 显示升级对话框，并标记已弹出，避免自动检查重复弹出。
     */
    public static void showUpdateDialogOnce(@NonNull BaseActivity activity,
                                            @NonNull AppVersion version,
                                            @NonNull UpdateDialogFragment.UpdateActionListener listener) {
        // The flag is set before showing, so checkForUpdate stops sending requests even if the
        // dialog is dismissed at once.
        updateDialogShown = true;
        showUpdateDialog(activity, version, listener);
    }

    /**
     * 使用调用方指定的请求码发起下载。
     * 若尚未获得权限，会弹出权限申请对话框。
     */
    public static void downloadWithRequestCode(@NonNull BaseActivity activity,
                                               @NonNull AppVersion version,
                                               int requestCode) {
        // Once the user has chosen to download, this flag stops autoDownload from starting a
        // silent download; nothing in this class clears it.
        progressDialogShown = true;
        installOrDownloadApk(activity, version, requestCode);
    }

    // ── 内部实现方法 ───────────────────────────────────────────────────────────

    /**
     * 在浏览器中打开 URL。
     */
    public static void openUrl(@NonNull Context context, @NonNull String url) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, including one that is not an
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 安装或触发下载流程。
     * <p>
     * 执行步骤：
     * 1. 满足跳转条件时发送应用更新事件并返回。
     * 2. 若设备允许，安装/下载 APK。
     * 3. 否则申请权限并跳转设置。
     */
    public static void installOrDownloadApk(@NonNull BaseActivity activity,
                                            @NonNull AppVersion version,
                                            int requestCode) {
        // When canJumpToStore returns true, the method only posts an AppUpdateEvent and returns,
        // with no install or download here.
        if (MarketUtils.canJumpToStore(activity, version)) {
            postAppUpdateEvent();
            return;
        }
        if (PermissionHelper.canInstallPackages(activity)) {
            // The file path is built from the download directory and the version, so an APK
            // already downloaded for this version is installed at once instead of being downloaded
            // again.
            File file = new File(UpgradeManager.getApkDownloadDir(), UpgradeManager.getApkFileName(version.getVersion()));
            if (file.exists()) {
                UpgradeManager.installApk(activity, file);
            } else if (!UpgradeManager.isDownloadProviderEnabled(activity)) {
                openUrl(activity, version.getDownload());
            } else {
                // 显示下载进度弹窗
                showDownloadProgress(activity, version);
            }
        } else {
            // requestCode is passed on so that onPermissionResult can match the result to this
            // request.
            PermissionHelper.openUnknownSourcesSettings(activity, requestCode);
        }
    }

    /**
     * 权限申请结果回调。
     * 在期望请求码匹配、权限已授予且仍需更新时，触发下载。
     */
    public static void onPermissionResult(int expectedRequestCode,
                                          int requestCode,
                                          int grantResult,
                                          @NonNull BaseActivity activity,
                                          @Nullable AppVersion version) {
        // Results for any other request code are ignored.
        if (requestCode != expectedRequestCode) {
            return;
        }
        // The result code and a fresh permission check must both pass; RESULT_OK without the
        // permission still counts as a failure and shows the toast.
        boolean permissionGranted = grantResult == Activity.RESULT_OK
                && PermissionHelper.canInstallPackages(activity);
        if (permissionGranted) {
            // With permission granted but no update needed, including a null version, nothing
            // happens and no toast appears.
            if (needsUpdate(version)) {
                // This re-enters installOrDownloadApk, which now has permission, and sets
                // progressDialogShown.
                downloadWithRequestCode(activity, Objects.requireNonNull(version), expectedRequestCode);
            }
        } else {
            ToastUtil.showToast("权限申请失败");
        }
    }

    /**
     * 向事件总线发送应用更新事件。
     */
    public static void postAppUpdateEvent() {
        BusDispatcher.postToBus(new AppUpdateEvent());
    }

    /**
     * 通过名称查找已显示的进度弹窗。
     *
     * @return 查找到的弹窗 Fragment，未找到时返回 null。
     */
    @Nullable
    public static UpdateProgressNewDialog findProgressDialog(@NonNull BaseActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(UpdateProgressNewDialog.class.getSimpleName());
        // Returns null when nothing is under the tag or the fragment under it is another type.
        if (fragment instanceof UpdateProgressNewDialog) {
            return (UpdateProgressNewDialog) fragment;
        }
        return null;
    }

    /**
     * 关闭当前显示的进度弹窗（若存在）。
     */
    public static void dismissProgressDialog(@NonNull BaseActivity activity) {
        UpdateProgressNewDialog dialog = findProgressDialog(activity);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 判断今日是否尚未提示过更新。
     * <p>
     * 包含副作用：若今日日期晚于上次提示日期，
     * 同步更新 SP 中的日期标记。
     *
     * @return true 表示今日尚未提示过。
     */
    public static boolean shouldNotifyToday() {
        // currDate is yyyyMMdd with fixed-width digits, so string comparison follows calendar
        // order.
        String lastNotifyDate = getLastNotifyDate();
        String currDate = TimeFormatUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd");
        boolean notPrompted = false;
        if (TextUtils.isEmpty(lastNotifyDate)) {
            notPrompted = true;
        } else {
            // 返回负数表示上次提示日期早于今天
            if (lastNotifyDate.compareTo(currDate) < 0) {
                notPrompted = true;
            }
        }
        // The date is saved only when returning true, so later calls on the same day return false.
        if (notPrompted) {
            saveLastNotifyDate(currDate);
        }
        return notPrompted;
    }

    /**
     * 保存上次升级提示日期。
     *
     * @param date 日期（格式 yyyyMMdd）。
     */
    public static void saveLastNotifyDate(String date) {
        // Writes the key that getLastNotifyDate reads; shouldNotifyToday's ordering holds only if
        // the value is in yyyyMMdd form.
        AppPreferences.getInstance().cacheStringPlain("last_notify_update_date", date);
    }

    /**
     * 从设置中获取 Wifi 自动下载偏好。
     * 默认为 true。
     *
     * @return 用户是否开启了 Wifi 网络自动下载。
     */
    public static boolean isAutoDownloadOnWifi() {
        return AppPreferences.getInstance().readCachedBoolean("sp_autodown_from_wifi", true);
    }

    /**
     * 保存 Wifi 自动下载偏好。
     *
     * @param isAutoDown 是否自动下载更新。
     */
    public static void setAutoDownloadOnWifi(boolean isAutoDown) {
        AppPreferences.getInstance().cacheUserBoolean("sp_autodown_from_wifi", isAutoDown);
    }

    /**
     * 应用升级 API 回调抽象类，忽略失败与网络错误。
     *
     * @param <T> 期望的响应数据类型。
     */
    public static abstract class AppVersionCallback<T > extends NetClient.ApiCallback<T> {

        /**
         * Both failure hooks are empty, so subclasses implement only onResponse and get no
         * callback when the request fails or cannot connect.
         */
        @Override
        public void onFail(BaseEntity res) {
        }

        @Override
        public void onNetError(Exception e) {
        }

    }

}
