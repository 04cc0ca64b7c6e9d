/*
 * Downloads, unpacks and loads a package of dex code and native libraries at run time on devices
 * that are not 64-bit. startLoad sets the shared downloading flag and picks the base URL, then
 * querySoInfo runs on a worker thread. It sends a request signed by buildSignedQuery and either
 * reuses the directory named after the stored etag or calls downloadSo, which wipes the base
 * directory and hands the download to SoDownloadListener. installExistingSo loads an already
 * unpacked directory into the application class loader and the native loader. Dialog work and
 * callbacks are posted to the main-thread handler, and the static flags are shared by every loader
 * instance.
 */
package com.belralor.booking.app.dynamicLoadSo;

import app.norrevex.SoLoadCallback;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.utils.DriverMapManager;
import com.belralor.booking.entity.SoInfoEntity;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import com.belralor.booking.http.HttpClientManager2;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DeviceUtils;
import com.tortelix.imservice.util.GsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import storage2.UserPrefs;

import okhttp3.Call;
import okhttp3.Response;

import nativelib.NativeLibLoader;

public class NorreVexLoader {

    public static String soZipName = "ab22d1927296bd3c1345b82a931dc09c.zip";
    public static String soZipFileName = "ab22d1927296bd3c1345b82a931dc09c.zip";
    /**
     * Relative path appended to the base URL in startLoad; with base H the request goes to H
     * followed by this path.
     */
    public static String soRemotePath = "info/apk/so/" + soZipFileName;
    /**
     * Evaluated when the class is first loaded, so the application context must already be set by
     * then; each package is unpacked into a subdirectory of this directory named after its etag.
     */
    public static String soDir = DiDaApplicationLike.context.getFilesDir().getAbsolutePath()
            + File.separator + "dynamicFile";
    public static String soDirPrefix = soDir + File.separator;
    /**
     * Preference key holding the etag of the last package whose unzip finished; an empty value
     * means no directory is recorded.
     */
    public static String soInfoSpKey = "sp_dynamic_so_info";
    /**
     * Starts true and is cleared by query or download failure; isSoReady returns it on devices
     * that are not 64-bit.
     */
    public static boolean soInstalled = true;
    public ForceDownloadResourceDialog downloadDialog = ForceDownloadResourceDialog.newInstance();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Blocks overlapping startLoad runs; it is reset on query and download failure, but a
     * successful load leaves it true, so later startLoad calls return early.
     */
    public static boolean downloading = false;
    public static long startTime = 0;
    public BaseActivity activity;
    public static String downloadUrl;
    public AlertDialog dialog;
    /**
     * Exact entry count a package directory must have to count as complete; installExistingSo and
     * querySoInfo compare listFiles().length against it.
     */
    public static int soFileCount = 44;
    /**
     * Each event is sent with type "1" for success or "0" for failure, plus a msg on most paths.
     */
    public static final String EVENT_QUERY = "ckd_sfc_so_query_info";
    public static final String EVENT_DOWNLOAD = "ckd_sfc_so_download_info";
    public static final String EVENT_INSTALL = "ckd_sfc_so_install_info";

    public NorreVexLoader(BaseActivity activity) {
        this.activity = activity;
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * 安装本地已存在的so包
     */
    public static void installExistingSo() {
        // 64-bit devices skip dynamic loading entirely, and isSoReady treats them as ready.
        if (DeviceUtils.is64Bit()) {
            return;
        }
        // The stored etag selects the directory; with etag e1 the path is soDir, a separator, then
        // e1.
        String eTag = UserPrefs.getInstance().getStringRaw(soInfoSpKey, "");
        if (!TextUtils.isEmpty(eTag)) {
            String finalSoDir = soDirPrefix + eTag;
            File file = new File(finalSoDir);
            // listFiles is reached only when the path exists; a directory with 43 or 45 entries
            // counts as missing and is reported that way.
            boolean hasSoFile = file.exists() && file.listFiles().length == soFileCount;
            if (hasSoFile) {
                try {
                    if (file.isDirectory()) {
                        // Dex goes into the application class loader first, then native libraries
                        // load from the same directory; soInstalled is set only after both calls
                        // return.
                        DexInstaller.installDex(DiDaApplicationContext.application.getClassLoader(), file);
                        NativeLibLoader.loadAllLibraries(file);
                        soInstalled = true;
                        // Navigation and voice setup are posted to the main thread and run only
                        // when a current activity and the application are both set.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (DiDaApplicationLike.getCurrentActivity() != null && DiDaApplicationContext.application != null) {
                                    DriverMapManager.getInstance().initNavigation(DiDaApplicationLike.getCurrentActivity());
                                    DriverMapManager.getInstance().initVoice(DiDaApplicationContext.application);
                                }
                            }
                        });
                        Map<String, Object> trackerMap = new HashMap<>();
                        trackerMap.put("type", "1");
                        trackerMap.put("msg", "install so success.");
                        trackEvent(EVENT_INSTALL, trackerMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Map<String, Object> trackerMap = new HashMap<>();
                    trackerMap.put("type", "0");
                    trackerMap.put("msg", "exception:" + e.toString());
                    trackEvent(EVENT_INSTALL, trackerMap);
                } catch (Throwable e) {
                    Map<String, Object> trackerMap = new HashMap<>();
                    trackerMap.put("type", "0");
                    trackerMap.put("msg", "throwable:" + e.getMessage());
                    trackEvent(EVENT_INSTALL, trackerMap);
                    e.printStackTrace();
                }
            } else {
                // Reached only with a non-empty etag; an empty etag skips loading and sends no
                // event.
                Map<String, Object> trackerMap = new HashMap<>();
                trackerMap.put("type", "0");
                trackerMap.put("msg", "so directory is not exist!");
                trackEvent(EVENT_INSTALL, trackerMap);
            }
        }
    }

    /**
     * Drops events with an empty id or a null map, and skips sending when the application context
     * is not set.
     */
    public static void trackEvent(String e_id, Map<String, Object> trackerMap) {
        if (TextUtils.isEmpty(e_id) || trackerMap == null) {
            return;
        }
        if (DiDaApplicationLike.context != null) {
            AdTrackUtil.onEvent(DiDaApplicationLike.context, e_id, trackerMap);
        }
    }

    public void loadSo(SoLoadCallback callback) {
        startLoad(callback);
    }

    public final void startLoad(final SoLoadCallback callback) {
        // startTime is reset even when a load is already running, so the duration reported on
        // completion counts from the latest call.
        startTime = System.currentTimeMillis();
        if (downloading) {
            return;
        }
        downloading = true;
        // The fixed default is replaced when the host config supplies a CLOUDFS base, and
        // soRemotePath is kept in both cases.
        downloadUrl = "https://cloudfs-3.example/" + soRemotePath;
        if (!TextUtils.isEmpty(HostConfig.getInstance().getHostUrl(HostType.CLOUDFS))) {
            downloadUrl = HostConfig.getInstance().getHostUrl(HostType.CLOUDFS) + soRemotePath;
        }
        // The network query runs on a worker thread, and its results return to the main thread
        // through getHandler.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                querySoInfo(callback);
            }
        });
    }

    private void querySoInfo(final SoLoadCallback callback) {
        // The signature uses seconds since the epoch cast to int, with an empty uri.
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = buildSignedQuery("", (int)timestamp);
        HttpClientManager2.getInstance().getWithSign(downloadUrl, sign, new HttpClientManager2.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                SoInfoEntity soInfo = GsonUtil.fromJson(responseString, SoInfoEntity.class);
                // A usable reply needs code 200 and a non-empty url; anything else, including
                // unparsable JSON, takes the fallback branch.
                if (soInfo != null && soInfo.getCode() == 200 && !TextUtils.isEmpty(soInfo.getUrl())) {
                    String eTag = UserPrefs.getInstance().getStringRaw(soInfoSpKey, "");
                    // Reuse happens only when the stored etag equals the server's and the
                    // directory holds exactly getSoFileCount entries; the callback then runs
                    // without a download.
                    if (!TextUtils.isEmpty(eTag) && eTag.equals(soInfo.getEtag())) {
                        String finalSoDir = soDirPrefix + eTag;
                        File file = new File(finalSoDir);
                        boolean hasSoFile = file.exists() && file.listFiles().length == getSoFileCount();
                        if (hasSoFile) {
                            getHandler().post(() -> callback.invoke());
                            return;
                        }
                    }

                    // Clearing the etag first means no directory is recorded until
                    // SoDownloadListener.onFinished stores the new etag, so neither this method
                    // nor installExistingSo reuses a partly written directory.
                    UserPrefs.getInstance().putString3(soInfoSpKey, "");
                    downloadSo(soInfo, callback);
                    Map<String, Object> trackerMap = new HashMap<>();
                    trackerMap.put("type", "1");
                    trackEvent(EVENT_QUERY, trackerMap);
                } else {
                    //这里需要兜底处理 保证可以正常进行
                    final String eTag = UserPrefs.getInstance().getStringRaw(soInfoSpKey, "");
                    String finalSoDir = soDirPrefix + eTag;
                    Map<String, Object> trackerMap = new HashMap<>();
                    trackerMap.put("type", "0");
                    trackerMap.put("msg", "query so failed," + responseString);
                    trackEvent(EVENT_QUERY, trackerMap);

                    // The fallback checks only that the old directory exists, not its entry count;
                    // downloading stays true when it proceeds.
                    boolean hasSoFile = !TextUtils.isEmpty(eTag) && new File(finalSoDir).exists();
                    if (hasSoFile) {
                        getHandler().post(() -> callback.invoke());
                    } else {
                        // downloading is reset before the dialog appears so its retry button can
                        // start a fresh load.
                        downloading = false;
                        getHandler().post(() -> showErrorDialog(callback));
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Map<String, Object> trackerMap = new HashMap<>();
                trackerMap.put("type", "0");
                trackerMap.put("msg", "query so failed," + e.toString());
                trackEvent(EVENT_QUERY, trackerMap);
                downloading = false;
                soInstalled = false;
                UserPrefs.getInstance().putString3(soInfoSpKey, "");
                getHandler().post(() -> showErrorDialog(callback));
            }
        });
    }

    /**
     * Also called from RetryDownloadRunnable; deleting soDir removes every earlier etag directory
     * and any old zip before the new armeabi.zip is written there.
     */
    public void downloadSo(final SoInfoEntity info, final SoLoadCallback callback) {
        if (DeviceUtils.is64Bit()) {
            return;
        }
        showDownloadDialogAsync();
        File soDirDirectory = new File(soDir);

        if (soDirDirectory.exists()) {
            deleteRecursively(soDirDirectory);
        }

        File soDirFile = new File(soDir);

        // Recreated because the delete above removed it, and NetClient writes the zip into it.
        if (!soDirFile.exists()) {
            soDirFile.mkdirs();
        }
        NetClient.getInstance().downloadFile(info.getUrl(), soDir, "armeabi.zip", new SoDownloadListener(this, info, callback));
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public final void showDownloadDialogAsync() {
        getHandler().post(() -> showDownloadDialog());
    }

    private void showDownloadDialog() {
        if (activity != null && !activity.isDestroyed()) {
            // isAdded and the tag lookup both stop a second add when the dialog is shown again on
            // retry.
            if (!downloadDialog.isAdded() && activity.getSupportFragmentManager().findFragmentByTag(ForceDownloadResourceDialog.class.getSimpleName()) == null) {
                activity.getSupportFragmentManager().beginTransaction().add(downloadDialog, ForceDownloadResourceDialog.class.getSimpleName()).commitAllowingStateLoss();
            }
            // The background button is wired only when the dialog already exposes its view.
            if (downloadDialog.tvBgDownload != null) {
                downloadDialog.tvBgDownload.setText("转到后台");
                downloadDialog.tvBgDownload.setOnClickListener(this::onBackgroundClicked);
            }
        }
    }

    public final void dismissDialogAsync() {
        getHandler().post(() -> dismissDialog());
    }

    private void dismissDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The alert is built once and reused; onRetryClicked sets it to null so the next error builds
     * a new one bound to the new callback.
     */
    public final void showErrorDialog(final SoLoadCallback callback) {
        if (dialog == null) {
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            dialog  = new AlertDialog.Builder()
                    .setTitle("资源请求错误，请重试")
                    .setHide(true)
                    .setConfirmClickListener(view -> onRetryClicked(callback, view)).create();
        }
        dialog.show(activity.getSupportFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * Extracts entries under targetPath; a name containing ../ throws, and any exception ends
     * extraction without telling the caller, so callers check the directory's entry count instead
     * of a result.
     */
    public final void unzip(String zipFilePath, String targetPath) {
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(targetPath)) {
            return;
        }
        FileOutputStream outputStream = null;
        ZipInputStream inputStream = null;
        ZipEntry zipEntry = null;
        String szName = "";
        try {
            File file =new File(targetPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            inputStream = new ZipInputStream(new FileInputStream(zipFilePath));
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (szName.contains("../")) {
                    throw new IOException("发现不安全的zip文件解压路径!");
                }
                if (zipEntry.isDirectory()) {
                    // Directory entry names end in a slash, which is dropped; lib/ becomes lib.
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(targetPath + File.separator + szName);
                    folder.mkdirs();
                } else {
                    File soFile = new File(targetPath + File.separator + szName);
                    if (!szName.contains(".so")) {
                        soFile.createNewFile();
                    }
                    outputStream = new FileOutputStream(soFile);
                    int len;
                    // Copies in 1 KB chunks until the current entry's stream reports its end with
                    // -1.
                    byte[] buffer = new byte[1024];
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                        outputStream.flush();
                    }
                    outputStream.close();
                    outputStream = null;
                }
            }
        } catch(Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closes an output stream left open when an exception interrupted an entry.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Depth-first, so children are removed before their directory, because File.delete removes
     * only empty directories.
     */
    public final void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            for (File childFile : childFiles) {
                deleteRecursively(childFile);
            }
            file.delete();
        }
    }

    /**
     * Moves the app to the background by launching the home screen, without touching the dialog or
     * the download.
     */
    public final void goToHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(home);
    }

    private void onBackgroundClicked(View view) {
        goToHome();
    }

    /**
     * Works because the failure paths reset downloading before the error dialog appears; otherwise
     * startLoad would return at once.
     */
    private void onRetryClicked(SoLoadCallback callback, View view) {
        dialog = null;
        loadSo(callback);
    }

    /**
     * Builds the fields in a fixed order with an empty length and the build id as sign key, then
     * returns ChannelHelper.sha1String of the text; with an empty query and timestamp 1000 the
     * text is &uri=&length=&timestamp=1000&sign_key= followed by the build id.
     */
    public final String buildSignedQuery(String query, int timestamp) {
        StringBuilder text = new StringBuilder();
        text.append("&uri=").append(query);
        text.append("&length=").append("");
        text.append("&timestamp=").append(timestamp);
        text.append("&sign_key=").append(AppConfig.getBuildId());
        return ChannelHelper.sha1String(text.toString());
    }

    public static boolean isSoReady() {
        return DeviceUtils.is64Bit() || soInstalled;
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Assigns and returns the new value so SoDownloadListener can update the shared flag.
     */
    public static boolean setSoInstalled(boolean installed) {
        return soInstalled = installed;
    }

    public static boolean setDownloading(boolean loading) {
        return downloading = loading;
    }

    public static int getSoFileCount() {
        return soFileCount;
    }

    public static void reportEvent(String eventName, Map<String, Object> params) {
        trackEvent(eventName, params);
    }

    /**
     * Despite its name, this calls showErrorDialog directly on the calling thread.
     */
    public static void showErrorDialogAsync(NorreVexLoader jc, SoLoadCallback callback) {
        jc.showErrorDialog(callback);
    }

    public static void unzipTo(NorreVexLoader jc, String zipPath, String targetDir) {
        jc.unzip(zipPath, targetDir);
    }

    /**
     * Delegates to the instance method, which posts the dismissal to the main thread.
     */
    public static void dismissDialogAsync(NorreVexLoader jc) {
        jc.dismissDialogAsync();
    }

    public static ForceDownloadResourceDialog getDownloadDialog(NorreVexLoader jc) {
        return jc.downloadDialog;
    }
}
