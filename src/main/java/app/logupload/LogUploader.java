/*
 * Packages cached log files into zips and either uploads one day's log over HTTP or hands a chosen
 * set of logs to the system share sheet. Both paths read logs from the cache's didalog directory
 * and stage their zip in the cache's zip directory, deleting its plain files first. Failures are
 * mostly silent: uploadLog and the share call swallow exceptions, and listLogFileNames returns
 * null. The only user-facing signal is a toast when the share zip was not produced.
 */
package app.logupload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.analytics.events.ApiConfig;
import com.belralor.booking.me.controller.UserManager;
import app.net.RestNetClient;
import app.util2.DeviceInfo2;
import app.util2.FeatureSupport;
import com.belralor.booking.util.NetworkUtils;
import app.util2.ZipUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * desc:日志上传工具
 */
public class LogUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上传Log
     */
    public void uploadLog(int logSize, String logDate, int netWorkType,String logId) {
        // Returns early when there is no application context or logDate is empty, since both are
        // needed to build the paths.
        if (PatchProxy.proxy(new Object[]{new Integer(logSize), logDate, new Integer(netWorkType), logId}, this, changeQuickRedirect, false, 30283, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported || DiDaApplicationLike.context == null || logDate.isEmpty()) {
            return;
        }
        // Any exception, such as listFiles returning null, ends the upload silently and the caller
        // gets no result.
        try {
            // Only plain files in the staging directory are deleted; subdirectories stay.
            String zipDirPath = DiDaApplicationLike.context.getCacheDir().getPath() + "/zip/";
            File zipDir = new File(zipDirPath);
            if (zipDir.exists()) {
                for (File stagedFile : zipDir.listFiles()) {
                    if (stagedFile.isFile()) {
                        stagedFile.delete();
                    }
                }
            } else {
                zipDir.mkdirs();
            }
            // Locale.UK keeps the timestamp digits ASCII whatever the device locale, and the cid
            // keeps names from different users apart.
            String zipName = "log_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date()) + "_" + UserManager.getCid() + ".zip";
            // When netWorkType is 2, the upload happens only on a connection reported as "wifi";
            // any other value skips that check.
            if (netWorkType != 2 || "wifi".equals(NetworkUtils.getNetworkType2())) {
                // Removing the dashes from logDate picks the file, so a yyyy-MM-dd date becomes
                // dida_yyyyMMdd.xlog.
                File logFile = new File(DiDaApplicationLike.context.getCacheDir().getPath() + "/didalog/" + ("dida_" + logDate.replace("-", "")) + ".xlog");
                if (logFile.exists()) {
                    double length = (double) logFile.length();
                    // logSize is a limit in megabytes, and 0 or less means no limit. Example: a
                    // 3.5 MB file (3670016 bytes) with logSize 3 gives 3.5 > 3 and is skipped;
                    // with logSize 4 it is uploaded.
                    if (logSize <= 0 || length / 1048576.0d <= logSize) {
                        ZipUtil.zipFile(logFile.getAbsolutePath(), zipDirPath + zipName);
                        HashMap hashMap = new HashMap();
                        hashMap.put("os_ver", DeviceInfo2.getAndroidVersion());
                        hashMap.put("app_ver", "9.61.0");
                        hashMap.put("log_id", logId);
                        // The endpoint follows ApiConfig's online-environment flag.
                        String uploadUrl = ApiConfig.isOnlineEnv() ? "https://capis.app.example/apm/ops/upload" : "https://capis-ecs.app.example/apm/ops/upload";

                        RestNetClient.getInstance().uploadLogFile(uploadUrl,hashMap,new File(zipDirPath + zipName));
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * 列出所有日志文件
     */
    public List<String> listLogFileNames(){
        // Returns bare file names, not paths, from the didalog directory. It returns null when the
        // directory is missing or listing fails, and an empty list when the directory has no
        // files.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30284, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        String logDirPath= DiDaApplicationLike.context.getCacheDir().getPath() + "/didalog/";
        List<String> fileNames = new ArrayList<>();
        try {
            File directory = new File(logDirPath);
            if (!directory.exists()) {
                return null;
            }
            File[] files = directory.listFiles();
            for (File f : files) {
                String name = f.getName();
                fileNames.add(name);
            }
            return fileNames;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 分享日志
     */
    public void shareLogs(List<String> logNames) {
        // Does nothing for a null or empty list.
        if (!PatchProxy.proxy(new Object[]{logNames}, this, changeQuickRedirect, false, 30285, new Class[]{List.class}, Void.TYPE).isSupported && logNames != null && !logNames.isEmpty()) {
            // This relative path is separate from the zip staged below; the work goes on only if
            // no such file exists or it could be deleted.
            File file = new File("xlog_share.zip");
            if (!file.exists() || file.delete()) {
                String logDirPath = DiDaApplicationLike.context.getCacheDir().getPath() + "/didalog";
                String zipDirPath = DiDaApplicationLike.context.getCacheDir().getPath() + "/zip/";
                File zipDir = new File(zipDirPath);
                if (zipDir.exists()) {
                    for (File stagedFile : zipDir.listFiles()) {
                        // A staged file that cannot be deleted stops the share, so an old
                        // xlog_share.zip is never sent.
                        if (stagedFile.isFile() && !stagedFile.delete()) {
                            return;
                        }
                    }
                } else {
                    zipDir.mkdirs();
                }
                // Names in logNames are resolved against the didalog directory; the existence
                // check that follows is the only sign that zipping worked.
                ZipUtil.zipFiles(logNames, logDirPath, zipDirPath + "xlog_share.zip");
                if (!new File(zipDirPath + "xlog_share.zip").exists()) {
                    ToastUtil.showToast("日志文件不存在");
                    return;
                }
                try {
                    shareZipFile(DiDaApplicationLike.context, zipDirPath + "xlog_share.zip");
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * 分享日志文件
     */
    public static void shareZipFile(Context context, String filePath) {
        // Does nothing when the file at filePath does not exist.
        if (!PatchProxy.proxy(new Object[]{context, filePath}, null, changeQuickRedirect, true, 30286, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            File file = new File(filePath);
            if (file.exists()) {
                Intent intent = new Intent("android.intent.action.SEND");
                Uri fromFile;
                if (Build.VERSION.SDK_INT >= 24) {
                    fromFile = FeatureSupport.isSupported() ? FileProvider.getUriForFile(context, "com.belralor.booking.driver.didaprovider", file) : FileProvider.getUriForFile(context, "com.belralor.booking.didaprovider", file);
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
                    // the content URI.
                    intent.addFlags(1);
                } else {
                    fromFile = Uri.fromFile(file);
                }
                intent.putExtra("android.intent.extra.STREAM", fromFile);
                intent.setType("application/x-zip-compressed");
                // setFlags replaces the flags set earlier, which is why the read grant is added
                // again on the next line; NEW_TASK is needed when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(1);
                Intent chooser = Intent.createChooser(intent, "分享文件");
                // The chooser is also started from context, so it needs NEW_TASK too.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            }
        }
    }
}
