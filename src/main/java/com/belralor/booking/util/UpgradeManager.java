/*
 * Downloads an upgrade APK through the system DownloadManager into an "apk_downLoad" folder of the
 * app's external files directory, renames it from its ".temp" name when done, optionally checks
 * its MD5 and then opens the package installer. startDownload records version, MD5 and install
 * mode in shared fields, removes the previously saved download, and posts a DownloadTask one
 * second later; that task enqueues the request and stores the id both in downloadId and in
 * UserPrefs. After register(), DownloadObserver feeds queryDownloadStatus results to the
 * ProgressListener and DownloadReceiver drives the finish path: rename, URI, optional MD5 check on
 * a worker thread then the main thread, then startInstall. If the app is in the background at
 * install time, the intent is kept in installIntent and the foreground listener added by the
 * constructor starts it later.
 */
package com.belralor.booking.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.imservice.util.UiHandler;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppForegroundMonitor;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import storage2.UserPrefs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 应用升级管理类。
 *
 * <p>封装了使用 {@link DownloadManager} 进行后台下载、
 * 下载完成后安装 APK 以及下载进度监听的功能；
 * 使用类似单例的模式，
 * 通过 {@link #getInstance()} 获取全局唯一实例。</p>
 */
public final class UpgradeManager {

    public static final String TAG = "AppDownloadManager";

    /**
     * 文件存储路径信息
     */
    public static final String APK_FILE_PREFIX = "evterix_";
    public static final String TEMP_SUFFIX = ".temp";
    public static final String APK_SUFFIX = ".apk";
    /**
     * UserPrefs key for the id of the last enqueued APK download; reading it yields -1 when
     * nothing has been stored.
     */
    private static final String SP_DOWNLOAD_APK_REQUEST_ID = "sp_download_apk_request_id";

    /**
     * Delay before a scheduled DownloadTask runs; a second scheduleDownload inside this window
     * replaces the pending task, so only the last request is enqueued.
     */
    public static final long DELAY_MS = 1000L;

    /**
     * Holds the application context taken at construction; register and unregister do nothing once
     * it has been cleared.
     */
    public final WeakReference<Context> contextRef;
    public final DownloadManager downloadManager;
    /**
     * One observer and one receiver per instance, so unregister removes exactly the objects
     * register added.
     */
    public final DownloadObserver observer;
    public final DownloadReceiver receiver;

    /**
     * Id enqueued by this instance in the current process, -1 until DownloadTask.run succeeds; it
     * is not loaded from UserPrefs, which only the static helpers read.
     */
    public long downloadId = -1L;

    /**
     * Set by startDownload; DownloadReceiver ignores completion broadcasts unless it is true.
     */
    public boolean installAfterDownload = false;
    /**
     * True when startActivitySafely found the app in the background; the foreground listener
     * clears it before starting installIntent.
     */
    public boolean pendingInstall = false;
    /**
     * Intent built by the latest startInstall call, which the foreground listener starts again
     * later.
     */
    public Intent installIntent;

    /**
     * Version and MD5 of the current download, set by startDownload; the receiver,
     * cancelExistingDownload and getDownloadUriForRequest build file names and checks from them.
     */
    public String apkVersion;
    public String apkMd5;
    public ProgressListener listener;
    /**
     * Once set it stays set for this instance, so the failure event is sent at most once.
     */
    public boolean failureReported;

    /**
     * Last scheduled task, kept so a newer schedule can take it off UiHandler before it runs.
     */
    public DownloadTask downloadTask;

    /**
     * 下载进度监听。
     *
     * <p>通过 {@link #setListener(ProgressListener)} 设置，
     * 在每次 {@link DownloadManager} 通知 URI 变化时回调，
     * 即不局限于下载进度百分比的细粒度变化，也包括状态变化等。</p>
     */
    public interface ProgressListener {

        /**
         * 下载进度回调。
         *
         * @param downloaded 已下载字节数
         * @param totalSize  APK 总大小（字节）
         */
        void onProgress(int downloaded, int totalSize);
    }

    /**
     * Starts the installer at once, with no foreground check, unlike startInstall;
     * notifyInstallTaskCompleted runs in finally whether or not an installer activity was found.
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths; this call is outside the try block, so that exception reaches the
            // caller.
            Uri contentUri = FileProvider.getUriForFile(context, AuthorityConfig.getProviderPackage(), apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToastText("未找到安装程序");
        } finally {
            AppUpgradeUtils.notifyInstallTaskCompleted();
        }
    }

    /**
     * 检测系统下载器组件是否可用
     */
    public static boolean isDownloadProviderEnabled(Context context) {
        // Returns false when the downloads provider package is disabled by the user, disabled, or
        // disabled until used, and also when the lookup throws, for example
        // IllegalArgumentException if the package does not exist; default and enabled states count
        // as available.
        try {
            // 获取下载管理器应用程序设置
            return !(
                    context.getPackageManager().
                            getApplicationEnabledSetting("com.android.providers.downloads") == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                            || context.getPackageManager().
                            getApplicationEnabledSetting("com.android.providers.downloads") == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                            || context.getPackageManager().
                            getApplicationEnabledSetting("com.android.providers.downloads") == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取当前下载 APK 的数字 id
     *
     * @return 下载 id
     */
    public static long getSavedDownloadId() {
        // Callers treat any negative value as "no saved download".
        return UserPrefs.getInstance().getLong2(SP_DOWNLOAD_APK_REQUEST_ID, -1L);
    }

    /**
     * 缓存当前下载内容对应的数字 id
     *
     * @param downloadId 下载 Id.
     */
    public static void saveDownloadId(long downloadId) {
        // Persisted so cancelExistingDownload and handleCompletedDownload can still find the
        // download after a process restart, when the downloadId field is back at -1.
        UserPrefs.getInstance().cacheLong(SP_DOWNLOAD_APK_REQUEST_ID, downloadId);
    }

    /**
     * 获取缓存的临时 APK 文件名。
     * <p>
     * 缓存文件名格式：evterix_{version}.apk.temp
     *
     * @param version APK 版本号
     * @return APK 临时文件名
     */
    public static String getTempApkFileName(String version) {
        return buildApkFileName(version, true);
    }

    /**
     * 构造 APK 文件名。
     *
     * @param version APK 版本号
     * @param isTemp  是否为临时文件名
     * @return APK 文件名
     */
    public static String buildApkFileName(String version, boolean isTemp) {
        // Example: version "3.1.0" gives "evterix_3.1.0.apk", or "evterix_3.1.0.apk.temp" when
        // isTemp is true; a null version becomes "evterix_null.apk" through string concatenation.
        String fileName = APK_FILE_PREFIX + version + APK_SUFFIX;
        return isTemp ? fileName + TEMP_SUFFIX : fileName;
    }

    /**
     * 获取 APK 文件名。
     * <p>APK 内部文件名格式：evterix_{version}.apk</p>
     *
     * @param version APK 版本号
     * @return APK 文件名
     */
    public static String getApkFileName(String version) {
        return buildApkFileName(version, false);
    }

    /**
     * 获取 APK 内部下载路径。
     * <p>路径为 {@link android.content.Context#getExternalFilesDir(String)} 下的 apk_downLoad 目录</p>
     *
     * @return APK 下载目录
     */
    public static File getApkDownloadDir() {
        // Same folder that DownloadTask passes to setDestinationInExternalFilesDir, so names built
        // here point at the files DownloadManager writes.
        File privateDir = DiDaApplicationLike.context.getExternalFilesDir(null);
        File apkDownLoadDir = new File(privateDir, "apk_downLoad");
        if (!apkDownLoadDir.exists()) {
            apkDownLoadDir.mkdirs();
        }
        return apkDownLoadDir;
    }


    /**
     * 获取 {@code UpgradeManager} 类实例
     *
     * @return {@code UpgradeManager} 的全局单例
     */
    public static UpgradeManager getInstance() {
        // SingletonHolder's class is initialized on the first call, and the JVM runs that
        // initialization once, creating one shared instance.
        return SingletonHolder.getInstance();
    }

    /**
     * DiDaApplicationLike.context must already be set. The no-argument Handler binds to the
     * calling thread's Looper, so this must run on a thread that has one, and observer callbacks
     * arrive on that thread.
     */
    public UpgradeManager() {
        contextRef = new WeakReference<>(DiDaApplicationLike.context);
        downloadManager = (DownloadManager) DiDaApplicationLike.context.getSystemService(Context.DOWNLOAD_SERVICE);
        observer = new DownloadObserver(new Handler());
        receiver = new DownloadReceiver();

        AppForegroundMonitor.getInstance().addListener(new AppForegroundMonitor.ForegroundListenerAdapter() {
            @Override
            public void onForeground(@NonNull Activity target) {
                super.onForeground(target);
                // The flag is cleared before posting, so further foreground events do not post the
                // same install again.
                if (pendingInstall && installIntent != null) {
                    pendingInstall = false;
                    // If the app has gone to the background again when this runs,
                    // startActivitySafely sets pendingInstall back to true and waits for the next
                    // foreground event.
                    UiHandler.postDelay(this::startPendingInstall, 500L);
                }
            }

            private void startPendingInstall() {
                // installIntent is read at run time, so an intent built by startInstall during the
                // 500 ms delay replaces the older one.
                startActivitySafely(contextRef.get(), installIntent);
            }
        });
    }

    /**
     * 在 {@link Context} 中注册下载管理器相关的 {@link android.content.ContentObserver}，
     * 并注册用于接收下载完成广播的 {@link android.content.BroadcastReceiver}
     *
     * @return self
     */
    public UpgradeManager register() {
        Context context = contextRef.get();
        if (context != null) {
            // notifyForDescendants is true, so changes to any of this app's downloads trigger
            // onChange, which always queries by downloadId.
            context.getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"), true, observer);
            // Completion broadcasts for every download of this app arrive here; the receiver
            // filters them by id.
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        return this;
    }

    /**
     * 在 {@link Context} 中取消已注册的 {@link android.content.ContentObserver} 和
     * {@link android.content.BroadcastReceiver}
     */
    public void unregister() {
        // Call only after register(): unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        Context context = contextRef.get();
        if (context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            context.unregisterReceiver(receiver);
        }
    }

    public void cancelDownload() {
        // Uses the in-memory id, so this removes only a download enqueued by this instance in this
        // process.
        downloadManager.remove(downloadId);
    }

    /**
     * 设置 APK 下载进度监听。
     *
     * @param listener 进度监听回调
     * @return self
     */
    public UpgradeManager setListener(ProgressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 启动 APK 下载
     *
     * @param apkUrl                       文件下载地址
     * @param apkVersion                   文件版本信息
     * @param apkMd5                       文件 MD5 校验码
     * @param installAfterDownloadComplete 下载完成后是否启动安装
     */
    public synchronized void startDownload(String apkUrl, String apkVersion, String apkMd5,
                                           boolean installAfterDownloadComplete) {
        // Fields are overwritten before cancelling, so cancelExistingDownload's fallback name and
        // the later receiver work with the new version and MD5.
        this.apkVersion = apkVersion;
        this.apkMd5 = apkMd5;
        this.installAfterDownload = installAfterDownloadComplete;

        try {
            // Cancelling and scheduling share one try, so an exception while cancelling also skips
            // scheduling; the event at the end is still reported.
            cancelExistingDownload();

            // A download with no install afterwards is a background download limited to Wi-Fi; for
            // example checkAndDownload passes false, giving isWifiAutoDown true.
            scheduleDownload(apkUrl, apkVersion, !installAfterDownloadComplete);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // is_auto_download is true exactly when no install was requested.
        reportAutoDownload(!installAfterDownloadComplete);
    }

    /**
     * 启动 APK 更新校验。
     *
     * @param apkUrl     APK 资源路径（url）
     * @param apkVersion APK 版本信息
     * @param apkMd5     APK MD5 校验码信息
     */
    public synchronized void checkAndDownload(String apkUrl, String apkVersion, String apkMd5) {
        // A new background download starts only when neither the temp nor the final file for this
        // version exists and no known download is pending, running or paused.
        File unfinishedApkFile = new File(getApkDownloadDir(), getTempApkFileName(apkVersion));
        File finishedApkFile = new File(getApkDownloadDir(), getApkFileName(apkVersion));
        if (!unfinishedApkFile.exists() && !finishedApkFile.exists()) {
            // Only the in-memory id is checked; after a restart it is -1, the status check is
            // skipped, and startDownload removes the saved download before enqueuing a new one.
            if (hasDownloadId()) {
                // When DownloadManager has no row, index 2 keeps its default 0, which matches none
                // of the three states, so a new download starts.
                int status = (int) queryDownloadStatus(downloadId)[2];
                if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                        || status == DownloadManager.STATUS_PAUSED) return;
            }
            startDownload(apkUrl, apkVersion, apkMd5, false);
        }
    }

    public final boolean hasDownloadId() {
        return downloadId > -1L;
    }

    public final void cancelExistingDownload() {
        // The persisted id is used so a download left by an earlier process can also be removed.
        long savedDownloadId = getSavedDownloadId();
        if (savedDownloadId < 0L) return;
        // The local URI is read before remove(), since the row no longer exists afterwards.
        String localUri = (String) queryDownloadStatus(savedDownloadId)[3];
        String localPath = TextUtils.isEmpty(localUri) ? null : Uri.parse(localUri).getPath();
        // The file is deleted only when remove() reports at least one removed row; without a local
        // URI it falls back to the temp name of the current apkVersion.
        if ((downloadManager.remove(savedDownloadId)) > 0) {
            File apkFile = TextUtils.isEmpty(localPath)
                    ? new File(getApkDownloadDir(), getTempApkFileName(apkVersion)) : new File(localPath);
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
    }

    public final void scheduleDownload(String apkUrl, String apkVersion, boolean isWifiAutoDown) {
        if (downloadTask != null) {
            // Removing callbacks only affects a task that has not run yet; one that has already
            // enqueued its request is not undone.
            UiHandler.removeCallbacks(downloadTask);
        }
        downloadTask = new DownloadTask(apkUrl, apkVersion, isWifiAutoDown);
        UiHandler.postDelay(downloadTask, DELAY_MS);
    }

    public final void reportAutoDownload(boolean isWifi) {
        Map<String, Object> param = new HashMap<>();
        param.put("is_auto_download", isWifi);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_upgrade_download_apk", param);
    }

    public final void reportDownloadFailure(@NonNull Object[] progressInfo) {
        // Index 2 holds an Integer that is unboxed for the comparison; index 4 is the
        // DownloadManager reason code sent with the event.
        if (((Integer) progressInfo[2] == DownloadManager.STATUS_FAILED) && !failureReported) {
            failureReported = true;
            Map<String, Object> param = new HashMap<>();
            param.put("reason_code", progressInfo[4]);
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_upgrade_download_apk_failed", param);
        }
    }

    /**
     * APK 下载任务。
     *
     * <p>使用 {@link DownloadManager.Request} 构建下载请求，
     * 通过 {@link UiHandler} 延迟执行：</p>
     * <ul>
     *     <li>通知栏显示下载进度；</li>
     *     <li>下载文件暂存至
     *         {@link android.content.Context#getExternalFilesDir(String) 应用私有目录}；</li>
     *     <li>请求 ID 存入 {@link UpgradeManager#downloadId} 中，供 BroadcastReceiver 使用；</li>
     *     <li>下载中的文件以 {@code .temp} 后缀命名方便识别，下载完成后重新命名为
     *        {@code <version>.apk}；</li>
     *     <li>如果需要仅在 WiFi 下下载，设置 {@link DownloadManager.Request#setAllowedNetworkTypes(int)}。</li>
     * </ul>
     */
    public class DownloadTask implements Runnable {

        public final String apkUrl;
        public final String apkVersion;
        public final boolean isWifiAutoDown;

        public DownloadTask(String apkUrl, String apkVersion, boolean isWifiAutoDown) {
            this.apkUrl = apkUrl;
            this.apkVersion = apkVersion;
            this.isWifiAutoDown = isWifiAutoDown;
        }

        @Override
        public void run() {
            // Title reads the app name, "v" and the version; the destination folder and temp name
            // match getApkDownloadDir and getTempApkFileName, which the other methods rely on to
            // find the file.
            try {
                // 使用 DownloadManager 处理 APK 下载任务
                Uri downloadUrl = Uri.parse(apkUrl);
                DownloadManager.Request request = new DownloadManager.Request(downloadUrl)
                        .setTitle(DiDaApplicationContext.context.getString(R.string.app_name) + "v" + apkVersion)
                        .setDescription("版本更新" + (isWifiAutoDown ? "(Wifi网络自动下载)" : ""))
                        .setDestinationInExternalFilesDir(DiDaApplicationLike.context,
                                "apk_downLoad", getTempApkFileName(apkVersion))
                        .setMimeType("application/vnd.android.package-archive");

                if (isWifiAutoDown) {
                    // Background downloads may use only Wi-Fi, so on other networks
                    // DownloadManager holds them until Wi-Fi is available.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                }

                // 执行下载
                downloadId = downloadManager.enqueue(request);
                // 记录下载 id，供下载完成时使用
                saveDownloadId(downloadId);
            } catch (Throwable throwable) {
                // The toast is posted to the main looper, so the error path works on any thread.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastText("下载失败，请稍后重试");
                    }
                });
                throwable.printStackTrace();

                // Throwable is caught, so a null URL, a scheme DownloadManager rejects or a
                // failing enqueue all end here with the message and version reported.
                Map<String, Object> param = new HashMap<>();
                param.put("message", throwable.getMessage());
                param.put("version", apkVersion);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_download_apk_error", param);
            }
        }
    }

    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Background downloads keep their ".temp" name here; handleCompletedDownload can
            // rename them later.
            if (!installAfterDownload) {
                return;
            }
            if (context == null || intent == null) {
                return;
            }
            long completeDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            // Broadcasts for other downloads are ignored, and so is every broadcast once the
            // in-memory id has been reset to -1 by a process restart.
            if (completeDownloadId == -1L || downloadId != completeDownloadId) {
                return;
            }

            File srcFile = new File(getApkDownloadDir(), getTempApkFileName(apkVersion));
            File dstFile = new File(getApkDownloadDir(), getApkFileName(apkVersion));
            // The rename must come before the URI lookup because on Android N and later that URI
            // is built from the final ".apk" name; if the rename fails, nothing is installed.
            if (!srcFile.renameTo(dstFile)) {
                return;
            }

            // Null is only possible on the pre-N branch, when neither the recorded file nor the
            // renamed file exists.
            Uri apkFileUri = getDownloadUriForRequest(context, completeDownloadId);
            if (apkFileUri == null) {
                return;
            }

            // The MD5 check runs only when the remote config value is 1 and an expected MD5 was
            // given; otherwise installation starts at once.
            if (DynamicConfigManager.getInstance().getConfig().getcheck_upgrade_app_md5() != 1
                    || TextUtils.isEmpty(apkMd5)) {
                startInstall(context, apkFileUri);
                return;
            }

            // Hashing a whole APK can take a while, so it runs on a ThreadManager thread instead
            // of the broadcast thread.
            ThreadManager.execute(new Md5CheckTask(dstFile, context, apkFileUri));
        }
    }

    /**
     * 在后台线程计算下载文件的 MD5，再回到主线程处理校验结果
     */
    public class Md5CheckTask implements Runnable {

        /**
         * Keeps what the hash needs and what the later install needs, which Md5MismatchHandler
         * reads back through checkTask.
         */
        private final File dstFile;
        private final Context context;
        private final Uri apkFileUri;

        public Md5CheckTask(final File dstFile, final Context context, final Uri apkFileUri) {
            this.dstFile = dstFile;
            this.context = context;
            this.apkFileUri = apkFileUri;
        }

        @Override
        public void run() {
            String fileMd5 = Md5Utils.md5OfFile(dstFile);
            Handler handler = new Handler(Looper.getMainLooper());
            // The result goes back to the main looper so toasts, dialog handling and the install
            // intent run there.
            handler.post(new Md5MismatchHandler(this, fileMd5));
        }
    }

    public class Md5MismatchHandler implements Runnable {

        private final Md5CheckTask checkTask;
        private final String fileMd5;

        public Md5MismatchHandler(final Md5CheckTask checkTask, final String fileMd5) {
            this.checkTask = checkTask;
            this.fileMd5 = fileMd5;
        }

        @Override
        public void run() {
            // When AppUpgradeUtils.isMd5Match rejects the pair, the final file is deleted, so a
            // later checkAndDownload finds no file for this version and downloads it again.
            if (!AppUpgradeUtils.isMd5Match(apkMd5, fileMd5)) {
                if (checkTask.dstFile.exists()) {
                    checkTask.dstFile.delete();
                }
                // 上报事件
                Map<String, Object> param = new HashMap<>();
                param.put("version", apkVersion);
                param.put("server_md5", apkMd5);
                param.put("local_md5", fileMd5);
                param.put("type", 1);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "download_apk_md5_mismatch", param);
                // Toast 提示
                ToastUtil.showToastText("检测到下载的APP文件已损坏，建议稍后重新下载");
                // The progress dialog is dismissed and the method returns without starting the
                // installer.
                AppUpgradeUtils.dismissProgressDialogQuietly();
                return;
            }
            startInstall(checkTask.context, checkTask.apkFileUri);
        }
    }

    /**
     * 下载内容观察者。
     * <p>
     * 观察 {@link DownloadManager} 中的下载文件，在进度发生变化时回调用户注册的
     * {@link ProgressListener}，更新下载进度。
     */
    public class DownloadObserver extends ContentObserver {

        public DownloadObserver(Handler handler) {
            super(handler);
        }

        /**
         * 在 URI 发生变化时回调用户的监听函数
         *
         * @param selfChange 是否由自身引起的变化
         */
        @Override
        public void onChange(boolean selfChange) {
            // Nothing is queried while no listener is set, so failures are also reported only
            // while a listener exists.
            super.onChange(selfChange);
            if (listener != null) {
                Object[] progressInfo = queryDownloadStatus(downloadId);
                // Sizes come from getInt; DownloadManager reports -1 for the total until the size
                // is known, and both values are 0 when no row matches downloadId.
                listener.onProgress((int) progressInfo[0], (int) progressInfo[1]);
                reportDownloadFailure(progressInfo);
            }
        }
    }

    /**
     * 下载完成后启动 APK 安装
     *
     * @param context    上下文对象
     * @param apkFileUri 安装文件的 URI
     */
    public final void startInstall(@NonNull Context context, Uri apkFileUri) {
        // A new intent is built each time and stored in the field so the foreground listener can
        // start it again if the app is in the background now.
        installIntent = new Intent();
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        installIntent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
        startActivitySafely(context, installIntent);
    }

    /**
     * 应用在前台时直接启动，否则记下待安装，回到前台后再启动
     */
    public final void startActivitySafely(@Nullable Context context, @NonNull Intent intent) {
        // In the foreground the activity starts at once. A null context raises
        // NullPointerException from requireNonNull, which is caught and logged, and
        // notifyInstallTaskCompleted runs in every foreground case.
        if (AppForegroundMonitor.getInstance().isForeground()) {
            try {
                Objects.requireNonNull(context).startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToastText("未找到安装程序");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } finally {
                AppUpgradeUtils.notifyInstallTaskCompleted();
            }
        } else {
            // The intent argument itself is not kept; the later start uses the installIntent
            // field, so callers must set that field first, as startInstall does.
            pendingInstall = true;
        }
    }

    /**
     * 获取已下载的文件。
     *
     * @return 已下载的文件
     */
    @Nullable
    public final File getDownloadedFile(long downloadId) {
        // Only a successful download is returned; its path is DownloadManager's recorded location,
        // which is the ".temp" name for requests made by DownloadTask.
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId)
                .setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        File downloadedFile = null;
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                int colIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                String localUri = cursor.getString(colIndex);
                if (!TextUtils.isEmpty(localUri)) {
                    Uri downloadFilePath = Uri.parse(localUri);
                    downloadedFile = new File(downloadFilePath.getPath());
                }
            }
        }
        return downloadedFile;
    }

    /**
     * @param downloadId 下载任务 id
     * @return 下载任务状态，其中
     * <ul>
     *     <li>索引 0 为 {@link DownloadManager#COLUMN_BYTES_DOWNLOADED_SO_FAR} 已下载字节数；</li>
     *     <li>索引 1 为 {@link DownloadManager#COLUMN_TOTAL_SIZE_BYTES} 总下载字节数；</li>
     *     <li>索引 2 为 {@link DownloadManager#COLUMN_STATUS} 当前下载状态；</li>
     *     <li>索引 3 为 {@link DownloadManager#COLUMN_LOCAL_URI} 所下载 APK 文件路径；</li>
     *     <li>索引 4 为 {@link DownloadManager#COLUMN_REASON} 状态原因码。</li>
     * </ul>
     */
    public final Object[] queryDownloadStatus(long downloadId) {
        // Defaults for a missing row are 0, 0, 0, "" and 0; status 0 matches no DownloadManager
        // status constant (1, 2, 4, 8, 16). Index 3 can still be null when the row has no local
        // URI.
        Object[] downloadInfo = new Object[]{0, 0, 0, "", 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // try-with-resources skips close() for a null cursor and closes a real one even when a
        // getter throws.
        try (android.database.Cursor cursor = downloadManager.query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                downloadInfo[0] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                downloadInfo[1] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                downloadInfo[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                downloadInfo[3] = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                downloadInfo[4] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            }
        }
        return downloadInfo;
    }

    /**
     * @param context    上下文对象
     * @param downloadId 下载任务 id
     * @return 下载任务对应 Uri，Android 7.0 及以上使用 {@link FileProvider} 处理，更低版本
     * 直接获取下载 APK 文件 Uri。
     */
    @Nullable
    public final Uri getDownloadUriForRequest(@NonNull Context context, long downloadId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            File downloadedFile = getDownloadedFile(downloadId);
            if (null != downloadedFile && !downloadedFile.exists()) {
                // 下载完成后临时文件已被重命名
                downloadedFile = new File(getApkDownloadDir(), getApkFileName(apkVersion));
            }
            if (null != downloadedFile && downloadedFile.exists()) {
                return Uri.fromFile(downloadedFile);
            }
        } else {
            // 文件名与下载完成后重命名的名字相同
            File file = new File(UpgradeManager.getApkDownloadDir(), UpgradeManager.getApkFileName(apkVersion));
            return FileProvider.getUriForFile(context, AuthorityConfig.getProviderPackage(), file);
        }
        return null;
    }

    public void handleCompletedDownload() {
        // Uses the persisted id, so a background download finished in an earlier process can still
        // be handled.
        long downloadId = getSavedDownloadId();
        if (downloadId < 0L) {
            return;
        }
        Object[] downloadStatus = queryDownloadStatus(downloadId);
        if ((int) downloadStatus[2] == DownloadManager.STATUS_SUCCESSFUL) {
            String localFilePath = (String) downloadStatus[3];
            if (!TextUtils.isEmpty(localFilePath)) {
                String temp = Uri.parse(localFilePath).getPath();
                if (!TextUtils.isEmpty(temp) && temp.endsWith(".temp")) {
                    File apkFile = new File(temp);
                    if (apkFile.exists()) {
                        // Strips the suffix: ".../evterix_3.1.0.apk.temp" becomes
                        // ".../evterix_3.1.0.apk", the name checkAndDownload and
                        // getDownloadUriForRequest look for.
                        int end = temp.lastIndexOf(".temp");
                        String targetFilePath = temp.substring(0, end);
                        File targetApkFile = new File(targetFilePath);
                        if (!apkFile.renameTo(targetApkFile)) {
                            // If the rename fails, the entry is removed from DownloadManager,
                            // which also deletes its downloaded file, so checkAndDownload can
                            // start over.
                            downloadManager.remove(downloadId);
                        }
                    }
                }
            }
        } else if ((int) downloadStatus[2] == DownloadManager.STATUS_FAILED) {
            // Failed downloads are removed; pending, running, paused or missing entries are left
            // alone.
            downloadManager.remove(downloadId);
        }
    }

    /**
     * 持有全局单例的静态内部类。
     */
    public static final class SingletonHolder {
        /**
         * Created during class initialization, which happens on the first getInstance call.
         */
        public static final UpgradeManager INSTANCE = new UpgradeManager();

        public static UpgradeManager getInstance() {
            return INSTANCE;
        }
    }
}
