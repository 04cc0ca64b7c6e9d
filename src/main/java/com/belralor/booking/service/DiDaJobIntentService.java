/*
 * Runs queued background work on a JobIntentService: callers pass an Intent to enqueue, and
 * onHandleWork picks the job by the Intent's action string and calls a worker method with extras
 * read from it. The download jobs fetch bytes synchronously, write them to the app's external
 * pictures or movies directory under a name built from Md5Utils.md5String of the URL, and then
 * announce the file path through EventBusHelper or a local broadcast. deleteOutOfDateAds later
 * removes .gif and .mp4 files there that are older than a week. The push and statistics jobs send
 * synchronous requests through ChannelHelper and retry by recursing with a smaller count, up to
 * RETRY_TIMES attempts. The patch job streams a file over HttpURLConnection and stores its id in
 * UserPrefs only when its checksum matches.
 */
package com.belralor.booking.service;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.StringUtils;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.BenefitsIconDownloadEvent;
import com.belralor.booking.notification.event.JDAdDownloadEvent;
import com.belralor.booking.notification.event.SplashAdDownloadEvent;

import app.diagnostics.LogShareManager;

import image.save.ImageFiles;

import storage2.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

import app.log2.Logger2;

/**
 * <p>使用{@link JobIntentService#enqueueWork}入队方法的IntentService，可进一步保证异步Intent任务的执行</p>
 */
public class DiDaJobIntentService extends JobIntentService {

    public static final String TAG = "DiDaJobIntentService";

    // 各Work请求ID，必须唯一
    public static final int JOB_ID = 1234;
    /**
     * Upper bound on requests for reporting, push registration and alias binding: each failure
     * recurses with the count minus one and stops at zero, so 3 allows at most three requests per
     * job.
     */
    public static final int RETRY_TIMES = 3;

    /**
     * Every job goes through the same JOB_ID, as JobIntentService requires one job id for all work
     * of a class; the library then delivers each Intent to onHandleWork on a background thread.
     */
    public static void enqueue(Context context, Intent work) {
        enqueueWork(context, DiDaJobIntentService.class, JOB_ID, work);
    }


    /**
     * <p>删除缓存目录下超过有效期的无用广告</p>
     */
    public final void deleteOutOfDateAds() {
        // 工作排序执行中断
        if (isStopped()) {
            Logger2.tag(TAG).info( "Service is stopped, skip delete out of date ad");
            return;
        }
        // Only runs when external storage is mounted; otherwise the method returns without logging
        // anything.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cacheImageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File cacheVideoDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (cacheImageDir != null) {
                // The .gif filter also matches the files written by downloadJdAd and
                // downloadBenefitsIcon, because they go to the same pictures directory with the
                // same extension, so those age out after a week too.
                File[] gif_files = cacheImageDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".gif");
                    }
                });
                // listFiles returns null when the directory can't be read, so null and empty are
                // both treated as having nothing cached.
                if (gif_files != null && gif_files.length > 0) {
                    for (File gif : gif_files) {
                        // Checked before each file so a stopped job gives up between deletions
                        // instead of walking the whole directory.
                        if (isStopped()) {
                            Logger2.tag(TAG).info( "Service is stopped, break delete gif ad");
                            break;
                        }
                        if (isOutOfDate(gif)) {
                            Logger2.tag(TAG).info( "删除了Gif广告：" + gif.getName());
                            gif.delete();
                        }
                    }
                } else {
                    Logger2.tag(TAG).info( "暂无缓存的Gif广告1");
                }
            } else {
                Logger2.tag(TAG).info( "暂无缓存的Gif广告2");
            }

            // If the job was stopped during the gif pass, the video pass is skipped and the else
            // branch logs the "no cached video" message even though the directory was never read.
            if (!isStopped() && cacheVideoDir != null) {
                File[] videos = cacheVideoDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".mp4");
                    }
                });
                if (videos != null && videos.length > 0) {
                    for (File video : videos) {
                        if (isStopped()) {
                            Logger2.tag(TAG).info( "Service is stopped, break delete video ad");
                            break;
                        }
                        if (isOutOfDate(video)) {
                            Logger2.tag(TAG).info( "删除了Video广告：" + video.getName());
                            video.delete();
                        }
                    }
                } else {
                    Logger2.tag(TAG).info( "暂无缓存的Video广告");
                }
            } else {
                Logger2.tag(TAG).info( "暂无缓存的Video广告");
            }
        }
    }


    /**
     * Downloads one ad image by URL and posts a JDAdDownloadEvent with the saved path; an empty
     * URL, unmounted storage, a missing directory, or a null or empty download all return silently
     * with no event.
     */
    public final void downloadJdAd(String adUrl) {
        if ( TextUtils.isEmpty( adUrl ) ) {
            return;
        }
        if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
            File adImageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (adImageDir != null) {
                // A blocking fetch, acceptable here because onHandleWork runs off the main thread.
                byte[] adBytes = NetClient.getInstance().fetchBytesSync(adUrl);
                // The name depends only on the URL, so downloading the same URL again overwrites
                // the same file rather than adding a new one.
                String adFileName = adImageDir.getAbsolutePath() + File.separator + Md5Utils.md5String(adUrl) + ".gif";
                if (adBytes != null && adBytes.length > 0) {
                    try {
                        // 写入文件
                        writeFile(adFileName, adBytes);
                        // 通知主线程更新
                        EventBusHelper.post(new JDAdDownloadEvent(adUrl, adFileName));
                    } catch (IOException e) {
                        // 下载失败，清除无效文件
                        File invalidFile = new File(adFileName);
                        // writeFile may have created a partial file before failing, so it is
                        // removed to keep a broken image from being read as a finished download.
                        if (invalidFile.exists()) {
                            invalidFile.delete();
                        }
                        e.printStackTrace();
                    }
                }

            }
        }
    }


    /**
     * Downloads a splash ad and announces it with an ACTION_BROADCAST_AD local broadcast; adType 2
     * stores a .gif under pictures and adType 3 a .mp4 under movies.
     */
    public final void downloadSplashAd(String adUrl, int adType) {
        Logger2.tag(TAG).info( "开始下载开屏广告 --- downloadUrl = " + adUrl + ", type = " + adType);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File adFileDir = null;
            // For any adType other than 2 or 3 the directory stays null, so the else branch logs a
            // path error and nothing is fetched.
            if (2 == adType) {
                adFileDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else if (3 == adType) {
                adFileDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            }
            if (adFileDir != null) {
                byte[] adBytes = NetClient.getInstance().fetchBytesSync(adUrl);
                String adFileName;
                // Only type 2 gets ".gif"; the else covers type 3, since other types never get
                // past the null directory check.
                if (2 == adType) {
                    adFileName = adFileDir.getAbsolutePath() + File.separator + Md5Utils.md5String(adUrl) + ".gif";
                } else {
                    adFileName = adFileDir.getAbsolutePath() + File.separator + Md5Utils.md5String(adUrl) + ".mp4";
                }
                if (adBytes != null && adBytes.length > 0) {
                    try {
                        // 写入文件
                        writeFile(adFileName, adBytes);
                        Logger2.tag(TAG).info( "开屏广告下载成功 - fileName = " + adFileName);
                        // 通知广告下载完成
                        Intent intent = new Intent("ACTION_BROADCAST_AD");
                        intent.putExtra("EXTRA_AD_INFO", new SplashAdDownloadEvent(adType, adUrl, adFileName));
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    } catch (IOException e) {
                        // On a write failure no broadcast is sent, so listeners only hear about
                        // files that were written in full.
                        Logger2.tag(TAG).warn( "开屏广告下载失败 - url = " + adUrl);
                        // 下载失败，清除无效文件
                        File invalidFile = new File(adFileName);
                        if (invalidFile.exists()) {
                            Logger2.tag(TAG).warn( "删除下载失败的广告 - file = " + adFileName);
                            invalidFile.delete();
                        }
                        e.printStackTrace();
                    }
                }
            } else {
                Logger2.tag(TAG).warn( "Gif or Video广告下载失败，路径错误！");
            }
        } else {
            Logger2.tag(TAG).warn( "SD卡不可用 或 广告链接错误 - adUrl = " + adUrl);
        }
    }


    /**
     * Same flow as downloadJdAd, but the saved path is announced with a BenefitsIconDownloadEvent.
     */
    public final void downloadBenefitsIcon( String adUrl ) {
        if ( TextUtils.isEmpty( adUrl ) ) {
            return;
        }
        if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
            File adImageDir = getExternalFilesDir( Environment.DIRECTORY_PICTURES );
            if (adImageDir != null) {
                byte[] adBytes = NetClient.getInstance().fetchBytesSync(adUrl);
                String adFileName = adImageDir.getAbsolutePath() + File.separator + Md5Utils.md5String(adUrl) + ".gif";
                if (adBytes != null && adBytes.length > 0) {
                    try {
                        // 写入文件
                        writeFile(adFileName, adBytes);
                        // 通知主线程更新
                        EventBusHelper.post(new BenefitsIconDownloadEvent(adUrl, adFileName));
                    } catch (IOException e) {
                        // 下载失败，清除无效文件
                        File invalidFile = new File(adFileName);
                        if (invalidFile.exists()) {
                            invalidFile.delete();
                        }
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * An empty URL sends nothing; otherwise up to RETRY_TIMES attempts are made.
     */
    public final void reportOldUserStatistics(String reportUrl) {
        if (!TextUtils.isEmpty(reportUrl)) {
            // 重试3次，若不成功就不再尝试
            reportWithRetry(reportUrl, RETRY_TIMES);
        }
    }


    /**
     * Starts alias binding with the full retry budget of RETRY_TIMES.
     */
    public final void bindPushAlias(String pushType, String regId, String alias) {
        bindAliasToServer(pushType, regId, alias, RETRY_TIMES);
    }


    /**
     * Starts push registration with the full retry budget of RETRY_TIMES.
     */
    public final void registerPush(String pushType, String regId) {
        registerPushToServer(pushType, regId, RETRY_TIMES);
    }


    /**
     * Downloads a patch file and, when the response is 200, checks it with verifyPatch, which
     * records patchId if the checksum matches.
     */
    public final void downloadTinkerPatch(String url, int patchId, final String patchMd5) {
        Logger2.tag(TAG).info( "patchUrl = " + url + ", patchId = " + patchId + "patchMd5" + patchMd5);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String patchName = url.substring(url.lastIndexOf('/') + 1);
            String filePath = ImageFiles.Companion.getRootPath(DiDaApplicationLike.context) + "/dida/" + patchName;
            final File patchFile = new File(filePath);
            // Without a network the method returns without logging and without touching any
            // existing file.
            if (NetUtil.isNetworkAvailable(getApplicationContext())) {
                InputStream is = null;
                FileOutputStream fos = null;
                HttpURLConnection conn = null;
                try {
                    URL patchUrl = new URL(url);
                    conn = (HttpURLConnection) patchUrl.openConnection();
                    conn.setRequestMethod("GET");
                    // Both limits are 5000 ms; a timeout throws, lands in the catch below and ends
                    // the job with only a printed stack trace.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.connect();
                    // Any status other than 200 skips the download entirely, so no file is created
                    // or checked.
                    if (conn.getResponseCode() == 200) {
                        is = conn.getInputStream();
                        fos = new FileOutputStream(patchFile);
                        byte[] buffer = new byte[2048];
                        int len = 0;
                        // Copies in 2048-byte chunks until read returns -1 at end of stream.
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                        // 检查下载的patch文件MD5
                        verifyPatch(patchFile, patchMd5, patchId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Each resource is closed on every path, and a failure closing one doesn't
                    // stop the others from closing.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            Logger2.tag(TAG).warn( "SD卡不可用 - 补丁文件下载失败");
        }
    }


    /**
     * Treats a file as stale when its last modification is more than 7 days (604,800,000 ms)
     * before now.
     */
    public final boolean isOutOfDate(File file) {
        long now = System.currentTimeMillis();
        long lastModified = file.lastModified();
        // For example, a file modified 8 days ago gives 691,200,000 ms, which exceeds the limit
        // and returns true; a file with a future timestamp gives a negative interval and is kept.
        long interval = now - lastModified;
        // 此处定义一周为无用广告的界定
        return interval > 7 * 24 * 60 * 60 * 1000;
    }


    /**
     * True only for a non-empty URL ending in ".gif" with type 2 or ending in ".mp4" with type 3;
     * e.g. "a.gif" with type 3 is false.
     */
    public final boolean isValidAdFile(String adUrl, int adType) {
        return (!StringUtils.isEmpty(adUrl) && adUrl.endsWith(".gif") && 2 == adType)
                || (!StringUtils.isEmpty(adUrl) && adUrl.endsWith(".mp4") && 3 == adType);
    }


    /**
     * 按retryCount次数重试上报，不成功就不再尝试
     */
    public final void reportWithRetry(String reportUrl, int retryCount) {
        // A count of zero or less ends the recursion, so the call stack is at most retryCount
        // frames deep.
        if ( retryCount > 0 ) {
            // A URL not starting with "http" is dropped without any request and without using a
            // retry.
            if (!reportUrl.startsWith("http")) {
                return;
            }
            Response response = ChannelHelper.getInstance().getSync(reportUrl, null);
            // A null response and a non-2xx response count as failures alike; the response is
            // closed before the retry so each attempt releases its connection.
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    response.close();
                }
                Logger2.debug("上报失败，重试中... url = " + reportUrl + ", retryCount = " + retryCount);
                reportWithRetry(reportUrl, retryCount -1);
            } else {
                response.close();
                Logger2.debug("上报成功！url = " + reportUrl);
            }
        }
    }


    /**
     * 告诉服务器已绑定的Alias
     */
    public void bindAliasToServer( String pushType, String regId, String alias, int retryTimes ) {
        // Retries while attempts remain; a count of zero or less sends nothing.
        if ( retryTimes > 0 ) {
            Map<String, String> params = new HashMap<>();
            // user_cid is added only when UserManager.getCid returns a non-empty value, so the
            // request also goes out for a user without a cid.
            String cid = UserManager.getCid();
            if ( !StringUtils.isEmpty( cid ) ) {
                params.put( "user_cid", cid );
            }
            params.put( "push_sdk", pushType );
            params.put( "reg_id", regId );
            params.put( "push_alias", alias );
            Response response = ChannelHelper.getInstance().postSync(
                    "user/device/push/bind", params );
            if ( response != null && response.isSuccessful() ) {
                try {
                    String body = response.body().string();
                    JSONObject jsonBody = new JSONObject(body);
                    // The reply must carry "code" equal to 0 to count as success; a missing code
                    // defaults to -1 and so triggers a retry.
                    int code = jsonBody.optInt("code", -1);
                    String message = jsonBody.optString("message");
                    if ( code != 0 ) {
                        bindAliasToServer( pushType, regId, alias, retryTimes - 1 );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null response or a non-2xx status both spend one retry.
                if ( response != null ) {
                    response.close();
                }
                bindAliasToServer( pushType, regId, alias, retryTimes - 1 );
            }
        }
    }


    /**
     * 告诉服务器已注册的PushType和regId
     */
    public final void registerPushToServer( String pushType, String regId, int retryTimes ) {
        // Same retry rules as bindAliasToServer, posting to "user/device/push/registry" without an
        // alias.
        if ( retryTimes > 0 ) {
            Map<String, String> params = new HashMap<>();
            String cid = UserManager.getCid();
            if ( !StringUtils.isEmpty( cid ) ) {
                params.put( "user_cid", cid );
            }
            params.put( "push_sdk", pushType );
            params.put( "reg_id", regId );
            Response response = ChannelHelper.getInstance().postSync( "user/device/push/registry", params );
            if ( response != null && response.isSuccessful() ) {
                try {
                    String body = response.body().string();
                    JSONObject jsonBody = new JSONObject(body);
                    // As with binding, a missing "code" becomes -1 and causes another attempt.
                    int code = jsonBody.optInt("code", -1);
                    String message = jsonBody.optString("message");
                    if ( code != 0 ) {
                        registerPushToServer( pushType, regId, retryTimes - 1 );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if ( response != null ) {
                    response.close();
                }
                registerPushToServer( pushType, regId, retryTimes - 1 );
            }
        }
    }


    /**
     * Compares the expected checksum with Md5Utils.saltedFileMd5 of the downloaded file; only an
     * exact, case-sensitive match stores patchId under "downloadedPatchID", and a mismatch leaves
     * the file in place with nothing recorded.
     */
    public final void verifyPatch(File patchFile, String patchMd5, int patchId) {
        try {
            String actualMd5 = Md5Utils.saltedFileMd5(patchFile);
            if (patchMd5.equals(actualMd5)) {
                // 校验通过，将PatchId存入缓存
                UserPrefs.getInstance().cacheInt("downloadedPatchID", patchId);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * service执行工作的入口方法，每条入队的intent都在此方法中处理
     */
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Intents whose action matches none of the branches, including a null action, are ignored
        // without logging.
        final String action = intent.getAction();
        // 下载开屏广告gif
        if ("com.belralor.booking.service.action.download.gif.ad".equals(action)) {
            final String adUrl = intent.getStringExtra("com.belralor.booking.service.extra.splash.ad.download.url");
            // The gif and video actions read the same URL extra and differ only in the adType
            // passed on.
            downloadSplashAd(adUrl, 2);
        } else if ("com.belralor.booking.service.action.download.video.ad".equals(action)) {
            // 下载开屏广告mp4
            final String adUrl = intent.getStringExtra("com.belralor.booking.service.extra.splash.ad.download.url");
            downloadSplashAd(adUrl, 3);
        } else if ("com.belralor.booking.service.action.delete.out.of.date.ad".equals(action)) {
            // 删除超过有效期的开屏广告缓存
            try {
                // Wrapped so that a failure while cleaning up is logged instead of escaping
                // onHandleWork.
                deleteOutOfDateAds();
            } catch (IllegalArgumentException e) {
                // IllegalArgumentException is logged at notice level with its message; every other
                // exception is logged as an error.
                Logger2.tag(TAG).notice( "Delete out of date ad work already completed: " + e.getMessage());
            } catch (Exception e) {
                Logger2.tag(TAG).error( "Delete out of date ad failed", e);
            }
        } else if ("com.belralor.booking.service.action.tinker_patch".equals(action)) {
            final String patchUrl = intent.getStringExtra("com.belralor.booking.service.extra.tinker.patch.url");	// 补丁包下载地址
            // A missing id extra becomes 0, and that 0 is what verifyPatch would store.
            final int patchId = intent.getIntExtra("com.belralor.booking.service.extra.tinker.patch.id", 0);              // 补丁包ID
            final String patchMd5 = intent.getStringExtra("com.belralor.booking.service.extra.tinker.patch.md5");   // 补丁包Md5
            downloadTinkerPatch(patchUrl, patchId, patchMd5);
        } else if ("com.belralor.booking.service.action.push.register".equals(action)) {
            final String pushType = intent.getStringExtra("com.belralor.booking.service.extra.push.type"); // 推送类型
            final String regId = intent.getStringExtra("com.belralor.booking.service.extra.push.register.id"); // 推送ID
            registerPush(pushType, regId);
        } else if ("com.belralor.booking.service.action.push.bind.alias".equals(action)) {
            final String pushType = intent.getStringExtra("com.belralor.booking.service.extra.push.type"); // 推送类型
            final String regId = intent.getStringExtra("com.belralor.booking.service.extra.push.register.id"); // 推送ID
            final String alias = intent.getStringExtra("com.belralor.booking.service.extra.push.alias"); // 绑定的别名
            bindPushAlias(pushType, regId, alias);
        } else if ("com.belralor.booking.service.action.ads.old.user.statistics".equals(action)) {
            final String url = intent.getStringExtra("com.belralor.booking.service.extra.ads.old.user.statistics.url");	// 上报地址
            reportOldUserStatistics( url );
        } else if ("com.belralor.booking.service.action.download.gif.benefits".equals(action)) {
            final String adUrl = intent.getStringExtra("com.belralor.booking.service.extra.splash.benefits.download.url");
            downloadBenefitsIcon(adUrl);
        } else if ("com.belralor.booking.service.action.download.jd.ad".equals(action)) {
            final String url = intent.getStringExtra("com.belralor.booking.service.extra.jd.url");
            downloadJdAd(url);
        } else if ("com.belralor.booking.service.logs.recall".equals(action)) {
            // 日志取回
            try {
                // Missing extras default to 0 for the size and 1 for the network type; any
                // exception from the upload is swallowed without logging.
                int fileSize = intent.getIntExtra("LOG_SIZE", 0);
                String date = intent.getStringExtra("LOG_DATE");
                int netWorkType = intent.getIntExtra("NET_WORK_TYPE", 1);
                String tpLogId = intent.getStringExtra("LOG_ID");
                new LogShareManager().uploadLog(fileSize, date, netWorkType, tpLogId);

            } catch (Exception e) {
            }
        }
    }


    /**
     * FileOutputStream replaces any existing file at the path, and the finally closes the stream
     * even when write throws, so the IOException still reaches the caller, which deletes the
     * partial file.
     */
    public final void writeFile(String path, byte[] data) throws IOException {
        OutputStream stream = new FileOutputStream(path);
        try {
            stream.write(data);
        } finally {
            stream.close();
        }
    }

}
