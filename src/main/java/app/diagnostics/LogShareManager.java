/*
 * Finds, packs and sends the app's xlog files kept in the cache folder "didalog". listLogFiles
 * returns bare file names that zipAndShareLogs resolves against that same folder, zips and opens
 * in a share chooser through shareFile. uploadLog instead zips the single log for one day and
 * uploads it to a remote endpoint. Both zip paths first delete the regular files in the cache
 * "zip/" folder, so they share that folder and each run removes the previous archive. Most
 * failures end quietly with no result.
 */
package app.diagnostics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AuthorityConfig;
import com.belralor.booking.util.DeviceUtils;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.ZipUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Description:
 * 日志管理
 */
public class LogShareManager {

    /**
     * 分享文件到第三方应用
     *
     * @param context  上下文
     * @param filePath 待分享文件路径
     */
    public static void shareFile(Context context, String filePath) {
        File file = new File(filePath);
        // A missing file makes the call do nothing, with no error shown.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            final Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, AuthorityConfig.getProviderPackage(), file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Before N a plain file URI can be shared directly.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            intent.setType("application/x-zip-compressed");

            // setFlags replaces every flag set so far, including the read grant added above, so
            // the grant is added again next. NEW_TASK is needed when the context is not an
            // activity, as with the application context: on the chooser that is started too.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "分享文件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Returns names only, not paths. It returns null when the folder is missing or on any
     * exception, and an empty list when the folder is empty.
     */
    public List<String> listLogFiles() {

        String logPath = DiDaApplicationLike.context.getCacheDir().getPath() + "/didalog/";
        List<String> filelist = new ArrayList();
        try {
            File file = new File(logPath);
            if (!file.exists()) {
                return null;
            }
            // listFiles gives null if the path is not a readable directory; the loop then throws,
            // and the catch below turns that into null.
            File[] files = file.listFiles();
            for (File fileItem : files) {
                filelist.add(fileItem.getName());
            }
        } catch (Exception e) {
            return null;
        }
        return filelist;
    }


    public void uploadLog(int logFileSizeLimit, String yesterdayDate, int netwrokLimit, String log_id) {

        // A null yesterdayDate would throw here, before the try, rather than return.
        if (DiDaApplicationLike.context == null || yesterdayDate.isEmpty()) {
            return;
        }

        try {
            String zipPath = DiDaApplicationLike.context.getCacheDir().getPath() + "/zip/";
            File dir = new File(zipPath);
            if (dir.exists()) {
                // Only regular files are removed, so subfolders survive; a null listing throws and
                // ends the upload in the catch below.
                for (File file : dir.listFiles()) {
                    //删除上次压缩文件
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            } else {
                dir.mkdirs();//创建文件夹
            }

            //压缩文件名
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK);
            // The timestamp uses a fixed locale, so the name does not depend on device settings;
            // the user's cid keeps names from different users apart.
            String zipFileName = "log_" + simpleDateFormat.format(new Date()) + "_" + UserManager.getCid() + ".zip";

            // A limit of 2 means Wi-Fi only; any other value allows every network. The zip folder
            // has already been cleared when this returns.
            if (netwrokLimit == 2 && !"wifi".equals(NetworkUtils.getNetworkType2())) {
                return;
            }

            //1.拿到.xlog文件，原始log
            String filePath = DiDaApplicationLike.context.getCacheDir().getPath() + "/didalog/dida_" + yesterdayDate.replace("-", "") + ".xlog";
            File mFile = new File(filePath);
            if (!mFile.exists()) {
                return;
            }

            // Bytes become megabytes: 3,145,728 bytes gives 3.0, which a limit of 2 rejects, while
            // a limit of 0 or below disables the check.
            double logSize = (double) mFile.length() / (1024 * 1024);
            //log文件大于限制不发送
            if (logFileSizeLimit > 0 && logSize > logFileSizeLimit) {
                return;
            }
            //2.拿到待发送文件，log文件压缩完成
            ZipUtils.zip(mFile.getAbsolutePath(), zipPath + zipFileName);

            //开始上传
            HashMap<String, String> params = new HashMap<>();
            params.put("os_ver", DeviceUtils.getAndroidVersion());
            // The version is a fixed string, not read from the installed package.
            params.put("app_ver", "10.40.2");
            params.put("log_id", log_id);

            // The online environment and other builds upload to separate hosts.
            if (AppConfig.isOnlineEnv()) {
                ChannelHelper.getInstance().uploadPutFile("https://capis.app.example/apm/ops/upload", params, new File(zipPath + zipFileName));
            } else {
                ChannelHelper.getInstance().uploadPutFile("https://capis-ecs.app.example/apm/ops/upload", params, new File(zipPath + zipFileName));
            }

        } catch (Exception e) {

        }
    }

    /**
     * 同时分享多个文件到第三方
     *
     * @param filelist 待压缩分享的日志文件名
     */
    public void zipAndShareLogs(List<String> filelist) {

        // A null or empty selection does nothing.
        if (filelist == null || filelist.isEmpty()) {
            return;
        }

        // This relative path resolves against the process working directory, not the zip folder
        // used below; a failed delete aborts the share.
        File mFile = new File("xlog_share.zip");
        if (mFile.exists()) {
            if (!mFile.delete()) {
                return;
            }
        }
        String logPath = DiDaApplicationLike.context.getCacheDir().getPath() + "/didalog";
        String zipPath = DiDaApplicationLike.context.getCacheDir().getPath() + "/zip/";
        File dir = new File(zipPath);
        if (dir.exists()) {
            for (File file : dir.listFiles()) {
                //删除上次压缩文件
                if (file.isFile()) {
                    // Unlike uploadLog, a failed delete stops the share entirely.
                    if (!file.delete()) {
                        return;
                    }
                }
            }
        } else {
            dir.mkdirs();//创建文件夹
        }

        // The given names are joined with the didalog folder, matching what listLogFiles returns.
        ZipUtils.zipFiles(filelist, logPath, zipPath + "xlog_share.zip");

        // The archive's existence is the only check that zipping worked; if it is absent, a toast
        // tells the user.
        File tempFile = new File(zipPath + "xlog_share.zip");
        if (!tempFile.exists()) {
            ToastUtil.showToastText("日志文件不存在");
            return;
        }

        try {
            // The application context is passed, which is why shareFile adds NEW_TASK; any
            // exception from sharing is dropped.
            shareFile(DiDaApplicationLike.context, zipPath + "xlog_share.zip");
        } catch (Exception e) {

        }
    }
}
