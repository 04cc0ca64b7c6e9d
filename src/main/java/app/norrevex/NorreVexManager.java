/*
 * Fetches, downloads, unpacks and installs a bundle of native libraries on devices that
 * DeviceInfo2 does not report as 64-bit, showing a progress dialog on the given activity. load
 * starts a background query of the bundle info URL. downloadSo wipes the library root, shows the
 * dialog and downloads a zip; its listener, SoDownloadTask, unpacks it into a directory named by
 * the entry's etag and stores that etag in preferences. installSo later reads that etag, checks
 * the directory's file count and hands the directory to DexLoader.loadDex. The static flags
 * requesting and soLoaded, the directory paths and the main-thread Handler are shared by every
 * instance and by SoDownloadTask.
 */
package app.norrevex;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.imservice.util.ThreadManager;
import com.evterix.jupiter.HostType;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.dynamicLoadSo.ForceDownloadResourceDialog;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.SoInfoEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.analytics.events.ApiConfig;
import app.carpool.facecheck.NavigationManager;
import app.net.HttpClientWrapper;
import app.net.NetClient;
import app.net.RestNetClient;
import app.prefs.AppPreferences;
import app.util2.AdReporter;
import app.util2.DeviceInfo2;
import app.hostconfig.HostConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@Instrumented
public class NorreVexManager {
    /**
     * Each method starts with a PatchProxy.proxy call: when a Robust patch reports isSupported,
     * the patch's result replaces the method body and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per manager and reused for every show and dismiss, so this manager's dialog is
     * never added while it is already attached.
     */
    public ForceDownloadResourceDialog downloadDialog;
    public BaseActivity activity;
    public static final String SO_QUERY_EVENT = "ckd_sfc_so_query_info";
    public static final String SO_DOWNLOAD_EVENT = "ckd_sfc_so_download_info";
    public static final String SO_INSTALL_EVENT = "ckd_sfc_so_install_info";

    /**
     * Library root under the app's internal files directory. downloadSo deletes the whole root, so
     * each download removes every previously unpacked version along with any old zip.
     */
    public static String soRootDir = DiDaApplicationLike.context.getFilesDir().getAbsolutePath() + File.separator + "dynamicFile";
    /**
     * Parent path ending in a separator; the etag stored under SP_KEY_SO_INFO is appended to it to
     * name the unpacked directory.
     */
    public static String soDirPath = soRootDir + File.separator;
    public static String SP_KEY_SO_INFO = "sp_dynamic_so_info";

    /**
     * Static, so it holds the install state for the whole process; installSo sets it and
     * SoDownloadTask.onFailure2 clears it.
     */
    public static boolean soLoaded = false;

    /**
     * Main-looper handler; dialog updates and callbacks on the download path are posted through it
     * so they run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public NorreVexManager(BaseActivity activity) {
        downloadDialog = ForceDownloadResourceDialog.newInstance();
        this.activity = activity;
    }

    /**
     * Stops info queries from overlapping: loadSoInfo sets it and ignores calls while it is true,
     * and SoDownloadTask.onFailure2 resets it through setRequesting.
     */
    public static boolean requesting = false;
    /**
     * Set at the start of every loadSoInfo call, even an ignored one; SoDownloadTask.onFinished
     * measures the reported download time from it.
     */
    public static long lastRequestTime = 0L;
    public static long getLastRequestTime() {
        return lastRequestTime;
    }
    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static String soZipName = "28461b486b3474160dbbeff030c1aed7.zip";
    public static String soInfoZipName = "21b8c77c35234e8fe08803d9c1b0c502.zip";
    public static String soInfoUrlPath = "info/apk/so/" + soInfoZipName;
    // Number of files an installed so directory has to contain
    public static int expectedSoFileCount = 45;
    public static int getExpectedSoFileCount() {
        return expectedSoFileCount;
    }

    /**
     * Rebuilt on each loadSoInfo call that is not ignored; when HostConfigManager returns a
     * non-empty cloud-file host, it replaces the built-in default host.
     */
    public static String downloadUrl;

    public static boolean isSoLoaded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 212, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // 64-bit devices count as loaded without any install; on other devices the result is the
        // static flag set by installSo.
        return DeviceInfo2.is64Bit() || soLoaded;
    }

    /**
     * Public entry point; the error dialog's confirm button also calls it to start over.
     */
    public void load(SoLoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 201, new Class[]{SoLoadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        loadSoInfo(callback);
    }

    private void loadSoInfo(SoLoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 202, new Class[]{SoLoadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The time is recorded before the guard, so a call that is ignored because a query is
        // already running still moves the start time used for download duration.
        lastRequestTime = System.currentTimeMillis();
        if (requesting) {
            return;
        }
        requesting = true;
        downloadUrl = "https://cloudfs-3.files.example/" + soInfoUrlPath;
        if (!TextUtils.isEmpty(HostConfigManager.getInstance().getHost(HostType.CLOUDFS))) {
            // No separator is added between host and path: with a host H the URL is H followed by
            // info/apk/so/ and the info zip name, so H has to carry its own trailing slash.
            downloadUrl = HostConfigManager.getInstance().getHost(HostType.CLOUDFS) + soInfoUrlPath;
        }
        // The query runs on a ThreadManager worker. It passes buildSignedUrl's hash, computed over
        // an empty uri and the current time in whole seconds, and hands the response to
        // SoQueryCallback.
        ThreadManager.execute(() -> {
            if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 219, new Class[]{SoLoadCallback.class}, Void.TYPE).isSupported) {
                HttpClientWrapper.getInstance().getAsync(downloadUrl, buildSignedUrl("", (int) (System.currentTimeMillis() / 1000)), new SoQueryCallback(this, callback));
            }
        });
    }

    private void showDownloadDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 208, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posted to the main thread because it touches the fragment manager and views.
        Runnable runnable = () -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 215, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (activity != null && !activity.isDestroyed()) {
                // The tag lookup also catches a dialog of this class added by another manager
                // instance, since each manager owns a separate dialog object.
                if (!downloadDialog.isAdded() && activity.getSupportFragmentManager().findFragmentByTag(ForceDownloadResourceDialog.class.getSimpleName()) == null) {
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state; the fragment is then not restored with that state.
                    activity.getSupportFragmentManager().beginTransaction().add(downloadDialog, ForceDownloadResourceDialog.class.getSimpleName()).commitAllowingStateLoss();
                }
                // The button is configured only if the dialog's view field is already set;
                // otherwise its text and listener are left unchanged.
                if (downloadDialog.tvBgDownload != null) {
                    downloadDialog.tvBgDownload.setText("转到后台");
                    // In this state the button sends the user to the home screen, and nothing here
                    // cancels the download; DownloadFailedRunnable later replaces this listener
                    // with a retry.
                    downloadDialog.tvBgDownload.setOnClickListener(v -> {
                        if (!PatchProxy.proxy(new Object[]{v}, NorreVexManager.this, changeQuickRedirect, false, 216, new Class[]{View.class}, Void.TYPE).isSupported) {
                            navigateToHome();
                        }
                    });
                }
            }
        };
        // The instanceof test holds for any non-null Handler, so the runnable goes through
        // AsynchronousInstrumentation.handlerPost; the same pattern recurs at every post in these
        // classes.
        if (!(mainHandler instanceof Handler)) {
            mainHandler.post(runnable);
        } else {
            AsynchronousInstrumentation.handlerPost(mainHandler, runnable);
        }
    }

    /**
     * Cached between calls and cleared by the confirm button, so a manager holds at most one error
     * dialog at a time.
     */
    public AlertDialog errorDialog;

    void showErrorDialog(SoLoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 203, new Class[]{SoLoadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Built only once: a later call with a different callback reuses the cached dialog, whose
        // confirm listener still holds the first callback.
        if (errorDialog == null && activity != null && !activity.isDestroyed()) {
            errorDialog = new AlertDialog.Builder()
                    .setTitle("资源请求错误，请重试")
                    .setHideCancel(true)
                    .setConfirmClickListener(v -> {
                        if (PatchProxy.proxy(new Object[]{callback, v}, this, changeQuickRedirect, false, 218, new Class[]{SoLoadCallback.class, View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Cleared before load, so a failure in the new attempt builds a fresh
                        // dialog bound to the current callback.
                        errorDialog = null;
                        load(callback);
                    })
                    .build();
        }
        // Unlike the download dialog, this one is shown directly on the calling thread rather than
        // posted to the main handler.
        if (errorDialog != null && activity != null && !activity.isDestroyed()) {
            errorDialog.show(activity.getSupportFragmentManager(), AlertDialog.class.getName());
        }
    }

    /**
     * Public static route to the package-private showErrorDialog.
     */
    public static void showRetryDialog(NorreVexManager manager, SoLoadCallback callback) {
        manager.showErrorDialog(callback);
    }

    public void downloadSo(SoInfoEntity entity, SoLoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{entity, callback}, this, changeQuickRedirect, false, 204, new Class[]{SoInfoEntity.class, SoLoadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // 64-bit devices skip the download entirely, and the callback is not called here.
        if (DeviceInfo2.is64Bit()) {
            return;
        }
        showDownloadDialog();
        // The whole root is deleted and recreated, so the zip lands in an empty directory and no
        // stale unpacked version remains.
        File soFile = new File(soRootDir);
        if (soFile.exists()) {
            deleteRecursively(soFile);
        }
        if (!soFile.exists()) {
            soFile.mkdirs();
        }
        // The zip is always saved as armeabi.zip in the root, and SoDownloadTask.onFinished reads
        // that same path, so both names must stay in step.
        NetClient.getInstance().downloadFile(entity.getUrl(), soRootDir, "armeabi.zip", new SoDownloadTask(this, entity, callback));
    }

    /**
     * Raw Map overload that forwards to sendEvent.
     */
    public static void trackEvent(String eventName, Map params) {
        sendEvent(eventName, params);
    }

    public static void sendEvent(String eventName, Map<String, Object> params) {
        if (PatchProxy.proxy(new Object[]{eventName, params}, null, changeQuickRedirect, true, 211, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event is dropped without notice when the name is empty, params is null or the
        // application context is not yet set.
        if (!TextUtils.isEmpty(eventName) && params != null && DiDaApplicationLike.context != null) {
            AdReporter.onEvent(DiDaApplicationLike.context, eventName, params);
        }
    }

    /**
     * Static, so it can run without a manager. It installs only what an earlier download left
     * behind and never downloads anything itself.
     */
    public static void installSo() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 206, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (DeviceInfo2.is64Bit()) {
            return;
        }
        // The stored etag names the unpacked directory; an empty value means no download has
        // completed, so there is nothing to install.
        String soFileName = AppPreferences.getInstance().readRawString(SP_KEY_SO_INFO, "");
        if (TextUtils.isEmpty(soFileName)) {
            return;
        }
        String installSoPath = soDirPath + soFileName;
        File soFile = new File(installSoPath);
        // The entry count must equal expectedSoFileCount exactly; a partly extracted directory
        // with fewer entries is reported as missing and is not loaded.
        if (!soFile.exists() || soFile.listFiles().length != expectedSoFileCount) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", "0");
            params.put("msg", "so directory is not exist!");
            sendEvent(SO_INSTALL_EVENT, params);
            return;
        }
        try {
            if (!soFile.isDirectory()) {
                return;
            }
            // The directory is passed to DexLoader.loadDex together with the application class
            // loader; soLoaded is set only if that call returns without throwing.
            DexLoader.loadDex(DiDaApplicationContext.application.getClassLoader(), soFile);
            soLoaded = true;
            // Navigator setup is posted to the main thread only after the load call succeeded.
            Runnable initRunnable = new NavigatorInitRunnable();
            if (!(mainHandler instanceof Handler)) {
                mainHandler.post(initRunnable);
            } else {
                AsynchronousInstrumentation.handlerPost(mainHandler, initRunnable);
            }
            Map<String, Object> params2 = new HashMap<>();
            params2.put("type", "1");
            params2.put("msg", "install so success.");
            sendEvent(SO_INSTALL_EVENT, params2);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> params3 = new HashMap<>();
            params3.put("type", "0");
            params3.put("msg", "exception:" + e.toString());
            sendEvent(SO_INSTALL_EVENT, params3);
        } catch (Throwable t) {
            Map<String, Object> params4 = new HashMap<>();
            params4.put("type", "0");
            params4.put("msg", "throwable:" + t.getMessage());
            sendEvent(SO_INSTALL_EVENT, params4);
            t.printStackTrace();
        }
    }

    /**
     * Extracts every entry of the zip under targetDirPath and rejects any entry name containing
     * ../ with an IOException. Any Exception, including that one, is caught after both streams are
     * closed. The method then returns normally, so the caller cannot tell a partial extraction
     * from a full one; installSo's file count is the later check. Throwables that are not
     * Exceptions are rethrown after closing.
     */
    void unzipSo(String zipFilePath, String targetDirPath) {
        if (PatchProxy.proxy(new Object[]{zipFilePath, targetDirPath}, this, changeQuickRedirect, false, 205, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(zipFilePath) && !TextUtils.isEmpty(targetDirPath)) {
            ZipInputStream zis = null;
            FileOutputStream fos = null;
            try {
                File targetDir = new File(targetDirPath);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                // A 1 KB copy buffer; each chunk is written and flushed before the next read.
                byte[] buffer = new byte[1024];
                zis = new ZipInputStream(new FileInputStream(zipFilePath));
                while (true) {
                    ZipEntry ze = zis.getNextEntry();
                    if (ze != null) {
                        String entryFile = ze.getName();
                        // An entry such as a/../../x would resolve outside targetDirPath, so
                        // extraction stops at the first such name.
                        if (entryFile.contains("../")) {
                            throw new IOException("发现不安全的zip文件解压路径!");
                        }
                        if (ze.isDirectory()) {
                            // Directory entry names end in a slash, which substring drops:
                            // lib/arm/ becomes targetDirPath/lib/arm.
                            new File(targetDirPath + File.separator + entryFile.substring(0, entryFile.length() - 1)).mkdirs();
                        } else {
                            File newFile = new File(targetDirPath + File.separator + entryFile);
                            // Non-.so files are created explicitly before opening; for .so files,
                            // the FileOutputStream constructor creates the file itself.
                            if (!entryFile.contains(".so")) {
                                newFile.createNewFile();
                            }
                            fos = new FileOutputStream(newFile);
                            while (true) {
                                // zis.read returns -1 at the end of the current entry, not of the
                                // whole archive, so this loop copies exactly one entry.
                                int len = zis.read(buffer);
                                if (len == -1) {
                                    break;
                                }
                                fos.write(buffer, 0, len);
                                fos.flush();
                            }
                            // Set to null after closing, so the end-of-archive and error paths do
                            // not close it a second time.
                            fos.close();
                            fos = null;
                        }
                    } else {
                        // getNextEntry returning null marks the end of the archive; the streams
                        // are closed here and the method returns.
                        try {
                            zis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                                return;
                            } catch (IOException e2) {
                                e2.printStackTrace();
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                }
            } catch (Exception e3) {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                    }
                }
                throw th;
            }
        }
    }

    /**
     * Starts the launcher's home activity in a new task, which moves the app to the background
     * without finishing the activity.
     */
    private void navigateToHome() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 209, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent i = new Intent("android.intent.action.MAIN");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory("android.intent.category.HOME");
        activity.startActivity(i);
    }

    /**
     * Returns only a SHA-1 digest from RestNetClient.sha1 of a fixed-layout string. With an empty
     * uri and timestamp 1000, the input is &uri=&length=&timestamp=1000&sign_key= followed by
     * ApiConfig's sign key.
     */
    private String buildSignedUrl(String uri, int timeStamp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, Integer.valueOf(timeStamp)}, this, changeQuickRedirect, false, 213, new Class[]{String.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return RestNetClient.sha1("&uri=" + uri + "&length=&timestamp=" + timeStamp + "&sign_key=" + ApiConfig.getSignKey());
    }

    void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 207, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posted to the main thread because dismissAllowingStateLoss changes the fragment manager;
        // it still works after the activity has saved its state.
        Runnable runnable = () -> {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 217, new Class[0], Void.TYPE).isSupported && downloadDialog != null) {
                downloadDialog.dismissAllowingStateLoss();
            }
        };
        if (!(mainHandler instanceof Handler)) {
            mainHandler.post(runnable);
        } else {
            AsynchronousInstrumentation.handlerPost(mainHandler, runnable);
        }
    }

    /**
     * Same directory and count test as installSo, but nothing is loaded; 64-bit devices always
     * report true.
     */
    public static boolean isSoDownloaded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 210, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (DeviceInfo2.is64Bit()) {
            return true;
        }
        String soFileName = AppPreferences.getInstance().readRawString(SP_KEY_SO_INFO, "");
        String installSoPath = soDirPath + soFileName;
        File soFile = new File(installSoPath);
        return soFile.exists() && soFile.listFiles().length == expectedSoFileCount;
    }

    /**
     * Setters that return the value they set; SoDownloadTask uses them after a failure.
     */
    public static boolean setRequesting(boolean b) {
        NorreVexManager.requesting = b;
        return b;
    }

    public static boolean setSoLoaded(boolean b) {
        soLoaded = b;
        return b;
    }

    /**
     * Depth-first: children are deleted before their directory because File.delete fails on a
     * directory that is not empty.
     */
    private void deleteRecursively(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 214, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                for (File childFile : file.listFiles()) {
                    deleteRecursively(childFile);
                }
                file.delete();
            }
        }
    }

    /**
     * Posted by installSo. It initializes NavigationManager with the current activity and the
     * application, and does nothing when either is missing.
     */
    private static class NavigatorInitRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 233, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (DiDaApplicationLike.getCurrentActivity() != null && DiDaApplicationContext.application != null) {
                NavigationManager.getInstance().initNavigator(DiDaApplicationLike.getCurrentActivity());
                NavigationManager.getInstance().initHelper(DiDaApplicationContext.application);
            }
        }
    }
}
