/*
 * Central HTTP gateway: a singleton that owns an OkHttpClient, a 12-thread executor and a
 * main-thread Handler. Async GET, POST, PUT and DELETE go through sendRequest when
 * HttpClientManager reports netOS enabled. Otherwise they are built on the executor by getCore,
 * postInternal, putInternal or deleteInternal, signed and given headers in buildAndSend, and
 * enqueued with per-call timeouts in enqueueRequest. Both paths decode the body through
 * NetworkUtils.decompressGzip, treat JSON code 0 as success, and deliver onResponse, onFail,
 * onNetError or onDefaultFail on the main thread through the post helpers. Uploads, downloads, a
 * poster-image call, the signing helpers and event tracking all share the same client field and
 * handler.
 */
package com.belralor.booking.http;

import app.net.NetClient;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tortelix.imservice.util.Md5;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.entity.ConfigDynamicHarley;
import com.evterix.tracker.core.TrackerManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.PicEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.adapter.gromore.ThreadUtils;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.nativelib.DidaLib;
import com.belralor.booking.setting.develop.LaneConfig;
import com.belralor.booking.setting.develop.track.check.TrackRuleChecker;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.ResourceUtil;
import com.evterix.didamap.util.LogUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.validation.constraints.NotNull;

import storage2.UserPrefs;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import device.DidaUUDID;
import app.report.AppLogger;
import app.log2.Logger2;

public class ChannelHelper {

    public static final int MAX_IMAGE_HEIGHT = 2048;
    public static final int MAX_IMAGE_WIDTH = 2048;

    public static final int MAX_UPLOAD_BYTES = 1024 * 1024;
    /**
     * Code placed on BaseEntity failures built locally: empty or unreadable upload files, and the
     * test-environment branch of postFail and postDataError.
     */
    public static final int CODE_NET_ERROR = -1;
    /**
     * Code placed on the BaseEntity reported when an upload's HTTP status is not 2xx.
     */
    public static final int CODE_SERVER_ERROR = -2;

    /**
     * Shared and mutable: executeSync replaces it in both of its branches, and uploadMultipart,
     * uploadPutFile and postPosterImage replace it with the download client when netOS is on.
     * enqueueRequest, downloadFile and downloadPeerFile then use whatever it holds at the time.
     */
    public OkHttpClient client;
    //应用向服务器请求的缓存时间,单位：秒
    public int cacheSeconds;
    /**
     * Runs only the request-building step of the non-netOS async methods; the network call itself
     * is enqueued on OkHttp's dispatcher, so a pool thread is held only briefly.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(12);
    /**
     * Results delivered through the post helpers and the two download callbacks go through this
     * handler; onRawResponse is the exception and is called on OkHttp's thread.
     */
    public Handler mainHandler;
    /**
     * Read from preferences when the singleton is built; when non-empty, buildAndSend sends it as
     * the x-flow-identify header.
     */
    public String flowIdentify;
    /**
     * When true, buildAndSend adds a usemock header to every request it builds, until resetUseMock
     * clears the flag.
     */
    public boolean useMock = false;
    /**
     * Static and starting at 0. Outside the online environment, enqueueRequest doubles a value in
     * 1..119 into a timeout in seconds. Any other value except -1 triggers a reload from
     * preferences, where a missing key yields -1 and stops further lookups.
     */
    public static int aliyunTimeout;

    /**
     * 请求返回回掉
     */
    public interface ResponseObserver {
        void onRequestResult(Request request, Call call, Response response);
    }

    /**
     * The instance is built the first time this touches SingletonHolder; construction reads
     * DiDaApplicationContext.context for the cache directory.
     */
    public static ChannelHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final ChannelHelper INSTANCE = new ChannelHelper();
    }

    // 定义自定义的 X509TrustManager 实现
    public static class SystemDelegatingTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // 客户端验证，这里通常不需要实现
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Null or empty chains throw IllegalArgumentException before the try block, so they
            // are not wrapped as CertificateException.
            if (chain == null) {
                throw new IllegalArgumentException("checkServerTrusted:x509Certificate array is null");
            }

            if (!(chain.length > 0)) {
                throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
            }
            // 这里使用系统默认的 TrustManager 来检查证书
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                tmf.init((KeyStore) null);
                // The chain is passed to the platform's default X509 trust manager; any exception
                // from that lookup or check is rethrown as CertificateException.
                TrustManager trustManager = getSystemTrustManager();

                if (trustManager instanceof X509TrustManager) {
                    X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                    x509TrustManager.checkServerTrusted(chain, authType);
                }
            } catch (Exception e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trust store; the
     * first X509TrustManager among its managers is returned, or null if there is none.
     */
    public static TrustManager getSystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
        tmf.init((KeyStore) null);
        TrustManager[] tms = tmf.getTrustManagers();

        for (TrustManager tm : tms) {
            if (tm instanceof X509TrustManager) {
                return tm;
            }
        }
        return null;
    }

    /**
     * 设置应用向服务器请求的缓存时间,单位：秒
     */
    public void setCacheTime(int cacheTime) {
        this.cacheSeconds = cacheTime;
    }

    /**
     * Builds the shared client with a 5 MiB response cache in cacheDir/cache and the
     * OkHttpDnsResolver. One HttpTimingListener serves both as the event listener and as the
     * argument of TimeSyncInterceptor, and application interceptors run in the order they are
     * added. If any step throws, the exception is only printed, and the fields assigned after that
     * step stay null.
     */
    private ChannelHelper() {

        Cache myCache = null;
        try {
            //Set cache
            myCache = new Cache(new File(DiDaApplicationContext.context.getCacheDir(), "cache"), 5 * 1024 * 1024);
            // The default is 600 seconds (10 minutes); setCacheTime overrides it.
            cacheSeconds = 60 * 10;

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .cache(myCache).dns(OkHttpDnsResolver.getInstance());

            HttpTimingListener timingListener = new HttpTimingListener();
            builder.eventListener(timingListener);

            builder.addInterceptor(new TimeSyncInterceptor(timingListener));
            builder.addInterceptor(new DowngradeInterceptor());

            client = builder.build();

            // Read from preferences once, when the singleton is constructed.
            flowIdentify = UserPrefs.getInstance().getString2("pref_key_x_flow_identify", "");

            // main handler
            mainHandler = new Handler(Looper.getMainLooper());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消网络请求
     */
    public void cancelByTag(Object tag) {

        if (client.dispatcher() == null) {
            return;
        }
        // A null tag returns early. Otherwise tags are compared by identity, so the caller must
        // pass the same object that sendRequest or buildAndSend set from callback.tag.
        if (tag == null) {
            return;
        }
        // With netOS on, sendRequest runs the calls on HttpClientManager's main and background
        // clients, whose dispatchers are their own, so those are searched too.
        for (Dispatcher dispatcher : Arrays.asList(client.dispatcher(),
                HttpClientManager.INSTANCE.getOrCreateMainClient().dispatcher(),
                HttpClientManager.INSTANCE.getOrCreateBackgroundClient().dispatcher())) {
            // Both running and queued calls are searched; a queued call that is cancelled does not
            // start, and its callback gets onFailure.
            for (Call call : dispatcher.runningCalls()) {
                if (call.request() == null) {
                    continue;
                }
                if (call.request().tag() == tag) {
                    call.cancel();
                }
            }
            for (Call call : dispatcher.queuedCalls()) {
                if (call.request() == null) {
                    continue;
                }
                if (call.request().tag() == tag) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * Returns this so that it can be chained in front of a request call.
     */
    public ChannelHelper resetUseMock() {
        useMock = false;
        return this;
    }
    /**
     * GET 同步请求
     */
    public Response getSync(final String url, final Map<String, String> params) {
        // Unlike postSync, the url is used as given, with no host prefix and no user_cid added.
        final Map<String, String> reqParams = params == null ? new HashMap<String, String>() : params;
        return executeSync(url, "get", reqParams);
    }


    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Blocking, so it must not run on the main thread. It returns the Response with any status
     * (logged when not 200), or null when execute throws IOException. The caller owns the response
     * and must close it.
     */
    public final Response executeSync(String url, String type, Map<String, String> reqParams) {
        //签名
        Response response = null;
        long sysTime = System.currentTimeMillis();
        int timestamp = (int) (sysTime / 1000);
        String buildId = AppConfig.getBuildId();
        String sign = buildSign(reqParams, timestamp, buildId);
        Request.Builder builder = new Request.Builder()
                .addHeader("User-Agent", AppConfig.buildUserAgent())
                .addHeader("ddcinfo", NetworkUtils.buildHeader(null))
                .addHeader("Sign", sign)
                .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(url))
                .url(url);


        Request request = null;

        // get and delete send no body, so their parameters must already be in the url; post and
        // put send them as a form body. Any other type leaves request null.
        switch (type) {
            case "get":
                request = builder.build();
                break;
            case "post":
                request = builder.post(buildFormBody(reqParams, true).build()).build();
                break;
            case "put":
                request = builder.put(buildFormBody(reqParams, true).build()).build();
                break;
            case "delete":
                request = builder.delete().build();
                break;

        }
        //添加netOS支持
        if (HttpClientManager.INSTANCE.isEnableNetOS()) {
            // Both branches replace the shared client field: with netOS it becomes the main
            // client, otherwise a copy with a 10-second connect timeout. Later enqueueRequest
            // calls then build on that client.
            client = HttpClientManager.INSTANCE.getOrCreateMainClient();
        } else {
            OkHttpClient.Builder builder2 = client.newBuilder();
            //设置网络超时间
            builder2.connectTimeout(10000, TimeUnit.MILLISECONDS);
            client = builder2.build();
        }
        try {
            response = client.newCall(request).execute();
            if (response.code() != 200) {
                AppLogger.INSTANCE.logNet("http fail, err = " + response.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * GET 异步请求
     */
    public void getAsync(final String url, final Map<String, String> params, final NetClient.ApiCallback callback) {
        //添加netOS支持
        if (HttpClientManager.INSTANCE.isEnableNetOS()) {
            // With netOS on, the request goes to sendRequest on the caller's thread, and the path
            // is prefixed with the Retrofit base url instead of the REST host.
            sendRequest(url, params, callback, "get", false);
            return;
        }

        // Otherwise the request is built on the executor; runGet leads to getCore with the REST
        // prefix and a 10-second budget.
        executor.execute(() -> runGet(url, params, callback));
    }

    /**
     * GET 异步请求，直接请求完整地址，不拼接通用 REST 前缀。
     */
    public void getDirect(final String url, final Map<String, String> params, final NetClient.ApiCallback callback) {
        //添加netOS支持
        if (HttpClientManager.INSTANCE.isEnableNetOS()) {
            // true marks url as a complete address, so no base url is prepended.
            sendRequest(url, params, callback, "get", true);
            return;
        }

        executor.execute(() -> runGetDirect(url, params, callback));
    }

    /**
     * GET 异步请求，并在本次请求中覆盖超时时间。
     */
    public void getWithTimeout(final String url, final Map<String, String> params,
                               final long timeoutMills, final NetClient.ApiCallback callback) {
        // There is no netOS branch here; the timeout override exists only on the buildAndSend
        // path.
        executor.execute(() -> runGetWithTimeout(url, params, timeoutMills, callback));
    }

    // 线程池中执行 GET
    private void runGet(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        getInternal(url, params, callback);
    }

    private void runDelete(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        deleteInternal(url, params, callback);
    }

    private void runPost(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        postInternal(url, params, callback, false);
    }

    /**
     * POST 异步请求
     */
    public void postAsync(final String url, final Map<String, String> params, final NetClient.ApiCallback callback) {
        //添加netOS支持
        if (HttpClientManager.INSTANCE.isEnableNetOS()) {
            sendRequest(url, params, callback, "post", false);
            return;
        }

        // runPost ends in postInternal, which sends the parameters as a form body rather than in
        // the query.
        executor.execute(() -> runPost(url, params, callback));
    }

    /**
     * POST 同步请求
     */
    public Response postSync(String url, Map<String, String> params) {
        // The caller's map is modified: user_cid is added to it whenever a cid exists.
        if (params == null) {
            params = new HashMap<>();
        }
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        // The REST host is prefixed here, unlike getSync.
        return executeSync(HostConfig.getInstance().getHostUrl(HostType.REST) + url, "post", params);
    }

    private void runPostDirect(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        postInternal(url, params, callback, true);
    }

    /**
     * POST 异步请求，直接请求完整地址，不拼接通用 REST 前缀。
     */
    public void postDirect(final String url, final Map<String, String> params, final NetClient.ApiCallback callback) {
        //添加netOS支持
        if (HttpClientManager.INSTANCE.isEnableNetOS()) {
            sendRequest(url, params, callback, "post", true);
            return;
        }

        executor.execute(() -> runPostDirect(url, params, callback));
    }

    private void runPut(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        putInternal(url, params, callback);
    }


    /**
     * PUT 异步请求
     */
    public void putAsync(final String url, final Map<String, String> params, final NetClient.ApiCallback callback) {
        //添加netOS支持
        if (HttpClientManager.INSTANCE.isEnableNetOS()) {
            sendRequest(url, params, callback, "put", false);
            return;
        }

        executor.execute(() -> runPut(url, params, callback));
    }

    public void deleteAsync(final String url, final Map<String, String> params, final NetClient.ApiCallback callback) {
        //添加netOS支持
        if (HttpClientManager.INSTANCE.isEnableNetOS()) {
            sendRequest(url, params, callback, "delete", false);
            return;
        }

        executor.execute(() -> runDelete(url, params, callback));

    }

    /*
     * The same requests under the other names their callers use: the query forms are GET, the
     * submit forms POST.
     */
    public void get(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        getAsync(url, params, callback);
    }

    public void request(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        getAsync(url, params, callback);
    }

    public void requestAsync(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        getAsync(url, params, callback);
    }

    public void requestGet(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        getAsync(url, params, callback);
    }

    public void sendRequest(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        getAsync(url, params, callback);
    }

    public void post(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        postAsync(url, params, callback);
    }

    public void submitAsync(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        postAsync(url, params, callback);
    }

    public void postJsonAsync(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        postAsync(url, params, callback);
    }

    public void cancelRequests(Object tag) {
        cancelByTag(tag);
    }

    public void reportEvent(String evenName, Map<String, Object> param) {
        track(evenName, param);
    }

    public static String shaEncode(String inStr) {
        return sha1String(inStr);
    }

    /**
     * downloadFile for a DownloadCallback: onFinished is reported as onSuccess, onFailure2 as
     * onFailure.
     */
    public void download(String url, String fileSavePath, String fileName, Map<String, String> param, final NetClient.DownloadCallback callback) {
        // callback is called without a null check inside this listener, so it must be non-null
        // whenever an event arrives.
        downloadFile(url, fileSavePath, fileName, param, new NetClient.DownloadListener2() {
            @Override
            public void onFinished() {
                callback.onSuccess();
            }

            @Override
            public void onFailure2(String str) {
                callback.onFailure(str);
            }

            @Override
            public void onProgress(long current, long total) {
                callback.onProgress(current, total);
            }
        });
    }

    /**
     * 上传图片：上传二进制，不进行base64化
     */
    public void uploadImage(final String url, byte[] imageData, String fileName, boolean isUseCloudFs, Map<String, String> params, final NetClient.ApiCallback callback) {
        // The filesum value is the lowercase hex SHA-1 of the bytes from sha1Bytes, appended after
        // a literal "?".
        String sum = "?filesum=" + sha1Bytes(imageData);
        // The key image makes uploadMultipart send an image part; the "0" and empty strings become
        // the X-Store-Expire and X-Store-Tags headers.
        uploadMultipart("image", url + sum, imageData, fileName, params, isUseCloudFs, callback, false, "0", "");
    }

    public void uploadBytes(String key, final String url, byte[] imageData, String fileName, boolean isUseCloudFs, Map<String, String> params, String storeExpire, String storeTags,
                            final NetClient.ApiCallback callback) {
        uploadMultipart(key, url, imageData, fileName, params, isUseCloudFs, callback, false, storeExpire, storeTags);
    }

    /**
     * Builds a multipart form from the parameters plus one file part and enqueues it. The result
     * reaches callback on the main thread through the post helpers.
     */
    public final void uploadMultipart(String key, final String url, byte[] imageData, String fileName, Map<String, String> params,
                                boolean isUseCloudFs, final NetClient.ApiCallback callback, boolean isIMVoice, String storeExpire, String storeTags) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A non-null params map is modified in place by the user_cid put below.
        final Map<String, String> reqParams = params == null ? new HashMap<String, String>() : params;
        String queryUrl = "";
        if (isIMVoice) { //如果是im语音消息，就直接上传到服务端
            queryUrl = HostConfig.getInstance().getHostUrl(HostType.REST) + url;
        } else {
            // Every upload that is not an IM voice message goes to the CLOUDFS host.
            queryUrl = HostConfig.getInstance().getHostUrl(HostType.CLOUDFS) + url;
        }

        if (!StringUtils.isEmpty(UserManager.getCid())) {
            reqParams.put("user_cid", UserManager.getCid());
        }
        long timestamp = System.currentTimeMillis();
        int timeStr = (int) (timestamp / 1000);
        String sign = "";
        String imageLength = "";
        // With null data, sign and file-size stay empty, but the headers below still send a space
        // followed by the timestamp.
        if (null != imageData) {
            sign = (buildImageSign(imageData.length, timeStr, reqParams));
            imageLength = imageData.length + "";
        }
        //参数随带
        for (Map.Entry<String, String> entry : reqParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        if ("image".equals(key)) {
            builder.addFormDataPart(key, fileName,
                    RequestBody.create(MediaType.parse("image/*"), imageData));
        } else {
            builder.addFormDataPart("data", fileName,
                    RequestBody.create(MediaType.parse("File/*"), imageData));

        }
        // The same value goes into both sign and X-Cloudfs-Sign: the SHA-1 from buildImageSign, a
        // space, and the seconds timestamp, e.g. "<sha1> 100".
        Request request = new Request.Builder().url(queryUrl)
                .addHeader("sign", sign + " " + timeStr)
                .addHeader("X-Cloudfs-Sign", sign + " " + timeStr)
                .addHeader("ddcinfo", NetworkUtils.buildHeader(null))
                .addHeader("x-cloudfs-internal", isUseCloudFs ? "1" : "")
                .addHeader("x-cloudfs-version", "1")
                .addHeader("X-Store-Expire", storeExpire)
                .addHeader("X-Store-Tags", !StringUtils.isEmpty(storeTags) ? storeTags : "")
                .addHeader("file-size", imageLength)
                .addHeader("file-name", fileName)
                .addHeader("User-Cid", UserManager.getCid())
                .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(queryUrl))
                .post(builder.build())
                .build();

        //添加netOS支持
        if (HttpClientManager.INSTANCE.isEnableNetOS()) {
            // With netOS on, the shared client field is replaced by the download client, so later
            // calls that read client use it too.
            client = HttpClientManager.INSTANCE.getOrCreateDownloadClient();
        } else {
            OkHttpClient.Builder builder2 = client.newBuilder();
            // 构建结果未赋给 client，仍使用原客户端
            builder2.writeTimeout(0, TimeUnit.MILLISECONDS)
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                AppLogger.INSTANCE.logNet("http fail,  url = " + request.url() + ", err = " + e.getMessage());
                failNetError(ChannelHelper.this, e, callback);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // Any 2xx status counts as success below; only a status of exactly 200 avoids the
                // log line.
                if (response.code() != 200) {
                    AppLogger.INSTANCE.logNet("http fail, err = " + response.toString());
                }
                if (response.isSuccessful()) {
                    String result = NetworkUtils.decompressGzip(response.body().bytes());
                    // A String callback gets the decoded body as it is; otherwise Gson parses it
                    // into callback.type, and a parse failure goes to postFail.
                    if (callback.type == String.class) {
                        postResponse(result, callback);
                        return;
                    }
                    try {
                        Object entity = new Gson().fromJson(result, callback.type);
                        postResponse(entity, callback);
                    } catch (Exception e) {
                        postFail(callback, request.url().toString());
                    }
                } else {
                    // A non-2xx status reaches the callback as onFail with CODE_SERVER_ERROR.
                    BaseEntity entity = new BaseEntity();
                    entity.setCode(CODE_SERVER_ERROR);
                    entity.setMessage("上传失败");
                    postEntity(entity, callback);
                }
            }
        });

    }

    //文件
    public void uploadFile(String url, File file, String name,
                           Map<String, String> params, boolean
                                   isUseCloudFs, final NetClient.ApiCallback callback, boolean isIMVoice) {
        // try-with-resources closes the stream on every path, including the IOException branch.
        try (FileInputStream fis = new FileInputStream(file)) {
            //读取这部分字节文件出来
            int len = fis.available();
            // The buffer is sized from available() and filled by a single read.
            byte[] imageData = new byte[len];
            // A zero-length file gives a zero-length buffer, read returns 0, and the callback gets
            // onFail with CODE_NET_ERROR instead of an upload.
            if (fis.read(imageData) > 0) {
                AppLogger.INSTANCE.info("record upload file", "file byte:" + imageData.length);
                // The key file sends the bytes as the data part; isIMVoice picks the REST host
                // instead of CLOUDFS.
                uploadMultipart("file", url, imageData, name, params, isUseCloudFs, callback, isIMVoice, "0", "");
            } else {
                BaseEntity entity = new BaseEntity();
                entity.setCode(CODE_NET_ERROR);
                AppLogger.INSTANCE.info("record upload file", "empty file name:" + name);
                postEntity(entity, callback);
            }
        } catch (IOException e) {
            // A missing or unreadable file also reaches the callback as onFail with
            // CODE_NET_ERROR.
            BaseEntity entity = new BaseEntity();
            entity.setCode(CODE_NET_ERROR);
            AppLogger.INSTANCE.info("record upload file", "" + e.getMessage());
            postEntity(entity, callback);
            e.printStackTrace();
        }
    }

    //文件 put
    public void uploadPutFile(String url, Map<String, String> param, File file) {
        // A missing file returns silently. This method takes no callback; its only lasting output
        // is the failure counter kept in preferences.
        if (!file.exists()) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final Map<String, String> reqParams = param == null ? new HashMap<String, String>() : param;
        String queryUrl = url;
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            // user_cid goes both into the query, joined with & when the url already has a ?, and
            // into the form. For example, a/b?x=1 with cid 7 becomes a/b?x=1&user_cid=7.
            queryUrl += queryUrl.contains("?") ? "&" : "?";
            queryUrl += "user_cid=" + UserManager.getCid();
            reqParams.put("user_cid", UserManager.getCid());
        }
        //参数随带
        for (Map.Entry<String, String> entry : reqParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("File/*"), file));

        // Unlike the other requests here, this one gets no sign, authorization or ddcinfo headers.
        Request request = new Request.Builder().url(queryUrl)
                .put(builder.build())
                .build();

        //添加netOS支持
        if (HttpClientManager.INSTANCE.isEnableNetOS()) {
            client = HttpClientManager.INSTANCE.getOrCreateDownloadClient();
        } else {
            OkHttpClient.Builder builder2 = client.newBuilder();
            // 构建结果未赋给 client，仍使用原客户端
            builder2.connectTimeout(20 * 1000, TimeUnit.MILLISECONDS).build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                AppLogger.INSTANCE.logNet("http fail,  url = " + request.url() + ", err = " + e.getMessage());
                // A transport failure adds one to the stored failure counter.
                int count = UserPrefs.getInstance().getInt2("sp_server_request_recall_logs", 0);
                UserPrefs.getInstance().cacheInt("sp_server_request_recall_logs", count + 1);//网络错误，记录失败次数
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (response.code() != 200) {
                    AppLogger.INSTANCE.logNet("http fail, err = " + response.toString());
                }

                // A body that parses to a BaseEntity with isSuccess resets the counter to 0; parse
                // errors are ignored.
                if (response.isSuccessful()) {
                    String result = NetworkUtils.decompressGzip(response.body().bytes());
                    try {
                        BaseEntity baseEntity = new Gson().fromJson(result, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            UserPrefs.getInstance().cacheInt("sp_server_request_recall_logs", 0);//重置
                            AppLogger.INSTANCE.logNet("log upload success");
                        }
                    } catch (Exception e) {

                    }
                }
                //请求失败了，记录失败次数。
                int count = UserPrefs.getInstance().getInt2("sp_server_request_recall_logs", 0);
                // The counter is read again after any reset, so a success leaves it at 0, while
                // any other response adds one unless it was already 0. For example, 3 becomes 4
                // after a failed response, but 0 stays 0.
                if (count != 0) {
                    UserPrefs.getInstance().cacheInt("sp_server_request_recall_logs", count + 1);
                }
            }
        });

    }

    /**
     * 下载文件
     *
     * @param url              下载链接
     * @param fileSavePath     文件存放路径
     * @param fileName         文件名称
     */
    public void downloadFile(String url, String fileSavePath, String fileName, Map<String, String> param, NetClient.DownloadListener2 callback) {

        // 检查 URL 是否为空
        if (url == null || url.isEmpty()) {
            // An empty url is reported through onFailure2 on the main thread, and nothing is sent.
            if (callback != null) {
                mainHandler.post(() -> notifyEmptyFileUrl(callback));
            }
            return;
        }

        // Any url not starting with http is treated as a path under the REST host.
        if(!url.startsWith("http")){
            url = HostConfig.getInstance().getHostUrl(HostType.REST)  + url;
        }
        //签名
        long sysTime = System.currentTimeMillis();
        int timestamp = (int) (sysTime / 1000);
        // param must be non-null, because it feeds both the MD5 sign and the user_cid query
        // parameter.
        String sign = md5UserSign(timestamp, param);
        // HttpUrl.parse returns null for an address it cannot parse, so url must by now be a valid
        // http or https address.
        HttpUrl url1 = HttpUrl.parse(url).newBuilder()
                .addQueryParameter("user_cid", param.get("user_cid"))
                .build();
        // The sign header is the MD5 string, a space, the seconds timestamp, and the suffix
        // carpool, e.g. "<md5> 100 carpool".
        Request request = new Request.Builder()
                .url(url1)
                .addHeader("User-Agent", AppConfig.buildUserAgent())
                .addHeader("ddcinfo", NetworkUtils.buildHeader(null))
                .addHeader("sign", sign + " " + timestamp + " carpool")
                .addHeader("User-Cid", UserManager.getCid())
                .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(url))
                .get()
                .build();
        // The shared client is used as it is; there is no netOS branch here.
        client.newCall(request).enqueue(new AudioDownloadCallback(this, callback, fileSavePath, fileName));
    }

    /**
     * 下载对端的录音文件
     *
     * @param url              下载链接
     * @param fileSavePath     文件存放路径
     * @param fileName         文件名称
     */
    public void downloadPeerFile(String url, String fileSavePath, String fileName, Map<String, String> param, NetClient.DownloadListener2 callback) {

        // 检查 URL 是否为空
        if (url == null || url.isEmpty()) {
            if (callback != null) {
                mainHandler.post(() -> notifyEmptyAudioUrl(callback));
            }
            return;
        }

        if(!url.startsWith("http")){
            url = HostConfig.getInstance().getHostUrl(HostType.REST)  + url;
        }
        //签名
        long sysTime = System.currentTimeMillis();
        int timestamp = (int) (sysTime / 1000);
        // The peer variant signs with both cids, peer first, and sends both as query parameters.
        String sign = md5PeerSign(timestamp, param);
        HttpUrl url1 = HttpUrl.parse(url).newBuilder()
                .addQueryParameter("user_cid", param.get("user_cid"))
                .addQueryParameter("peer_user_cid", param.get("peer_user_cid"))
                .build();
        Request request = new Request.Builder()
                .url(url1)
                .addHeader("User-Agent", AppConfig.buildUserAgent())
                .addHeader("ddcinfo", NetworkUtils.buildHeader(null))
                .addHeader("sign", sign + " " + timestamp + " carpool")
                .addHeader("User-Cid", UserManager.getCid())
                .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(url))
                .get()
                .build();
        // AudioFileDownloadCallback writes the file and reports through the same main handler.
        client.newCall(request).enqueue(new AudioFileDownloadCallback(this, callback, fileSavePath, fileName));
    }

    /**
     * Posted on the main thread by downloadFile; it sends the same message as notifyEmptyAudioUrl.
     */
    public static void notifyEmptyFileUrl(NetClient.DownloadListener2 callback) {
        callback.onFailure2("音频文件URL为空");
    }

    public static void notifyEmptyAudioUrl(NetClient.DownloadListener2 callback) {
        callback.onFailure2("音频文件URL为空");
    }


    /**
     * Each post helper ignores a null callback and delivers on the main thread, so it can be
     * called from OkHttp's threads.
     */
    public final void postResponse(final Object response, final NetClient.ApiCallback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(response);
                }
            });
        }
    }

    /**
     * Reports a locally detected data error as onFail with CODE_NET_ERROR, in every environment.
     */
    public final void postDataError(final NetClient.ApiCallback callback, String url) {
        BaseEntity entity = new BaseEntity();
        entity.setCode(CODE_NET_ERROR);
        entity.setMessage("数据错误 ");
        postEntity(entity, callback);
    }

    public final void postEntity(final BaseEntity entity, final NetClient.ApiCallback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(entity);
                }
            });
        }
    }

    /**
     * Wraps the exception for onNetError; used for transport failures and, in sendRequest, for
     * non-200 statuses.
     */
    public final void postNetError(final Exception exception, final NetClient.ApiCallback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNetError(exception);
                }
            });
        }
    }

    public final void postDefaultFail(final NetClient.ApiCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onDefaultFail());
        }
    }

    /**
     * In the test environment the callback gets onFail with a CODE_NET_ERROR entity; elsewhere it
     * gets only onDefaultFail.
     */
    public final void postFail(final NetClient.ApiCallback callback, String url) {
        if (AppConfig.isTestEnv()) {
            BaseEntity entity = new BaseEntity();
            entity.setCode(CODE_NET_ERROR);
            entity.setMessage("数据错误 ");
            postEntity(entity, callback);
        } else {
            postDefaultFail(callback);
        }
    }

    /**
     * Entries with an empty key or a null value are dropped; for example, {a=null, ""=x, b=1}
     * yields only b=1.
     */
    public FormBody.Builder buildFormBody(Map<String, String> params, boolean needSign) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }

        return builder;
    }

    //可经埋点管理页面的控制开关BI用户实际行为埋点
    public void track(String evenName,Map<String, Object> param){
        // In the test environment the event first passes through TrackRuleChecker, which is given
        // trackEvent to continue with; elsewhere it is sent directly.
        if (AppConfig.isTestEnv()){
            TrackRuleChecker.getInstance().checkEvent(evenName, param, this::trackEvent);
        }else {
            trackInternal(evenName,param);
        }

    }

    private void trackEvent(String evenName, Map<String, Object> param) {
        trackInternal(evenName,param);
    }

    public final void trackInternal(String evenName, Map<String, Object> param){

        String eval = "";
        // Builds a line like name:k1=v1;k2=v2; only for the log; it does not change what is sent.
        StringBuilder stringBuilder = new StringBuilder(evenName);
        stringBuilder.append(":");
        if (param != null && !param.isEmpty()) {
            for (Object key : param.keySet()) {
                stringBuilder.append(key).append("=").append(param.get(key)).append(";");
            }
        }
        eval = stringBuilder.toString();
        LogUtils2.log("directUploadTracker:", eval);

        try{
            // A configured entry can drop the event (status 2) or name parameters to strip. Any
            // error in this lookup is swallowed, and the event is still sent.
            ConfigDynamicHarley.HarleyTParam harleyTParam = ConfigDynamic.getInstance().getHarleyTm().getConfigedHarleyT(evenName);
            if (null != harleyTParam) {
                if (harleyTParam.status == 2) {
                    return;
                }
                List<String> paramList = null;
                try {
                    // params_delete is a comma-separated list; for example, "a,b" removes keys a
                    // and b. The caller's map is modified.
                    paramList = Arrays.asList(harleyTParam.params_delete.split(","));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != paramList && !paramList.isEmpty() && null != param && !param.isEmpty()) {
                    for (int i = 0; i < paramList.size(); i++) {
                        param.remove(paramList.get(i));
                    }
                }
            }
        }catch (Exception e){

        }

        Map<String,String> headerMap = new HashMap<>();
        headerMap.put("ddcinfo",NetworkUtils.buildHeader(null));

        // A missing cid is sent as -1.
        TrackerManager.getInstance().sendRawEvent(null,
                HostConfig.getInstance().getHostUrl(HostType.HARLEYT) + "harley/tracking"
                , TextUtils.isEmpty(UserManager.getCid())?"-1":UserManager.getCid()
                , evenName, param
                , headerMap);
    }

    private void runGetWithTimeout(String url, Map<String, String> params, long timeoutMills, NetClient.ApiCallback callback) {
        getInternalWithTimeout(url, params, timeoutMills, callback);
    }

    private void runGetDirect(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        getInternalDirect(url, params, callback, true);
    }

    public final void getInternalWithTimeout(String url, Map<String, String> params, long timeoutMills, NetClient.ApiCallback callback) {
        getCore(url, params, callback, false, timeoutMills);
    }

    public final void getInternal(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        getInternalDirect(url, params, callback, false);
    }

    /**
     * A fixed 10-second budget; isIgnoreDefaultPrefix true means url is already a full address.
     */
    public final void getInternalDirect(String url, Map<String, String> params, NetClient.ApiCallback callback, boolean isIgnoreDefaultPrefix) {
        //构建请求
        getCore(url, params, callback, isIgnoreDefaultPrefix, 10 * 1000);
    }

    /**
     * The shared GET path adds user_cid to the caller's map and prefixes the REST host unless
     * isIgnoreDefaultPrefix is set. It puts every parameter in the query, then passes the same map
     * on so that buildSign covers it.
     */
    public final void getCore(String url, Map<String, String> params, NetClient.ApiCallback callback, boolean isIgnoreDefaultPrefix, long timeoutMills) {

        final Map<String, String> reqParams = params == null ? new HashMap<String, String>() : params;
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            reqParams.put("user_cid", UserManager.getCid());
        }
        String hostUrl;
        if (isIgnoreDefaultPrefix) {
            hostUrl = url;
        } else {
            hostUrl = HostConfig.getInstance().getHostUrl(HostType.REST) + url;
        }
        // appendParams URL-encodes the values; for example, {q=a b} on /list gives /list?q=a+b.
        url = appendParams(hostUrl, reqParams);
        buildAndSend(url, "get", reqParams, callback, timeoutMills, 0);
    }

    /**
     * POST 请求实现
     *
     * @param url      API地址
     * @param params   请求参数
     * @param callback 监听器
     */
    public final void postInternal(String url, Map<String, String> params, NetClient.ApiCallback callback,
                              boolean isIgnoreDefaultPrefix) {

        final Map<String, String> reqParams = params == null ? new HashMap<String, String>() : params;
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            reqParams.put("user_cid", UserManager.getCid());
        }
        String hostUrl;
        if (isIgnoreDefaultPrefix) {
            hostUrl = url;
        } else {
            hostUrl = HostConfig.getInstance().getHostUrl(HostType.REST) + url;
        }

        // Parameters travel in a form body, not the url, with the default 10-second budget.
        buildAndSend(hostUrl, "post", reqParams, callback, 10 * 1000, 0);
    }

    public final void putInternal(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        final Map<String, String> reqParams = params == null ? new HashMap<String, String>() : params;
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            reqParams.put("user_cid", UserManager.getCid());
        }
        // PUT parameters travel in a form body, as with POST.
        buildAndSend(HostConfig.getInstance().getHostUrl(HostType.REST) + url, "put", reqParams, callback, 10 * 1000, 0);
    }

    public final void deleteInternal(String url, Map<String, String> params, NetClient.ApiCallback callback) {
        final Map<String, String> reqParams = params == null ? new HashMap<String, String>() : params;
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            reqParams.put("user_cid", UserManager.getCid());
        }
        // DELETE 参数拼接在地址上
        buildAndSend(appendParams(HostConfig.getInstance().getHostUrl(HostType.REST) + url, reqParams), "delete", reqParams, callback, 10 * 1000, 0);
    }

    /**
     * Appends ? and key=value pairs joined by &, URL-encoding values as UTF-8 but not keys. It
     * walks keySet and values with two iterators in step, relying on both following the same
     * order. A value that fails to encode, including null, is written as null. For example, {a=x
     * y, b=1} on /p gives /p?a=x+y&b=1 in map order. A null or empty map returns url unchanged.
     */
    public static String appendParams(String url, Map<String, String> paramsT) {
        if (paramsT != null && paramsT.size() > 0) {
            Iterator<String> it = paramsT.keySet().iterator();
            Iterator<String> its = paramsT.values().iterator();
            StringBuilder sb = new StringBuilder();
            String value = null;
            sb.append("?");
            for (int i = 0; i < paramsT.size(); i++) {
                try {
                    value = URLEncoder.encode(its.next(), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    value = null;
                }
                sb.append(it.next()).append("=").append(value);
                if (i != (paramsT.size() - 1)) {
                    sb.append("&");
                }
            }
            url = url + sb.toString();
        }
        return url;
    }

    /**
     * Posts a JSON string to the poster-to-image endpoint with an MD5 time sign, and expects a
     * JSON reply in which code 0 means success.
     */
    public void postPosterImage(String data, final NetClient.ApiCallback<PicEntity> callback) {
        //用postData构建一个Request
        String url = HostConfig.getInstance().getHostUrl(HostType.REST) + "app/posterh5/html2img";
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, data);
        long sysTime = System.currentTimeMillis();
        int timestamp = (int) (sysTime / 1000);
        // Sign value: md5TimeSign, then the seconds timestamp and carpool, separated by spaces.
        String sign = md5TimeSign(timestamp) + " " + timestamp + " carpool";

        Request request = new Request.Builder()
                .addHeader("Token", ResourceUtil.getInstance().getStringById(R.string.BAIDU_DWZ_TOKEN))
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("x-access-token", UserManager.getAccessToken(url))
                .addHeader("ddcinfo", NetworkUtils.buildHeader(null))
                .addHeader("Sign", sign)
                .addHeader("cid", UserManager.getCid())
                .url(url)
                .post(body)
                .build();

        //添加netOS支持
        if (HttpClientManager.INSTANCE.isEnableNetOS()) {
            // As in uploadMultipart, netOS replaces the shared client field with the download
            // client.
            client = HttpClientManager.INSTANCE.getOrCreateDownloadClient();
        } else {
            OkHttpClient.Builder builder2 = client.newBuilder();
            // 构建结果未赋给 client，仍使用原客户端
            builder2.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS).build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                failNetError(ChannelHelper.this, e, callback);
                AppLogger.INSTANCE.logNet("http fail,  url = " + request.url() + ", err = " + e.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                byte[] b = response.body().bytes();
                // An empty body is reported before the null-callback check, but postDataError
                // ignores a null callback anyway.
                if (b == null || b.length == 0) {
                    postDataError(callback, request.url().toString());
                    return;
                }

                if (callback == null) {
                    return;
                }
                String result = NetworkUtils.decompressGzip(b);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Code 0 is parsed into callback.type; any other code, a Gson parse error, or
                    // text that is not JSON all become postDataError.
                    if (code == 0) {
                        try {
                            Object baseEntity = new Gson().fromJson(result, callback.type);
                            postResponse(baseEntity, callback);
                        } catch (JsonSyntaxException des) {
                            postDataError(callback, request.url().toString());
                        }
                    } else {
                        postDataError(callback, request.url().toString());
                    }
                } catch (JSONException json) {
                    postDataError(callback, request.url().toString());
                }

            }
        });
    }

    /**
     * Returns the lowercase hex SHA-1 of the bytes, or an empty string if hashing fails.
     */
    public final String sha1Bytes(byte[] tokenText) {
        String sha1String = "";
        try {
            MessageDigest mdInst = MessageDigest.getInstance("SHA1");

            mdInst.update(tokenText, 0, tokenText.length);
            byte[] md = mdInst.digest();
            sha1String = toHex(md);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sha1String;
    }

    /**
     * Each byte becomes two lowercase hex digits. Masking with 0xFF maps negative bytes to 0..255,
     * and values below 0x10 get a leading 0, so the bytes {0x0A, (byte) 0xFF} give 0aff.
     */
    public static String toHex(byte[] buf) {
        int bl = buf.length;
        StringBuffer sb = new StringBuffer(bl);
        for (int i = 0; i < bl; i++) {
            // 如果为个位数，最前面需要加一个0
            int s = buf[i] & 0xFF;

            if (s < 0x10) {
                sb.append(0);
            }
            sb.append(Integer.toHexString(s).toLowerCase());
        }
        return sb.toString();
    }

    /**
     * SHA1值
     */
    public static String sha1String(String inStr) {
        // SHA is the standard JCA name for SHA-1. The UTF-8 bytes are hashed and written as
        // lowercase hex in the same format as toHex, and an empty string is returned if the digest
        // or the encoding is unavailable.
        MessageDigest md = null;
        String outStr = null;
        try {
            md = MessageDigest.getInstance("SHA");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        byte[] digest;
        try {
            digest = md.digest(inStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        StringBuffer hexstr = new StringBuffer();
        String shastr = "";
        for (int i = 0; i < digest.length; i++) {
            int value = digest[i];
            value = value & 0xFF;
            if (value < 16) {
                hexstr.append("0");
            }
            hexstr.append(Integer.toHexString(value));
        }
        shastr = hexstr.toString();
        outStr = shastr;
        return outStr;
    }

    /**
     * request签名
     */
    public static String buildSign(Map<String, String> params, int time, String verson) {
        // The signature comes from DidaLib.getSig over params, followed by a space and
        // carpool_driver on the release channel, or carpool otherwise.
        StringBuilder signK = new StringBuilder();
        signK.append(DidaLib.getSig(params));
        if (ProviderConfig.isReleaseChannel()){
            return signK.toString() + " carpool_driver";
        }
        return signK.toString() + " carpool";
    }

    /**
     * The netOS path builds a bare request against the Retrofit base url unless noPrefix is set,
     * and picks the client by host; no sign, authorization, lane or ddcinfo headers are added
     * here.
     */
    public final void sendRequest(String url, Map<String, String> data, NetClient.ApiCallback callback, String type, boolean noPrefix) {
        final Map<String, String> reqParams = data == null ? new HashMap<>() : data;

        // As on the other paths, user_cid is added to the caller's map when a cid exists.
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            reqParams.put("user_cid", UserManager.getCid());
        }

        Request request = null;

        Request.Builder builder = new Request.Builder();
        // The callback's tag goes on the request, so that cancelByTag finds the call.
        builder.tag(callback != null ? callback.tag : null);

        // The prefix is the base url of RxNetClient's caspiRetrofit, not the REST host that
        // buildAndSend uses.
        String baseURL = RxNetClient.getInstance().caspiRetrofit.baseUrl().url().toString();

        switch (type){
            case "put":
                request = builder.url((noPrefix?url:baseURL+url))
                        .put(buildFormBody(reqParams, true).build())
                        .build();

                break;
            case "post":
                request = builder.url((noPrefix?url:baseURL+url))
                        .post(buildFormBody(reqParams, true).build())
                        .build();
                break;

            // get sends its parameters in the query, while put and post send them in a form body.
            case "get":
                String url2 = appendParams((noPrefix?url:baseURL+url), reqParams);
                request = builder
                        .url(url2)
                        .build();
                break;

            // Any type other than put, post or get, including delete, becomes a DELETE with its
            // parameters in the query.
            default:
                url = appendParams((noPrefix?url:baseURL+url), reqParams);
                request = builder
                        .url(url)
                        .delete().build();
        }


        final Request finalRequest = request;
        OkHttpClient client;
        // Hosts containing capis go to the main client and all others to the background client;
        // cancelByTag searches both dispatchers.
        if (request.url().host().contains("capis")) {
            client = HttpClientManager.INSTANCE.getOrCreateMainClient();
        } else {
            request.url().toString();
            client = HttpClientManager.INSTANCE.getOrCreateBackgroundClient();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failNetError(ChannelHelper.this, e, callback);
                AppLogger.INSTANCE.logNet("http fail,  url = " + finalRequest.url() + ", err = " + e.getMessage());
                // Every transport failure also shows a toast on the UI thread, but a call cancelled
                // through cancelByTag did not fail.
                if (call.isCanceled()) {
                    return;
                }
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastText("网络连接失败，请重试...");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    AppLogger.INSTANCE.logNet("http fail, err = " + response.toString());
                    failNetError(ChannelHelper.this, new Exception(), callback);
                }
                // onRawResponse runs on OkHttp's thread before the body is read, so it sees the
                // response unconsumed.
                if (callback instanceof NetClient.RawResponseCallback) {
                    ((NetClient.RawResponseCallback) callback).onRawResponse(finalRequest, response);
                }

                // bytes() reads the whole body and closes it.
                byte[] b = response.body().bytes();
                if (b == null || b.length == 0) {
                    postFail(callback, finalRequest.url().toString());
                    return;
                }

                if (callback == null) {
                    return;
                }

                String result = NetworkUtils.decompressGzip(b);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when code is missing or not numeric, which leads
                    // to postFail below.
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // On success, a String callback receives the decoded text and any other
                        // callback a Gson object of callback.type.
                        if (callback.type == String.class) {
                            postResponse(result, callback);
                            return;
                        }
                        try {
                            Object entity = new Gson().fromJson(result, callback.type);
                            postResponse(entity, callback);
                        } catch (JsonSyntaxException des) {
                            postFail(callback, finalRequest.url().toString());
                        }
                    } else {
                        if (callback.type == String.class) {
                            // For a non-zero code with a String callback, the body is parsed as
                            // BaseEntity and delivered through onFail.
                            BaseEntity entity = new Gson().fromJson(result, BaseEntity.class);
                            postEntity(entity, callback);
                            return;
                        }
                        try {
                            Object entity = new Gson().fromJson(result, callback.type);
                            // For other types, onFail is sent only when the parsed object is a
                            // BaseEntity; otherwise a log line is written and the callback gets
                            // nothing.
                            if (entity instanceof BaseEntity) {
                                postEntity((BaseEntity) entity, callback);
                            } else {
                                Logger2.tag("RestNetClient").log(" ---------- ");
                            }
                        } catch (JsonSyntaxException des) {
                            postFail(callback, finalRequest.url().toString());
                        }
                    }
                } catch (JSONException json) {
                    // ignoreJsonParseErr only suppresses the stack trace; the callback still gets
                    // postFail.
                    if (!callback.ignoreJsonParseErr()) {
                        json.printStackTrace();
                    }
                    postFail(callback, finalRequest.url().toString());
                }

            }
        });
    }

    /**
     * Adds the common headers (User-Agent, ddcinfo, Sign, x-udid and Authorization) and, where
     * they apply, the usemock, Lane and x-flow-identify headers and the callback tag. It then
     * picks the method from type and hands off to enqueueRequest.
     */
    public final void buildAndSend(String url, String type, Map<String, String> reqParams, NetClient.ApiCallback callback,
                              long timeoutMills, int buildCacheType) {

        long sysTime = System.currentTimeMillis();
        int timestamp = (int) (sysTime / 1000);
        String sign = buildSign(reqParams, timestamp, AppConfig.getBuildId());
        Request request;
        Request.Builder builder;

        // buildCacheType selects the CacheControl: 1 is max-age=0, 2 is no-cache, 3 is
        // only-if-cached, and anything else sets none. With only-if-cached, OkHttp answers from
        // the shared cache or with a 504, without going to the network.
        switch (buildCacheType){
            case 1:
                builder = new Request.Builder()
                        .addHeader("User-Agent", AppConfig.buildUserAgent())
                        .addHeader("ddcinfo", NetworkUtils.buildHeader(null))
                        .addHeader("Sign", sign)
                        .addHeader("x-udid", DidaUUDID.getInstance().getUdid())
                        .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(url))
                        .cacheControl(new CacheControl.Builder().maxAge(0, TimeUnit.SECONDS).build()) // 设置缓存控制指令
                        .url(url);
                break;
            case 2:
                builder = new Request.Builder()
                        .addHeader("User-Agent", AppConfig.buildUserAgent())
                        .addHeader("ddcinfo", NetworkUtils.buildHeader(null))
                        .addHeader("Sign", sign)
                        .addHeader("x-udid", DidaUUDID.getInstance().getUdid())
                        .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(url))
                        .cacheControl(new CacheControl.Builder().noCache().build()) // 设置缓存控制指令
                        .url(url);
                break;
            case 3:
                builder = new Request.Builder()
                        .addHeader("User-Agent", AppConfig.buildUserAgent())
                        .addHeader("ddcinfo", NetworkUtils.buildHeader(null))
                        .addHeader("Sign", sign)
                        .addHeader("x-udid", DidaUUDID.getInstance().getUdid())
                        .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(url))
                        .cacheControl(new CacheControl.Builder().onlyIfCached().build()) // 设置缓存控制指令
                        .url(url);
                break;
            default:
                builder = new Request.Builder()
                    .addHeader("User-Agent", AppConfig.buildUserAgent())
                    .addHeader("ddcinfo", NetworkUtils.buildHeader(null))
                    .addHeader("Sign", sign)
                    .addHeader("x-udid", DidaUUDID.getInstance().getUdid())
                    .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(url))
                    .url(url);
                break;
        }
        if (useMock) {
            builder.addHeader("usemock", "true");
        }

        // A lane from LaneConfig takes precedence. If it is empty, the stored sp_current_lane is
        // copied into LaneConfig so later calls skip the preference read. The sentinel value
        // compared here means no Lane header is sent; other values are URL-encoded.
        if (!TextUtils.isEmpty(LaneConfig.getInstance().getLane())) {
            if (!LaneConfig.getInstance().getLane().equals("不设置泳道")) {
                builder.addHeader("Lane", URLEncoder.encode(LaneConfig.getInstance().getLane()));
            }
        } else {
            String spLane = UserPrefs.getInstance().getStringRaw("sp_current_lane", "");
            if (!TextUtils.isEmpty(spLane)) {
                LaneConfig.getInstance().setLane("" + spLane);
                if (!spLane.equals("不设置泳道")) {
                    builder.addHeader("Lane", URLEncoder.encode(spLane));
                }
            }
        }
        if (!TextUtils.isEmpty(flowIdentify)) {
            builder.addHeader("x-flow-identify", flowIdentify);
        }
        // The callback's tag goes on the request, so that cancelByTag finds the call.
        builder.tag(callback != null ? callback.tag : null);
        // get and delete carry their parameters only in the url, which getCore and deleteInternal
        // have already appended; post and put send them as a form body.
        switch (type) {
            case "get":
                request = builder.build();
                break;
            case "post":
                request = builder.post(buildFormBody(reqParams, true).build()).build();
                break;
            case "put":
                request = builder.put(buildFormBody(reqParams, true).build()).build();
                break;
            case "delete":
                request = builder.delete().build();
                break;
            default:
                request = null;
        }
        enqueueRequest(request, callback, timeoutMills);
    }

    /**
     * Static forwarders used by the enqueued callbacks; each calls the instance method of the same
     * purpose on cl.
     */
    public static void failNetError(ChannelHelper cl, Exception e, NetClient.ApiCallback callback) {
        cl.postNetError(e, callback);
    }

    public static void dispatchFail(ChannelHelper cl, NetClient.ApiCallback callback, String url) {
        cl.postFail(callback, url);
    }

    public static void dispatchResponse(ChannelHelper cl, Object baseEntity, NetClient.ApiCallback callback) {
        cl.postResponse(baseEntity, callback);
    }

    public static void dispatchEntity(ChannelHelper cl, BaseEntity entity, NetClient.ApiCallback callback) {
        cl.postEntity(entity, callback);
    }

    public static void dispatchDataError(ChannelHelper cl, NetClient.ApiCallback callback, String url) {
        cl.postDataError(callback, url);
    }

    /**
     * Gives the two download callbacks access to the main handler.
     */
    public static Handler getHandler(ChannelHelper cl) {
        return cl.mainHandler;
    }

    /**
     * Sets per-call timeouts: callTimeout is the whole budget, and connect, read and write each
     * get half. With the default 10000 ms, that is 5000 ms each.
     */
    public final void enqueueRequest(Request request, final NetClient.ApiCallback callback, long timeoutMills) {

        // 非线上环境按配置动态调整网络超时
        if (!AppConfig.isOnlineEnv() && aliyunTimeout != -1) {
            // Example: aliyunTimeout 15 gives 15 * 2 * 1000 = 30000 ms in total and 15000 ms per
            // phase.
            if (aliyunTimeout > 0 && aliyunTimeout < 120) {
                timeoutMills = aliyunTimeout * 2 * 1000L;
            } else {
                aliyunTimeout = UserPrefs.getInstance().getInt2("sp_aliyun_net_time_out", -1);
                if (aliyunTimeout > 0 && aliyunTimeout < 120) {
                    timeoutMills = aliyunTimeout * 2 * 1000L;
                }
            }
        }
        // newBuilder derives from the shared client, so the per-call client shares its connection
        // pool and dispatcher; this is how cancelByTag finds these calls through
        // client.dispatcher().
        OkHttpClient.Builder builder2 = client.newBuilder();
        //设置网络超时间
        builder2 = builder2.callTimeout(timeoutMills, TimeUnit.MILLISECONDS)
                .connectTimeout(timeoutMills / 2, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMills / 2, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMills / 2, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);

        builder2.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                failNetError(ChannelHelper.this, e, callback);
                AppLogger.INSTANCE.logNet("http fail,  url = " + request.url() + ", err = " + e.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {

                if (response.code() != 200) {
                    AppLogger.INSTANCE.logNet("http fail, err = " + response.toString());
                }
                if (callback instanceof NetClient.RawResponseCallback) {
                    ((NetClient.RawResponseCallback) callback).onRawResponse(request, response);
                }

                byte[] b = response.body().bytes();
                // An empty body goes to dispatchFail before the null-callback return; the post
                // helpers ignore a null callback.
                if (b == null || b.length == 0) {
                    dispatchFail(ChannelHelper.this, callback, request.url().toString());
                    return;
                }

                if (callback == null) {
                    return;
                }

                // From here the handling matches sendRequest: code 0 delivers onResponse, other
                // codes deliver onFail, and text that cannot be parsed leads to postFail.
                String result = NetworkUtils.decompressGzip(b);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        if (callback.type == String.class) {
                            dispatchResponse(ChannelHelper.this, result, callback);
                            return;
                        }
                        try {
                            Object entity = new Gson().fromJson(result, callback.type);
                            dispatchResponse(ChannelHelper.this, entity, callback);
                        } catch (JsonSyntaxException des) {
                            dispatchFail(ChannelHelper.this, callback, request.url().toString());
                        }
                    } else {
                        if (callback.type == String.class) {
                            BaseEntity entity = new Gson().fromJson(result, BaseEntity.class);
                            dispatchEntity(ChannelHelper.this, entity, callback);
                            return;
                        }
                        try {
                            Object entity = new Gson().fromJson(result, callback.type);
                            if (entity instanceof BaseEntity) {
                                dispatchEntity(ChannelHelper.this, (BaseEntity) entity, callback);
                            } else {
                                Logger2.tag("RestNetClient").log(" ---------- ");
                            }
                        } catch (JsonSyntaxException des) {
                            dispatchFail(ChannelHelper.this, callback, request.url().toString());
                        }
                    }
                } catch (JSONException json) {
                    if (!callback.ignoreJsonParseErr()) {
                        json.printStackTrace();
                    }
                    dispatchFail(ChannelHelper.this, callback, request.url().toString());
                }

            }
        });
    }

    /**
     * 请求签名
     */
    public String buildImageSign(int length, int timestamp, @NotNull Map<String, String> params) {
        // SHA-1 without lowercasing. For example:
        // "&user_cid=7&length=2048&timestamp=100&sign_key=<build id>". A missing user_cid is
        // written as "null".
        return sha1String("&user_cid=" + params.get("user_cid") +
                "&length=" + length +
                "&timestamp=" + timestamp +
                "&sign_key=" + AppConfig.getBuildId());
    }

    /**
     * The whole string is lowercased before hashing. For timestamp 100 the input is
     * "&timestamp=100&sign_key=" followed by the lowercased build id.
     */
    public String md5TimeSign(int timestamp) {
        return Md5.toMD5(("&timestamp=" + timestamp +
                "&sign_key=" + AppConfig.getBuildId()).toLowerCase());
    }

    /**
     * For user_cid "AB" and timestamp 100, the input is "user_cid=ab&timestamp=100&sign_key=…".
     * Field order must match what the server rebuilds.
     */
    public String md5UserSign(int timestamp, @NotNull Map<String, String> params) {
        return Md5.toMD5(("user_cid=" + params.get("user_cid") +
                "&timestamp=" + timestamp +
                "&sign_key=" + AppConfig.getBuildId()).toLowerCase());
    }

    /**
     * Like md5UserSign, but with peer_user_cid first. For peer X, user AB and timestamp 100, the
     * input is peer_user_cid=x&user_cid=ab&timestamp=100&sign_key=… lowercased.
     */
    public String md5PeerSign(int timestamp, @NotNull Map<String, String> params) {
        return Md5.toMD5(("peer_user_cid=" + params.get("peer_user_cid") +
                "&user_cid=" + params.get("user_cid") +
                "&timestamp=" + timestamp +
                "&sign_key=" + AppConfig.getBuildId()).toLowerCase());
    }
}
