/*
 * Runs background jobs on the IntentService worker thread: onHandleIntent reads the action string
 * and its extras and hands each intent to one method. The splash, benefits-icon and downloadJdAd
 * downloads fetch the whole body, write it under the app's external Pictures or Movies directory
 * as the MD5 of the URL plus an extension, and then announce the saved path by local broadcast or
 * event bus. deleteOutdatedAds later removes those files once they are more than seven days old. A
 * downloaded patch is checked against a salted file MD5 before its id is cached in user prefs.
 * Push registration, alias binding and statistics reporting make blocking HTTP calls and retry by
 * recursion, counting down from MAX_RETRY_COUNT.
 */
package com.belralor.booking.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.common.util.StringUtils;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.BenefitsIconDownloadEvent;
import com.belralor.booking.notification.event.JDAdDownloadEvent;
import com.belralor.booking.notification.event.SplashAdDownloadEvent;

import image.save.ImageFiles;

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

import app.diagnostics.LogShareManager;

import okhttp3.Response;

import org.json.JSONObject;

import app.log2.Logger2;

import storage2.UserPrefs;

/**
 * IntentService passes intents to onHandleIntent one at a time on a single background thread, so
 * every method here can block on network and disk I/O.
 */
public class DiDaIntentService extends IntentService {

    public final static String TAG = "DiDaIntentService";

    /**
     * This is the total number of attempts, not the number of extra retries. It is passed in as
     * the counter, and each recursive call lowers it by one until it reaches zero, so 3 allows at
     * most three requests: 3, 2 and 1 each send one, and 0 stops.
     */
    public static final int MAX_RETRY_COUNT = 3;

    /**
     * The name passed to the superclass is used as the name of the worker thread.
     */
    public DiDaIntentService() {
        super("DiDaIntentService");
    }

    /**
     * 删除过期广告
     */
    public final void deleteOutdatedAds() {
        // When external storage is not mounted, nothing is deleted and nothing is logged.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // These are the same directories that downloadSplashAd writes gif and video ads into.
            // getExternalFilesDir can return null when storage is unavailable, which is why both
            // results are checked.
            File gifPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File videoPath = getExternalFilesDir(Environment.DIRECTORY_MOVIES);

            if (null != gifPath) {
                // The filter looks only at the suffix, so files from downloadBenefitsIcon and
                // downloadJdAd, which are also saved as .gif in this directory, expire under the
                // same rule.
                File[] gifStrings = gifPath.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".gif");
                    }
                });

                // listFiles returns null when the directory cannot be read, and that case is
                // treated the same as an empty directory.
                if (null == gifStrings || 0 >= gifStrings.length) {
                    Logger2.tag(TAG).info("暂无缓存的Gif广告1");
                } else {
                    for (File gifString : gifStrings) {
                        if (isFileExpired(gifString)) {
                            Logger2.tag(TAG).info("删除了Gif广告：" + gifString.getName());
                            // A file that cannot be deleted stays where it is and is checked again
                            // on the next run.
                            gifString.delete();
                        }
                    }
                }
            } else {
                Logger2.tag(TAG).info("暂无缓存的Gif广告2");
            }

            if (null != videoPath) {
                // The video pass mirrors the gif pass, but filters the Movies directory for .mp4
                // files.
                File[] videoStrings = videoPath.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".mp4");
                    }
                });
                if (null == videoStrings || 0 >= videoStrings.length) {
                    Logger2.tag(TAG).info("暂无缓存的Video广告");
                } else {
                    for (File videoString : videoStrings) {
                        if (isFileExpired(videoString)) {
                            Logger2.tag(TAG).info("删除了Video广告：" + videoString.getName());
                            videoString.delete();
                        }
                    }
                }
            } else {
                Logger2.tag(TAG).info("暂无缓存的Video广告");
            }
        }
    }

    public final boolean isFileExpired(File file) {
        // Age is measured from the last-modified time, and writeBytesToFile resets that time
        // whenever a file is downloaded again. 604800000 ms is 7 × 24 × 3600 × 1000. A file
        // written 8 days ago gives about 691200000 ms, which is above the limit, so it counts as
        // expired. lastModified returns 0 for a file that does not exist, so such a file also
        // counts as expired.
        return System.currentTimeMillis() - file.lastModified() > 604800000L; // 缓存 7天
    }

    /**
     * 判断缓存的广告文件是否有效
     */
    public final boolean isCachedAdValid(String adUrl, int adType) {
        // && binds more tightly than ||, so this reads as (non-empty URL ending in .gif and type
        // 2) or (non-empty URL ending in .mp4 and type 3). For example, "x/a.gif" with type 3
        // gives false. Only the URL and the type are checked; nothing on disk is examined.
        return !StringUtils.isEmpty(adUrl) && adUrl.endsWith(".gif") && 2 == adType
                || !StringUtils.isEmpty(adUrl) && adUrl.endsWith(".mp4") && 3 == adType;
    }

    /**
     * 下载Tinker补丁文件
     */
    public final void downloadPatch(String patchUrl, int patchId, String patchMd5) {
        Logger2.tag(TAG).info("patchUrl = " + patchUrl + ", patchId = " + patchId + "patchMd5" + patchMd5);

        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File patchFile = new File(ImageFiles.Companion.getExternalFilesPath(DiDaApplicationLike.context) + "/dida/" + patchUrl.substring(patchUrl.lastIndexOf('/') + 1));

            // With no network, the method returns without writing anything and without logging.
            boolean networkConnected = NetUtil.isNetworkConnected(getApplicationContext());
            if (networkConnected) {
                URL url = null;
                HttpURLConnection conn = null;
                FileOutputStream fos = null;
                InputStream is = null;
                int len = 0;
                // The copy uses a 2 KB buffer. len holds the byte count of each read, so a short
                // final chunk is written exactly.
                byte[] buffer = new byte[2 * 1024];
                try {
                    url = new URL(patchUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Connecting and each individual read give up after 5 seconds, and the
                    // resulting exception is caught below.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.connect();
                    // Any status other than 200 skips both writing and verification, and no patch
                    // id is stored.
                    if (conn.getResponseCode() == 200) {
                        is = conn.getInputStream();
                        fos = new FileOutputStream(patchFile);
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }

                        // FileOutputStream is unbuffered, so every byte is already in the file
                        // when it is hashed, even though fos is only closed in the finally block.
                        verifyPatch(patchFile, patchMd5, patchId);
                    }
                } catch (Exception e) {
                    // Every failure here, whether a malformed URL, a timeout or a write error, is
                    // only printed. Whatever part of the file was already written stays on disk.
                    e.printStackTrace();
                } finally {
                    // Each resource is closed in its own guarded step, so a failure to close one
                    // does not stop the others from being released.
                    if (null != fos) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != is) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != conn) {
                        conn.disconnect();
                    }
                }
            }
        } else {
            Logger2.tag(TAG).error("SD卡不可用 - 补丁文件下载失败");
        }
    }

    /**
     * 校验patch文件
     */
    public final void verifyPatch(File patchFile, String patchMd5, int patchId) {
        try {
            // The expected hash must equal the salted MD5 of the file exactly, including letter
            // case, because String.equals is used. A null patchMd5 throws NullPointerException
            // here, and that exception reaches the catch in downloadPatch.
            if (patchMd5.equals(Md5Utils.saltedFileMd5(patchFile))) {
                // 缓存下载的Patch文件ID（非Patch文件Md5）
                UserPrefs.getInstance().cacheInt("downloadedPatchID", patchId);
            } else {
                // patch文件非法
                String invalidMessage = "patch文件非法 - 服务端patch文件md5=" + patchMd5 + ", 下载的patch文件md5=" + Md5Utils.saltedFileMd5(patchFile);
            }
        } catch (UnsupportedEncodingException e) {
            // Only saltedFileMd5 can raise this checked exception inside the try block.
            e.printStackTrace();
        }
    }

    /**
     * 下载在开屏界面展示的Gif和Video格式的广告
     */
    public final void downloadSplashAd(String adUrl, int adType) {
        Logger2.tag(TAG).info("开始下载开屏广告 --- downloadUrl = " + adUrl + ", type = " + adType);
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // Any type other than 2 or 3 leaves cacheDir null, and the method ends at the
            // path-error log below.
            File cacheDir = null;
            if (2 == adType) { // Gif格式的广告
                cacheDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else if (3 == adType) { // Video格式的广告
                cacheDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            }

            if (null != cacheDir) {
                // The whole body comes back as one byte array, so a video ad is held in memory in
                // full before it is written.
                byte[] adContent = NetClient.getInstance().fetchBytesSync(adUrl);
                // The same URL always maps to the same file, so a new download overwrites the old
                // one. For example, type 2 gives <Pictures dir>/<md5 of url>.gif, and any other
                // value reaching this line gives .mp4.
                String adPath = (2 == adType) ? (cacheDir.getAbsolutePath() + File
                        .separator + Md5Utils.md5String(adUrl) + ".gif") : (cacheDir.getAbsolutePath() + File
                        .separator + Md5Utils.md5String(adUrl) + ".mp4");
                // A null or empty body writes nothing and sends no broadcast.
                if (null != adContent && 0 < adContent.length) {
                    try {
                        writeBytesToFile(adPath, adContent);
                        Logger2.tag(TAG).info("开屏广告下载成功 - fileName = " + adPath);
                        // Receivers registered with LocalBroadcastManager for this action receive
                        // the event, which carries the type, the URL and the saved path. putExtra
                        // accepts the event object only if it is Serializable or Parcelable.
                        Intent intentBroadcast = new Intent("ACTION_BROADCAST_AD");
                        intentBroadcast.putExtra("EXTRA_AD_INFO", new SplashAdDownloadEvent(adType, adUrl, adPath));
                        LocalBroadcastManager.getInstance(this)
                                .sendBroadcast(intentBroadcast);
                    } catch (IOException e) {
                        Logger2.tag(TAG).error("开屏广告下载失败 - url = " + adUrl);
                        // The partly written file is removed so that a truncated ad is never found
                        // later at the expected path.
                        File adFile = new File(adPath);
                        if (adFile.exists()) {
                            Logger2.tag(TAG).error("删除下载失败的广告 - file = " + adPath);
                            adFile.delete();
                        }

                        e.printStackTrace();
                    }
                }
            } else {
                Logger2.tag(TAG).error("Gif or Video广告下载失败，路径错误！");
            }
        } else {
            Logger2.tag(TAG).error("SD卡不可用 或 广告链接错误 - adUrl = " + adUrl);
        }
    }

    /**
     * 注册PushType到服务器
     */
    public final void registerPush(String pushType, String id) {
        // The countdown starts at MAX_RETRY_COUNT, which allows at most three POSTs to the
        // registry endpoint.
        registerPushToServer(pushType, id, MAX_RETRY_COUNT);
    }

    /**
     * 推送绑定Alias和PushType
     */
    public final void bindPushAlias(String pushType, String id, String alias) {
        // The countdown starts at MAX_RETRY_COUNT, which allows at most three POSTs to the bind
        // endpoint.
        bindPushAliasToServer(pushType, id, alias, MAX_RETRY_COUNT);
    }

    /**
     * 老用户广告上报
     */
    public final void reportOldUserStatistics(String url) {
        // A null or empty URL is dropped here, before reportWithRetry calls startsWith on it.
        if (!TextUtils.isEmpty(url)) {
            reportWithRetry(url, MAX_RETRY_COUNT);
        }
    }

    /**
     * 上报广告点击统计
     */
    public final void reportWithRetry(String url, int retryCount) {
        // An exhausted counter or a URL without an http prefix ends the recursion silently; https
        // URLs also pass this prefix check.
        if (retryCount > 0 && url.startsWith("http")) {
            Response response = ChannelHelper.getInstance().getSync(url, null);
            // The body is never read, so the response is closed straight away. isSuccessful only
            // checks whether the status code already received is in the 2xx range.
            if (null != response) {
                response.close();
            }
            if (null != response && response.isSuccessful()) {
                Logger2.log("上报成功！url = " + url);
            } else {
                Logger2.log("上报失败，重试中... url = " + url + ", retryCount = " + retryCount);
                // The retry runs immediately with no delay, and each attempt is one level deeper
                // in the recursion.
                reportWithRetry(url, retryCount - 1);
            }
        }
    }

    /**
     * 下载福利gif
     */
    public final void downloadBenefitsIcon(String adUrl) {
        if (TextUtils.isEmpty(adUrl)) {
            return;
        }
        // The flow matches downloadSplashAd, except that the file is always a .gif in the Pictures
        // directory, success is posted through EventBusHelper instead of a local broadcast, and
        // failures are not logged.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File cacheDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (null != cacheDir) {
                byte[] adContent = NetClient.getInstance().fetchBytesSync(adUrl);
                String adPath = cacheDir.getAbsolutePath() + File.separator + Md5Utils.md5String(adUrl) + ".gif";
                if (null != adContent && 0 < adContent.length) {
                    try {
                        writeBytesToFile(adPath, adContent);
                        EventBusHelper.post(new BenefitsIconDownloadEvent(adUrl, adPath));
                    } catch (IOException e) {
                        // A partially written icon is deleted so that no truncated gif is left at
                        // the path the event would name.
                        File adFile = new File(adPath);
                        if (adFile.exists()) {
                            adFile.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * 通知给服务器，本地已经绑定了push别名
     */
    public final void bindPushAliasToServer(String sdk, String regId, String alias, int maxRetry) {
        String bindMessage = "告诉服务器已绑定的Alias === pushType = " + sdk + ", regID = " + regId + ", alias = " + alias + ", retryTimes = " + maxRetry;
        if (maxRetry > 0) {
            Map<String, String> params = new HashMap<>();
            // user_cid is added only when the user id is non-empty, so a device with no user id
            // binds without it.
            String cid = UserManager.getCid();
            if (!StringUtils.isEmpty(cid)) {
                params.put("user_cid", cid);
            }
            params.put("push_sdk", sdk);
            params.put("reg_id", regId);
            params.put("push_alias", alias);

            // This is a blocking POST. A null response or a non-2xx status counts as a failed
            // attempt and recurses with one attempt fewer.
            Response response = ChannelHelper.getInstance().postSync("user/device/push/bind", params);
            if (null != response && response.isSuccessful()) {
                try {
                    // ResponseBody.string() reads the body to the end and closes it, so this
                    // branch needs no explicit close.
                    String rsp = response.body().string();
                    JSONObject jsonObject = new JSONObject(rsp);
                    // A missing or non-numeric code becomes -1, which triggers a retry like any
                    // other non-zero code; only 0 counts as success.
                    int code = jsonObject.optInt("code", -1);
                    String message = jsonObject.optString("message");

                    String resultMessage = "handleActionPushBindAlias() ----- code = " + code + ", message" + message;

                    if (code != 0) {
                        bindPushAliasToServer(sdk, regId, alias, maxRetry - 1);
                    }
                } catch (Exception e) {
                    // A read or JSON parse error ends the attempts here without another retry.
                    e.printStackTrace();
                }
            } else {
                // Failed responses are closed before the retry so their connections are released.
                if (null != response) {
                    response.close();
                }
                bindPushAliasToServer(sdk, regId, alias, maxRetry - 1);
            }
        }
    }

    /**
     * 通知给服务器，本地已经注册了pushType和regID
     */
    public final void registerPushToServer(String sdk, String regId, int maxRetry) {
        String registerMessage = "告诉服务器已注册的PushType和regId === pushType = " + sdk + ", regID = " + regId + ", retryTimes = " + maxRetry;
        // The retry scheme is the same as in bindPushAliasToServer, but this method posts to the
        // registry endpoint and sends no push_alias.
        if (maxRetry > 0) {
            Map<String, String> params = new HashMap<>();
            String cid = UserManager.getCid();
            if (!StringUtils.isEmpty(cid)) {
                params.put("user_cid", cid);
            }
            params.put("push_sdk", sdk);
            params.put("reg_id", regId);

            Response response = ChannelHelper.getInstance().postSync("user/device/push/registry", params);
            if (null != response && response.isSuccessful()) {
                try {
                    String rsp = response.body().string();
                    JSONObject jsonObject = new JSONObject(rsp);
                    int code = jsonObject.optInt("code", -1);
                    String message = jsonObject.optString("message");

                    String resultMessage = "handleActionPushRegistered() ----- code = " + code + ", message" + message;

                    // A missing code becomes -1 and is retried; code 0 ends the attempts.
                    if (code != 0) {
                        registerPushToServer(sdk, regId, maxRetry - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Unsuccessful responses are closed before recursing, because their bodies are
                // never read.
                if (null != response) {
                    response.close();
                }
                registerPushToServer(sdk, regId, maxRetry - 1);
            }
        }
    }

    /**
     * 下载京东广告
     */
    public final void downloadJdAd(String adUrl) {
        if (TextUtils.isEmpty(adUrl)) {
            return;
        }
        // This method is identical to downloadBenefitsIcon apart from the event posted, and it
        // uses the same file naming. A URL passed to both methods therefore writes one shared
        // file.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File cacheDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (null != cacheDir) {
                byte[] adContent = NetClient.getInstance().fetchBytesSync(adUrl);
                String adPath = cacheDir.getAbsolutePath() + File.separator + Md5Utils.md5String(adUrl) + ".gif";
                if (null != adContent && 0 < adContent.length) {
                    try {
                        writeBytesToFile(adPath, adContent);
                        EventBusHelper.post(new JDAdDownloadEvent(adUrl, adPath));
                    } catch (IOException e) {
                        File adFile = new File(adPath);
                        if (adFile.exists()) {
                            adFile.delete();
                        }
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final void writeBytesToFile(String filePath, byte[] data) throws IOException {
        // Opening the stream truncates any existing file, so a repeat download replaces it. The
        // finally block closes the stream even when write throws, which lets callers delete the
        // partial file afterwards.
        OutputStream outputStream = new FileOutputStream(filePath);
        try {
            outputStream.write(data);
        } finally {
            outputStream.close();
        }
    }


    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            // Each action string selects one job, and actions that match none of them are ignored.
            // The two splash actions read the same URL extra and differ only in the type they
            // pass, 2 or 3.
            if ("com.belralor.booking.service.action.download.gif.ad".equals(action)) { // 开屏页下载Gif广告
                final String downloadUrl = intent.getStringExtra("com.belralor.booking.service.extra.splash.ad.download.url");
                downloadSplashAd(downloadUrl, 2);
            } else if ("com.belralor.booking.service.action.download.video.ad".equals(action)) { // 开屏页下载Video广告
                final String downloadUrl = intent.getStringExtra("com.belralor.booking.service.extra.splash.ad.download.url");
                downloadSplashAd(downloadUrl, 3);
            } else if ("com.belralor.booking.service.action.delete.out.of.date.ad".equals(action)) { // 删除过期广告文件
                deleteOutdatedAds();
            } else if ("com.belralor.booking.service.action.tinker_patch".equals(action)) { // 下载补丁文件
                String patchUrl = intent.getStringExtra("com.belralor.booking.service.extra.tinker.patch.url");
                // A missing id extra becomes 0, and verifyPatch stores that value if the hash
                // matches.
                int patchId = intent.getIntExtra("com.belralor.booking.service.extra.tinker.patch.id", 0);
                String patchMd5 = intent.getStringExtra("com.belralor.booking.service.extra.tinker.patch.md5");
                downloadPatch(patchUrl, patchId, patchMd5);
            } else if ("com.belralor.booking.service.action.push.register".equals(action)) { // 注册pushType
                String type = intent.getStringExtra("com.belralor.booking.service.extra.push.type");
                String id = intent.getStringExtra("com.belralor.booking.service.extra.push.register.id");
                registerPush(type, id);
            } else if ("com.belralor.booking.service.action.push.bind.alias".equals(action)) { // 推送绑定Alias和设备ID
                String type = intent.getStringExtra("com.belralor.booking.service.extra.push.type");
                String id = intent.getStringExtra("com.belralor.booking.service.extra.push.register.id");
                String alias = intent.getStringExtra("com.belralor.booking.service.extra.push.alias");
                bindPushAlias(type, id, alias);
            } else if ("com.belralor.booking.service.action.ads.old.user.statistics".equals(action)) { // 上报老用户广告点击统计
                String url = intent.getStringExtra("com.belralor.booking.service.extra.ads.old.user.statistics.url");
                reportOldUserStatistics(url);
            } else if ("com.belralor.booking.service.action.download.gif.benefits".equals(action)) { // 下载福利图标
                String url = intent.getStringExtra("com.belralor.booking.service.extra.splash.benefits.download.url");
                downloadBenefitsIcon(url);
            } else if ("com.belralor.booking.service.action.download.jd.ad".equals(action)) {
                String gifUrl = intent.getStringExtra("com.belralor.booking.service.extra.jd.url");
                downloadJdAd(gifUrl);
            }else if ("com.belralor.booking.service.logs.recall".equals(action)) {
                try {
                    int mSize = intent.getIntExtra("LOG_SIZE", 0);
                    String mLogDate = intent.getStringExtra("LOG_DATE");
                    // When these extras are missing, the size defaults to 0 and the network type
                    // defaults to 1.
                    int mLogNet = intent.getIntExtra("NET_WORK_TYPE", 1);
                    String mLogId = intent.getStringExtra("LOG_ID");
                    // Any exception from the log upload is dropped, so onHandleIntent returns
                    // normally and the service goes on to the next queued intent.
                    LogShareManager mLogShareManager = new LogShareManager();
                    mLogShareManager.uploadLog(mSize, mLogDate, mLogNet, mLogId);
                }catch (Exception e){

                }

            }
        }
    }

}
