/*
 * Builds signed HTTP requests for the app's REST, file-storage, poster and tracking hosts, sends
 * them through OkHttp and turns the replies into ApiCallback events. Asynchronous REST calls add
 * the user's cid to their params, then take one of two paths. One is sendRequest and
 * enqueueRequest, which add auth, signature, lane and flow headers and derive a per-call client
 * from the shared httpClient. The other is sendWithMethod, used when HttpClientManager reports
 * net-os on. Both paths read the body, treat a JSON code of 0 as success, parse into callback.type
 * and post the outcome through mainHandler. Network failures and 5xx replies rotate the host in
 * HostConfigManager unless HttpsRedirectInterceptor finds a rewrite target, in which case
 * AppConfigUpdater records the host.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.tortelix.imservice.util.Md5;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.entity.ConfigDynamicHarley;
import com.evterix.jupiter.HostType;
import com.evterix.tracker.core.TrackerManager;
import com.belralor.booking.R;
import com.belralor.booking.entity.PicEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.nativelib.DidaLib;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.analytics.events.ApiConfig;
import app.analytics.events.AppConfigUpdater;
import app.carpool.support.AddressHolder;
import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient.RawResponseCallback;
import app.net.NetClient.ApiCallback;
import app.prefs.AppPreferences;
import app.track.param.EventParamManager;
import app.util.StringUtils2;
import app.util2.FeatureSupport;
import com.belralor.booking.util.NetworkUtils;
import app.util2.ResourceUtil;
import app.xlog.AppLogger;
import app.hostconfig.HostConfigManager;
import app.log2.Logger2;
import common.util.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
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
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.validation.constraints.NotNull;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single entry point for REST calls, uploads and tracking. Async calls either build a request here
 * and run it through httpClient, or, when HttpClientManager reports net-os enabled, go through
 * sendWithMethod and the clients that manager creates. Results reach ApiCallback on the main
 * thread.
 */
@Instrumented
public class RestNetClient {

    public static final int ERROR_CODE = -1;
    /**
     * Code placed in the BaseEntity that uploadMultipart sends to onFail when an upload reply has
     * a non-2xx status.
     */
    public static final int UPLOAD_ERROR_CODE = -2;
    public static final int BLOCK_SIZE = 2048;
    public static final int CHUNK_SIZE = 2048;
    public static final int ONE_MB = 1048576;

    /** Cached timeout override in seconds, read from preferences. */
    public static int sTimeoutSeconds;

    /**
     * Base client holding the disk cache, HTTP DNS resolver, SLA event listener and three
     * interceptors; per-call clients are derived from it with newBuilder, so they share that
     * setup. It stays null if the constructor's setup throws, and executeSync can replace it.
     */
    public OkHttpClient httpClient;
    public int timeoutSeconds;
    /**
     * Value of the x-flow-identify header, read once from preferences when the instance is built;
     * sendRequest sends the header only when it is non-empty, so a later preference change is not
     * seen by this instance.
     */
    public String flowIdentify;

    public void setTimeout(int timeout) {
        this.timeoutSeconds = timeout;
    }

    /**
     * Handler on the main looper; every post* helper delivers callback events through it, so
     * ApiCallback methods run on the UI thread.
     */
    public Handler mainHandler;
    /**
     * When true, sendRequest adds a usemock: true header; the net-os path, executeSync and the
     * upload methods do not add it.
     */
    public boolean useMock = false;

    /** Runs requests off the caller's thread. */
    public final java.util.concurrent.ExecutorService executor =
            java.util.concurrent.Executors.newFixedThreadPool(12);

    /**
     * Returns the one shared client, so all callers share its httpClient, executor, handler and
     * flow identifier.
     */
    public static RestNetClient getInstance() {
        return InstanceHolder.instance;
    }

    public OkHttpClient getClient() {
        return httpClient;
    }

    /**
     * Returns this so the call can be chained in front of a request method.
     */
    public RestNetClient disableMock() {
        useMock = false;
        return this;
    }

    /**
     * Builds the base client with a 5 MiB disk cache in the app cache directory. Any exception is
     * only printed, leaving the fields not yet assigned, such as httpClient or mainHandler, null.
     */
    public RestNetClient() {
        Cache cache = null;
        try {
            File cacheDir = new File(DiDaApplicationContext.context.getCacheDir(), "cache");
            int cacheSize = 5 * 1024 * 1024; // 5 MiB
            cache = new Cache(cacheDir, cacheSize);
            timeoutSeconds = 600;
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .cache(cache)
                    .dns(HttpDnsResolver.getInstance());
            // The same listener instance is also handed to ServerTimeInterceptor, linking the
            // interceptor to the timing events of each call.
            RequestSlaListener eventLogger = new RequestSlaListener();
            builder.eventListener(eventLogger);
            // Application interceptors run in the order added: server time first, then the HTTPS
            // redirect interceptor, then the downgrade interceptor.
            builder.addInterceptor(new ServerTimeInterceptor(eventLogger));
            builder.addInterceptor(new HttpsRedirectInterceptor());
            builder.addInterceptor(new DowngradeInterceptor());
            OkHttpClient client;
            // The instanceof test holds for any non-null builder, so the client comes from the
            // instrumentation's builderInit; the same pattern recurs wherever a client or call is
            // created below.
            if (builder instanceof OkHttpClient.Builder)
                client = OkHttp3Instrumentation.builderInit(builder);
            else
                client = builder.build();
            httpClient = client;
            flowIdentify = AppPreferences.getInstance().readCachedString("pref_key_x_flow_identify", "");
            mainHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cache only when the client was never assigned, that is when setup failed
            // after the cache had been opened.
            if (cache != null && httpClient == null) {
                try {
                    cache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Always takes the executor path, even with net-os on, and targets the REST host. The timeout
     * is in milliseconds: 4000 gives a 4000 ms call timeout and 2000 ms connect, read and write
     * timeouts, unless the preference override in enqueueRequest applies.
     */
    public void requestAsyncTimeout(String path, Map<String, String> params, long timeout, ApiCallback callback) {
        executor.execute(() -> {
            requestWithTimeout(path, params, timeout, callback);
        });
    }

    /**
     * With net-os on, sendWithMethod builds and enqueues on the caller's thread, which is fine
     * because enqueue is asynchronous; otherwise an executor thread builds the signed request and
     * then enqueues it on OkHttp's dispatcher.
     */
    public void getAsync(String path, Map<String, String> params, ApiCallback callback) {
        if (HttpClientManager.instance.isNetOsEnabled()) {
            sendWithMethod(path, params, callback, "get", false);
            return;
        }
        executor.execute(() -> {
            doGet(path, params, callback);
        });
    }

    /**
     * GET with an absolute url
     */
    public void getAbsolute(String path, Map<String, String> params, ApiCallback callback) {
        // Same routing as getAsync, but path is used as the full url instead of being appended to
        // a base host.
        if (HttpClientManager.instance.isNetOsEnabled()) {
            sendWithMethod(path, params, callback, "get", true);
            return;
        }
        executor.execute(() -> {
            sendGet(path, params, callback, true);
        });
    }

    private void doGet(String path, Map<String, String> params, ApiCallback callback) {
        this.sendGet(path, params, callback, false);
    }
    /**
     * PUT to a path relative to the REST host
     */
    private void doPut(String relativeUrl, Map<String, String> params, ApiCallback callback) {
        // A null map is replaced so user_cid can be added; a non-null map is changed in place, so
        // the caller finds user_cid in it afterwards. The other request builders below follow the
        // same rule.
        if (params == null) {
            params = new HashMap<>();
        }
        if (!StringUtils2.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        // PUT sends params as a form body, not in the query, with a 10000 ms budget and cache
        // strategy 0.
        sendRequest(HostConfigManager.getInstance().getHost(HostType.REST) + relativeUrl, "put", params, callback, 10000, 0);
    }

    /**
     * POST to a path relative to the REST host
     */
    public void postRequest(String path, Map<String, String> params, ApiCallback callback) {
        if (HttpClientManager.instance.isNetOsEnabled()) {
            sendWithMethod(path, params, callback, "post", false);
            return;
        }
        executor.execute(() -> {
            sendPost(path, params, callback, false);

        });
    }

    /**
     * PUT to a path relative to the REST host
     */
    public void putRequest(String path, Map<String, String> params, final ApiCallback callback) {
        // putRequest and deleteAsync have no absolute-url variant; both always prefix a base host
        // to path.
        if (HttpClientManager.instance.isNetOsEnabled()) {
            sendWithMethod(path, params, callback, "put", false);
            return;
        }
        executor.execute(() -> {
            doPut(path, params, callback);
        });
    }

    /**
     * POST with an absolute url
     */
    public void postAbsolute(String path, Map<String, String> params, ApiCallback callback) {
        if (HttpClientManager.instance.isNetOsEnabled()) {
            sendWithMethod(path, params, callback, "post", true);
            return;
        }
        executor.execute(() -> {
            sendPost(path, params, callback, true);
        });
    }
    /**
     * DELETE to a path relative to the REST host
     */
    public void deleteAsync(String path, Map<String, String> params, final ApiCallback callback) {
        if (HttpClientManager.instance.isNetOsEnabled()) {
            sendWithMethod(path, params, callback, "delete", false);
            return;
        }
        executor.execute(() -> {
            sendDelete(path, params, callback);
        });
    }

    /**
     * Default GET budget of 10000 ms, which enqueueRequest turns into a 10000 ms call timeout and
     * 5000 ms each for connect, read and write.
     */
    private void sendGet(String path, Map<String, String> params, ApiCallback callback, boolean absolute) {
        sendGetWithTimeout(path, params, callback, absolute, 10000);
    }

    /**
     * user_cid is added before sendRequest signs the params, so it is covered by the Sign header
     * and sent in the form body.
     */
    private void sendPost(String path, Map<String, String> params, ApiCallback callback, boolean absolute) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!StringUtils2.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        String url = absolute ? path : HostConfigManager.getInstance().getHost(HostType.REST) + path;
        sendRequest(url, "post", params, callback, 10000, 0);
    }

    /**
     * DELETE puts the params into the query string and also passes them to sendRequest for
     * signing; the request itself carries no body.
     */
    private void sendDelete(String path, Map<String, String> params, ApiCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!StringUtils2.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        String url = HostConfigManager.getInstance().getHost(HostType.REST) + path;
        sendRequest(appendQuery(url, params), "delete", params, callback, 10000, 0);
    }

    private void requestWithTimeout(String path, Map<String, String> params, long timeout, ApiCallback callback) {
        sendGetWithTimeout(path, params, callback, false, timeout);
    }

    /**
     * Example: with REST host H, path "a/b", params {k="x y"} and cid c, the url becomes H +
     * "a/b?" followed by k=x+y and user_cid=c joined by &, in the map's iteration order.
     */
    private void sendGetWithTimeout(String path, Map<String, String> params, ApiCallback callback, boolean absolute, long timeout) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!StringUtils2.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }

        String url = absolute ? path : HostConfigManager.getInstance().getHost(HostType.REST) + path;
        url = appendQuery(url, params);

        sendRequest(url, "get", params, callback, timeout, 0);
    }

    /**
     * cacheStrategy selects the CacheControl: 1 forces revalidation with max-age 0, 2 sends
     * no-cache, 3 asks for a cached reply only (OkHttp answers 504 when none is cached), and any
     * other value adds no directive. Every caller in this class passes 0.
     */
    private void sendRequest(String url,
                             String method,
                             Map<String, String> params,
                             ApiCallback callback,
                             long timeout, int cacheStrategy) {
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        // Signs the same params that go into the query or form body; the callers have already
        // added user_cid, so it is part of the signed set.
        String signParams = buildSign(params, timestamp, ApiConfig.getSignKey());
        Request.Builder requestBuilder;
        switch (cacheStrategy) {
            case 1:
                requestBuilder = new Request.Builder()
                        .addHeader("User-Agent", ApiConfig.getUserAgent())
                        .addHeader("ddcinfo", NetworkUtils.buildRequestHeader())
                        .addHeader("Sign", signParams)
                        .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(url))
                        .cacheControl(new CacheControl.Builder().maxAge(0, TimeUnit.SECONDS).build())
                        .url(url);
                break;
            case 2:
                requestBuilder = new Request.Builder()
                        .addHeader("User-Agent", ApiConfig.getUserAgent())
                        .addHeader("ddcinfo", NetworkUtils.buildRequestHeader())
                        .addHeader("Sign", signParams)
                        .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(url))
                        .cacheControl(new CacheControl.Builder().noCache().build())
                        .url(url);
                break;
            case 3:
                requestBuilder = new Request.Builder()
                        .addHeader("User-Agent", ApiConfig.getUserAgent())
                        .addHeader("ddcinfo", NetworkUtils.buildRequestHeader())
                        .addHeader("Sign", signParams)
                        .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(url))
                        .cacheControl(new CacheControl.Builder().onlyIfCached().build())
                        .url(url);
                break;
            default:
                requestBuilder = new Request.Builder()
                        .addHeader("User-Agent", ApiConfig.getUserAgent())
                        .addHeader("ddcinfo", NetworkUtils.buildRequestHeader())
                        .addHeader("Sign", signParams)
                        .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(url))
                        .url(url);
        }

        if (useMock) {
            requestBuilder.addHeader("usemock", "true");
        }

        // Lane header: the lane held in AddressHolder wins; when that is empty the lane saved
        // under sp_current_lane is copied into AddressHolder, so later requests skip the
        // preference read. The Chinese literal marks the no-lane choice and suppresses the header,
        // and the value is URL-encoded so non-ASCII text fits in a header.
        if (!TextUtils.isEmpty(AddressHolder.getInstance().getAddress())) {
            if (!AddressHolder.getInstance().getAddress().equals("不设置泳道")) {
                requestBuilder
                        .addHeader("Lane", URLEncoder.encode(AddressHolder.getInstance().getAddress()));
            }
        } else {
            String laneTmp = AppPreferences.getInstance().readRawString("sp_current_lane", "");
            if (!TextUtils.isEmpty(laneTmp)) {
                AddressHolder.getInstance().setAddress("" + laneTmp);
                if (!laneTmp.equals("不设置泳道")) {
                    requestBuilder
                            .addHeader("Lane", URLEncoder.encode(laneTmp));
                }
            }
        }
        if (!TextUtils.isEmpty(flowIdentify)) requestBuilder.addHeader("x-flow-identify", flowIdentify);
        Request request = null;
        // GET and DELETE carry no body, since their params were already put in the url; POST and
        // PUT send params as a form body built by buildFormBody.
        switch (method) {
            case "get":
                request = requestBuilder.build();
                break;
            case "post":
                request = requestBuilder.post(buildFormBody(params, true).build())
                        .build();
                break;
            case "put":
                request = requestBuilder.put(buildFormBody(params, true).build())
                        .build();
                break;
            case "delete":
                request = requestBuilder.delete().build();
            default:
                break;
        }
        enqueueRequest(request, callback, timeout);
    }

    /**
     * Derives a per-call client from httpClient, so cache, DNS, listener and interceptors are
     * shared while timeouts differ per call. The call timeout is the full budget; connect, read
     * and write each get half of it.
     */
    private void enqueueRequest(Request request, ApiCallback callback, long timeout) {
        // optional timeout override in seconds, read once from preferences
        if (!ApiConfig.isTimeoutOverrideDisabled()) {
            // sTimeoutSeconds starts at 0, so the first call reads the timeout preference. A
            // stored -1, the default when the key is absent, stops later reads; a value from 1 to
            // 119 is reused and doubled into milliseconds, e.g. 30 gives 60000 ms for the call and
            // 30000 ms per phase. Other values are re-read on every call and leave the caller's
            // timeout unchanged.
            if (sTimeoutSeconds != -1) {
                if (sTimeoutSeconds > 0 && sTimeoutSeconds < 120) {
                    timeout = sTimeoutSeconds * 1000 * 2L;
                } else {
                    sTimeoutSeconds = AppPreferences.getInstance().readCachedInt("sp_aliyun_net_time_out", -1);
                    if (sTimeoutSeconds > 0 && sTimeoutSeconds < 120) {
                        timeout = sTimeoutSeconds * 1000 * 2L;
                    }
                }
            }
        }
        OkHttpClient.Builder confBuilder = httpClient.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS)
                .connectTimeout(timeout / 2, TimeUnit.MILLISECONDS)
                .readTimeout(timeout / 2, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout / 2, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);
        OkHttpClient confHttpClient;
        if (confBuilder instanceof OkHttpClient.Builder)
            confHttpClient = OkHttp3Instrumentation.builderInit(confBuilder);
        else
            confHttpClient = confBuilder.build();
        Call call;
        if (confHttpClient instanceof OkHttpClient)
            call = OkHttp3Instrumentation.newCall(confHttpClient, request);
        else
            call = confHttpClient.newCall(request);
        // OkHttp runs these callbacks on its own threads; the post* helpers move each result to
        // mainHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call rotates the REST host unless HttpsRedirectInterceptor reports a
                // rewrite target for this request, in which case only AppConfigUpdater records the
                // host.
                if (TextUtils.isEmpty(HttpsRedirectInterceptor.findRewriteTarget(request))) {
                    HostConfigManager.getInstance().rotateServer(HostType.REST);
                } else {
                    AppConfigUpdater.recordHost(request);
                }
                postNetError(e, callback);
                AppLogger.instance.infoMsg("http fail, " + " url = " + request.url() + ", err = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() != 200) {
                    AppLogger.instance.infoMsg("http fail, err = " + response.toString());
                }
                // Only 5xx replies move to another host; 4xx replies are still parsed like any
                // other body.
                if (response.code() > 499 && response.code() < 600) {
                    if (TextUtils.isEmpty(HttpsRedirectInterceptor.findRewriteTarget(request))) {
                        HostConfigManager.getInstance().rotateServer(HostType.REST);
                    } else {
                        AppConfigUpdater.recordHost(request);
                    }
                }
                // The raw callback gets the response before this method reads the body, and an
                // OkHttp body can be read only once.
                if (callback instanceof RawResponseCallback) {
                    ((RawResponseCallback) callback).onRawResponse(request, response);
                }
                // The whole body is read into memory, which also closes it. An empty body is
                // reported as a failure even when callback is null, because the post* helpers
                // check for null themselves.
                final byte[] array = response.body().bytes();
                if (array == null || array.length == 0) {
                    dispatchFailure(callback, request.url().toString());
                    return;
                }
                if (callback == null) {
                    return;
                }
                String respStr = NetworkUtils.gunzip(array);
                try {
                    JSONObject jsonObject = new JSONObject(respStr);
                    int code = jsonObject.getInt("code");
                    // Success is decided by the JSON code field, not the HTTP status: a 500 whose
                    // body has code 0 still reaches onResponse, and a body without a code field
                    // throws JSONException and ends in dispatchFailure.
                    if (code == 0) {

                        // String callbacks get the raw JSON text; other types are parsed with Gson
                        // into callback.type, and a body that does not fit goes to
                        // dispatchFailure.
                        if (callback.type == String.class) {
                            postResponse(respStr, callback);
                        } else {
                            try {
                                Object entity = GsonInstrumentation.fromJson(new Gson(), respStr, (Type) callback.type);
                                postResponse(entity, callback);
                            } catch (JsonSyntaxException e) {
                                dispatchFailure(callback, request.url().toString());
                            }
                        }
                    } else {
                        // With a non-zero code, String callbacks get the body parsed as
                        // BaseEntity; typed callbacks get onFail only if the parsed object is a
                        // BaseEntity, otherwise a log line is written and no callback method runs.
                        if (callback.type == String.class) {
                            BaseEntity baseEntity = GsonInstrumentation.fromJson(new Gson(), respStr, BaseEntity.class);
                            postFail(baseEntity, callback);
                        } else {
                            try {
                                Object entity = GsonInstrumentation.fromJson(new Gson(), respStr, (Type) callback.type);
                                if (entity instanceof BaseEntity) {
                                    postFail((BaseEntity) entity, callback);
                                } else {
                                    Logger2.tag("RestNetClient").info(" ---------- ");
                                }
                            } catch (JsonSyntaxException e) {
                                dispatchFailure(callback, request.url().toString());
                            }
                        }
                    }
                } catch (JSONException e) {
                    // ignoreJsonParseErr only silences the stack trace; the failure is still
                    // dispatched.
                    if (!callback.ignoreJsonParseErr()) {
                        e.printStackTrace();
                    }
                    dispatchFailure(callback, request.url().toString());
                }
            }

        });
    }

    /**
     * Net-os path: the base url comes from RxNetClient's Retrofit instance instead of
     * HostConfigManager, and this method adds no User-Agent, Sign, Authorization, lane or flow
     * headers itself.
     */
    private void sendWithMethod(String path, Map<String, String> params,
                                ApiCallback callback,
                                String method,
                                boolean absolute) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!StringUtils2.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }

        Request originRequest = null;
        Request.Builder builder = new Request.Builder();
        String baseUrl = RxNetClient.getCaspiClient().caspiRetrofit.baseUrl().url().toString();
        switch (method) {
            case "get":
                path = absolute ? path : baseUrl + path;
                String url = appendQuery(path, params);
                originRequest = builder.url(url).build();
                break;
            case "post":
                originRequest = builder.url(!absolute ? baseUrl + path : path)
                        .post(buildFormBody(params, true).build()).build();
                break;
            case "put":
                originRequest = builder.url(!absolute ? baseUrl + path : path)
                        .put(buildFormBody(params, true).build()).build();
                break;
            // default covers "delete" and any other method string, sending a DELETE with params in
            // the query.
            default:
                originRequest = builder.url(appendQuery(absolute ? path : baseUrl+path, params)).delete().build();
                break;
        }

        Call call;
        OkHttpClient newHttpClient;
        // Hosts containing capis get HttpClientManager's default client; any other host gets its
        // SDK client.
        if (originRequest.url().host().contains("capis")) {
            newHttpClient = HttpClientManager.instance.createDefaultClient();
        } else {
            path = originRequest.url().toString();
            newHttpClient = HttpClientManager.instance.createSdkClient();
        }
        if (newHttpClient instanceof OkHttpClient)
            call = OkHttp3Instrumentation.newCall(newHttpClient, originRequest);
        else
            call = newHttpClient.newCall(originRequest);
        Request request = originRequest;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (TextUtils.isEmpty(HttpsRedirectInterceptor.findRewriteTarget(request))) {
                    HostConfigManager.getInstance().rotateServer(HostType.REST);
                } else {
                    AppConfigUpdater.recordHost(request);
                }
                postNetError(e, callback);
                String url = request.url().toString();
                AppLogger.instance.infoMsg("http fail, " + " url = " + url + ", err = " + e.getMessage());
            }

            // Handles replies as enqueueRequest does, except that the raw callback runs before the
            // 5xx host rotation instead of after it.
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                int code = response.code();
                if (code != 200) {
                    AppLogger.instance.infoMsg("http fail, err = " + response.toString());
                }
                if (callback instanceof RawResponseCallback) {
                    ((RawResponseCallback) callback).onRawResponse(request, response);
                }
                if (code > 499 && code < 600) {
                    if (TextUtils.isEmpty(HttpsRedirectInterceptor.findRewriteTarget(request))) {
                        HostConfigManager.getInstance().rotateServer(HostType.REST);
                    } else {
                        AppConfigUpdater.recordHost(request);
                    }
                }

                final byte[] array = response.body().bytes();
                if (array == null || array.length==0) {
                    dispatchFailure(callback, request.url().toString());
                    return;
                }
                if (callback == null) {
                    return;
                }
                String body = NetworkUtils.gunzip(array);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code_ = jsonObject.getInt("code");
                    if (code_ == 0) {

                        if (callback.type == String.class) {
                            postResponse(body, callback);
                        } else {
                            try {
                                Object entity = GsonInstrumentation.fromJson(new Gson(), body, (Type) callback.type);
                                postResponse(entity, callback);
                            } catch (JsonSyntaxException e) {
                                dispatchFailure(callback, request.url().toString());
                            }
                        }

                    } else {
                        if (callback.type == String.class) {
                            BaseEntity baseEntity = GsonInstrumentation.fromJson(new Gson(), body, BaseEntity.class);
                            postFail(baseEntity, callback);
                        } else {
                            try {
                                Object entity = GsonInstrumentation.fromJson(new Gson(), body, (Type) callback.type);
                                if (entity instanceof BaseEntity) {
                                    postFail((BaseEntity) entity, callback);
                                } else {
                                    Logger2.tag("RestNetClient").info(" ---------- ");
                                }
                            } catch (JsonSyntaxException e) {
                                dispatchFailure(callback, request.url().toString());
                            }
                        }
                    }

                } catch (JSONException e) {
                    if (!callback.ignoreJsonParseErr()) {
                        e.printStackTrace();
                    }
                    dispatchFailure(callback, request.url().toString());
                }
            }
        });
    }

    /**
     * Cancels running and queued calls on httpClient's dispatcher whose request tag is the very
     * same object as tag, compared by identity. Clients built with httpClient.newBuilder share
     * that dispatcher, so their calls are reached as well.
     */
    public void cancelByTag(Object tag) {
        if (httpClient.dispatcher() == null || tag == null) {
            return;
        }
        for (Call call : httpClient.dispatcher().runningCalls()) {
            if (call.request() == null) {
                continue;
            }

            Object requestTag = call.request().tag();
            if (requestTag == tag) {
                call.cancel();
            }
        }

        for (Call call : httpClient.dispatcher().queuedCalls()) {
            if (call.request() == null) {
                continue;
            }

            Object requestTag = call.request().tag();
            if (requestTag == tag) {
                call.cancel();
            }
        }
    }

    /**
     * Synchronous GET
     */
    public Response getSync(String url, Map<String, String> params) {
        // Blocking, so it must not run on the main thread. url is used as given; params are only
        // signed, and get neither user_cid nor a place in the query. Returns null when the call
        // throws IOException; a returned Response must be closed by the caller.
        if (params == null) {
            params = new HashMap<>();
        }
        return executeSync(url, "get", params);
    }

    /**
     * Synchronous POST to a path relative to the REST host
     */
    public Response postSync(String url, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!StringUtils2.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        // Blocking POST whose params, with user_cid added, go into the form body; the result is
        // null on IOException and must be closed by the caller otherwise.
        String baseUrl = HostConfigManager.getInstance().getHost(HostType.REST);
        return executeSync(baseUrl + url, "post", params);
    }

    private Response executeSync(String path, String method, Map<String, String> params) {
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        String signParams = buildSign(params, timestamp, ApiConfig.getSignKey());
        // Same auth headers as sendRequest, but without lane, mock, flow or cache headers.
        Request.Builder requestBuilder = new Request.Builder()
                .addHeader("User-Agent", ApiConfig.getUserAgent())
                .addHeader("ddcinfo", NetworkUtils.buildRequestHeader())
                .addHeader("Sign", signParams)
                .addHeader("Authorization", "Bearer " + UserManager.getAccessToken(path))
                .url(path);
        Request request = null;
        switch (method) {
            case "get":
                request = requestBuilder.build();
                break;
            case "post":
                request = requestBuilder.post(buildFormBody(params, true).build())
                        .build();
                break;
            case "put":
                request = requestBuilder.put(buildFormBody(params, true).build())
                        .build();
                break;
            case "delete":
                request = requestBuilder.delete().build();
        }
        // The chosen client is stored back into the shared httpClient field, so later async
        // requests and cancelByTag use it as their base. Without net-os, each call rebuilds it
        // with a 10000 ms connect timeout.
        if (HttpClientManager.instance.isNetOsEnabled()) {
            httpClient = HttpClientManager.instance.createDefaultClient();
        } else {
            OkHttpClient.Builder confBuilder = httpClient.newBuilder().connectTimeout(10000, TimeUnit.MILLISECONDS);
            if (confBuilder instanceof OkHttpClient.Builder)
                httpClient = OkHttp3Instrumentation.builderInit(confBuilder);
            else
                httpClient = confBuilder.build();
        }
        Response response = null;
        try {
            OkHttpClient client = httpClient;
            Call call;
            if (client instanceof OkHttpClient)
                call = OkHttp3Instrumentation.newCall(client, request);
            else
                call = client.newCall(request);
            response = call.execute();
            if (response.code() != 200) {
                AppLogger.instance.infoMsg("http fail, err = " + response.toString());
            }
            // Unlike the async paths, a 5xx here rotates the REST host without checking for a
            // rewrite target.
            if (response.code() > 499 && response.code() < 600) {
                HostConfigManager.getInstance().rotateServer(HostType.REST);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Form body from the params; entries with an empty key or a null value are skipped
     */
    public FormBody.Builder buildFormBody(Map<String, String> params, boolean encrypt) {
        // Entries are added in map iteration order; an empty string value is still sent, as the
        // key followed by = and nothing after it.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    /**
     * The instanceof test is true for any non-null handler, so posts go through the
     * instrumentation wrapper; all four post* helpers share this shape and do nothing for a null
     * callback.
     */
    private void postResponse(final Object entity, final ApiCallback callback) {
        if (callback != null) {
            Handler handler = this.mainHandler;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(entity);
                }
            };
            if (handler instanceof Handler) {
                AsynchronousInstrumentation.handlerPost(handler, task);
            } else {
                handler.post(task);
            }
        }
    }

    private void postDefaultFail(final ApiCallback callback) {
        if (callback != null) {
            Handler handler = this.mainHandler;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    callback.onDefaultFail();
                }
            };
            if (handler instanceof Handler) {
                AsynchronousInstrumentation.handlerPost(handler, task);
            } else {
                handler.post(task);
            }
        }
    }

    private void postFail(final BaseEntity entity, final ApiCallback callback) {
        if (callback != null) {
            Handler handler = this.mainHandler;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    callback.onFail(entity);
                }
            };
            if (handler instanceof Handler) {
                AsynchronousInstrumentation.handlerPost(handler, task);
            } else {
                handler.post(task);
            }
        }
    }

    private void postNetError(final Exception e, final ApiCallback callback) {
        if (callback != null) {
            Handler handler = this.mainHandler;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    callback.onNetError(e);
                }
            };
            if (handler instanceof Handler) {
                AsynchronousInstrumentation.handlerPost(handler, task);
            } else {
                handler.post(task);
            }
        }
    }

    private void failDataError(ApiCallback callback, String path) {
        // Builds a BaseEntity with code -1 and a fixed message and sends it to onFail.
        BaseEntity baseEntity = new BaseEntity();
        baseEntity.setCode(-1);
        baseEntity.setMessage("数据错误 ");
        postFail(baseEntity, callback);
    }
    //网络数据错误处理
    private void dispatchFailure(ApiCallback callback, String path) {
        // Verbose mode turns data errors into onFail with code -1 through failDataError; otherwise
        // the callback's onDefaultFail runs.
        if (ApiConfig.isVerboseMode()) {
            failDataError(callback, path);
        } else {
            postDefaultFail(callback);
        }
    }

    public static TrustManager getSystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        // Initialising the factory with a null KeyStore loads the platform's default trust store;
        // the first X509TrustManager it yields is returned, or null if there is none.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        for (TrustManager manager : trustManagers) {
            if (manager instanceof X509TrustManager) {
                return manager;
            }
        }
        return null;
    }

    /**
     * Delegates server checks to the system default trust manager
     */
    public static class SystemCertTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            // A null or empty chain raises IllegalArgumentException rather than
            // CertificateException, so a caller catching only CertificateException does not see
            // it.
            if (x509Certificates == null) {
                throw new IllegalArgumentException("checkServerTrusted:x509Certificate array is null");
            }
            if (!(x509Certificates.length > 0)) {
                throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
            } else {
                // Validation is delegated to the default trust manager; any exception from it, its
                // own CertificateException included, is wrapped in a new CertificateException.
                try {
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                    trustManagerFactory.init((KeyStore) null);
                    TrustManager tm = getSystemTrustManager();
                    if (tm instanceof X509TrustManager)
                        ((X509TrustManager)tm).checkServerTrusted(x509Certificates, authType);
                } catch (Exception e) {
                    throw new CertificateException(e);
                }
                return;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Reports no accepted issuers.
            return new X509Certificate[0];
        }
    }

    /**
     * Upload signature
     *
     * @param headHash length of the uploaded data
     * @param reqTimeStamp request time in seconds
     * @param params request params, must contain user_cid
     */
    public String buildSignParams(int headHash, int reqTimeStamp, @NotNull Map<String, String> params ) {
        // Example: user_cid "u1", 2048 bytes and timestamp 1000 hash the string
        // "&user_cid=u1&length=2048&timestamp=1000&sign_key=" followed by the key. A missing
        // user_cid becomes the text "null" in that string.
        return sha1("&user_cid=" + params.get("user_cid") +"&length=" + headHash+ "&timestamp=" + reqTimeStamp + "&sign_key=" + ApiConfig.getSignKey());
    }

    public String md5Timestamp(int reqTimeStamp) {
        // The whole string, sign key included, is lower-cased before hashing; timestamp 1000
        // hashes "&timestamp=1000&sign_key=" followed by the lower-cased key.
        return Md5.toMD5(("&timestamp=" + reqTimeStamp + "&sign_key=" + ApiConfig.getSignKey()).toLowerCase());
    }

    public static String sha1(String decript) {
        MessageDigest digest;
        try {
            // The JDK algorithm name SHA selects SHA-1, giving 40 lower-case hex digits; if the
            // digest or the UTF-8 encoding is unavailable, an empty string is returned.
            digest = MessageDigest.getInstance("SHA");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        byte[] bytes;
        try {
            bytes = decript.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        byte[] digests = digest.digest(bytes);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digests.length; i++) {

            // Masking with 255 maps the signed byte to 0 to 255 and a leading zero is padded: byte
            // -1 gives ff, byte 10 gives 0a.
            int temp = digests[i] & 255;
            if (temp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(temp));
        }
        return sb.toString();
    }

    /**
     * Request signature from the native library
     */
    public static String buildSign(Map<String, String> params, int reqTimeStamp, String secert) {
        // The signature is DidaLib.getSig(params), a space, then a client label chosen by
        // FeatureSupport.isSupported().
        return FeatureSupport.isSupported() ? DidaLib.getSig(params) + " " + "carpool_driver" : DidaLib.getSig(params) + " " + "carpool";
    }

    public interface ResponseListener {
        void onResponse(Request request, Call call, Response response);
    }

    public static String appendQuery(String url, Map<String, String> params) {
        // Each value is URL-encoded as UTF-8, so spaces become +, keys are appended as they are
        // and pairs are joined with &: {q="a b"} turns url u into u?q=a+b. The key and value
        // iterators walk the same map in step, keeping pairs together; a value whose encoding
        // throws is appended as the text null. A null or empty map returns url unchanged.
        if (params != null && params.size()>0) {
            Iterator keyIterator = params.keySet().iterator();
            Iterator valueIterator = params.values().iterator();
            String paramsStr = "";
            StringBuilder paramsBuilder = new StringBuilder();
            paramsBuilder.append("?");
            for (int i=0; i<params.size(); i++) {
                //转码
                String value = null;
                try {
                    value = URLEncoder.encode((String) valueIterator.next(), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                paramsBuilder.append(keyIterator.next()).append("=").append(value);
                if (i != params.size()-1) {
                    paramsBuilder.append("&");
                }
            }
            paramsStr = paramsBuilder.toString();
            url = url + paramsStr;
        }
        return url;
    }
    /**
     * Holder class for the lazy singleton: the JVM initialises it once, on the first getInstance
     * call, which makes creation thread-safe without locking.
     */
    public static class InstanceHolder {
        public final static RestNetClient instance = new RestNetClient();
    }

    private void reportHarleyTrack(String event, Map<String, Object> params) {
        // Builds a debug line such as event:k1=v1;k2=v2; before any filtering. A configured entry
        // for the event can drop it (status 2) or remove the keys listed in its comma-separated
        // params_delete, which changes the caller's params map; config errors are swallowed and
        // the event goes out unfiltered.
        StringBuilder sb = new StringBuilder(event);
        sb.append(":");
        if (params != null && !params.isEmpty()) {
            for (Object key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append(";");
            }
        }
        DebugLog.debug("directUploadTracker:", sb.toString());
        try {
            ConfigDynamicHarley.HarleyTParam harleyTParam = ConfigDynamic.getInstance().getHarleyTm().getConfigedHarleyT(event);
            if (harleyTParam != null) {
                // 2：丢弃数据
                if (harleyTParam.status == 2) {
                    return;
                }
                List<String> deleteParams = null;
                try {
                    deleteParams = Arrays.asList(harleyTParam.params_delete.split(","));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (deleteParams != null && !deleteParams.isEmpty() && params != null && !params.isEmpty()) {
                    for (int i = 0; i < deleteParams.size(); i++) {
                        params.remove(deleteParams.get(i));
                    }
                }
            }
        } catch (Exception e) {
        }
        // Only the ddcinfo header is attached; the url is the HARLEYT host plus harley/tracking,
        // and a missing cid is sent as -1.
        Map<String, String> headerMap = new HashMap<>();
        // 增加ddcinfoheader
        headerMap.put("ddcinfo", NetworkUtils.buildRequestHeader());
        TrackerManager.getInstance().sendRawEvent(
                null,
                HostConfigManager.getInstance().getHost(HostType.HARLEYT) + "harley/tracking",
                !TextUtils.isEmpty(UserManager.getCid()) ? UserManager.getCid() : "-1",
                event,
                params,
                headerMap // ddcinfo
        );
    }

    /**
     * track
     */
    public void reportTrack(String event, Map<String, Object> params) {
        // In verbose mode the event first passes through EventParamManager, whose listener then
        // calls reportHarleyTrack with the event and params it hands back; otherwise it is sent
        // directly.
        if (ApiConfig.isVerboseMode()) {
            EventParamManager.getInstance().sendEvent(
                    null,
                    event,
                    params,
                    new EventParamManager.EventListener2() {
                        @Override
                        public void onEvent(Context context, String event, Map<String, Object> params) {
                            reportHarleyTrack(event, params);
                        }
                    }
            );
            return;
        }
        reportHarleyTrack(event, params);
    }

    public void uploadImage(final String url, final byte[] data,
                            final String name,
                            boolean policyInternal,
                            final Map<String, String> params,
                            final ApiCallback callback) {
        // The SHA-1 hex of the bytes is sent as the filesum query value; if hashing throws, for
        // example on null data, it is an empty string.
        uploadMultipart("image", url + "?filesum=" + sha1Hex(data),
                data, name, params, policyInternal, callback);
    }

    private String sha1Hex(final byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(data, 0, data.length);
            byte[] messageDigest = digest.digest();
            return toHex(messageDigest);
        } catch (NoSuchAlgorithmException er) {
            er.printStackTrace();
        } catch (Exception er) {
            er.printStackTrace();
        }
        return "";
    }
    public static String toHex(byte[] bytes) {
        // Two lower-case hex digits per byte; sb.append(0) writes the padding digit, so byte 5
        // gives 05.
        final int leng = bytes.length;
        StringBuffer sb = new StringBuffer(leng);
        for (int i = 0; i < leng; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2)
                sb.append(0);
            sb.append(hex.toLowerCase());
        }
        return sb.toString();
    }

    /**
     * @param url
     * @param file
     * @param uploadPrefix file name sent with the upload
     * @param params
     * @param callback
     */
    public void uploadFile(String url,
                           File file,
                           final String uploadPrefix,
                           final Map<String, String> params,
                           boolean policyInternal,
                           final ApiCallback callback) {
        // The buffer is sized from available() and filled by one read; only a positive read count
        // starts the upload, while an empty file or an IOException reports onFail with code -1.
        try (InputStream inputStream = new FileInputStream(file)) {
            int length = inputStream.available();
            byte[] data = new byte[length];
            int len = inputStream.read(data);
            if (len > 0) {
                AppLogger.instance.infoTagged("record upload file", "file byte:" + length);
                uploadMultipart("file", url,
                        data, uploadPrefix, params, policyInternal, callback);
            } else {
                BaseEntity baseEntity = new BaseEntity();
                baseEntity.setCode(-1);
                AppLogger.instance.infoTagged("record upload file", "empty file name:" + uploadPrefix);
                postFail(baseEntity, callback);
            }

        } catch (IOException e) {
            BaseEntity baseEntity = new BaseEntity();
            baseEntity.setCode(-1);
            AppLogger.instance.infoTagged("record upload file", "" + e.getMessage());
            postFail(baseEntity, callback);
            e.printStackTrace();
        }
    }

    /**
     * Multipart upload to the cloud file service
     */
    private void uploadMultipart(final String type, final String url,
                                 final byte[] data,
                                 final String name,
                                 final Map<String, String> params,
                                 boolean policyInternal,
                                 final ApiCallback callback) {
        // Posts to the CLOUDFS host plus url. A non-null params map gets user_cid added in place,
        // and every entry becomes a form part ahead of the file part, which is named image for
        // images and data otherwise.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        Map<String, String> paramsT;
        if (params == null) {
            paramsT = new HashMap<>();
        } else {
            paramsT = params;
        }
        String baseUrl = HostConfigManager.getInstance().getHost(HostType.CLOUDFS) + url;

        if (!StringUtils2.isEmpty(UserManager.getCid())) {
            paramsT.put("user_cid", UserManager.getCid());
        }

        // The sign header is the SHA-1 from buildSignParams, a space, then the same timestamp in
        // seconds; with null data the sign and file-size values stay empty and the header is just
        // a space and the timestamp.
        int reqTimeStamp = (int) (System.currentTimeMillis() / 1000L);
        String signParams = "";
        String fileSize = "";
        if (data!=null) {
            signParams = buildSignParams(data .length, reqTimeStamp, paramsT);
            fileSize = data .length+"";
        }

        for (Map.Entry<String, String> entry : paramsT.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        if ("image".equals(type)) {
            builder.addFormDataPart("image", name, RequestBody
                    .create(MediaType.parse("image/*"), data));
        } else {
            builder.addFormDataPart("data", name, RequestBody
                    .create(MediaType.parse("File/*"), data));
        }

        final Request request = new Request.Builder()
                .url(baseUrl)
                .addHeader("sign", signParams + " "+reqTimeStamp)
                .addHeader("ddcinfo", NetworkUtils.buildRequestHeader())
                .addHeader("x-cloudfs-internal", policyInternal? "1" : "")
                .addHeader("x-cloudfs-version", "1")
                .addHeader("file-size", fileSize)
                .addHeader("file-name", name)
                .post(builder.build())
                .build();

        OkHttpClient client;
        if (HttpClientManager.instance.isNetOsEnabled()) {
            client = HttpClientManager.instance.createPlainClient();
        } else {
            // Zero read and write timeouts mean OkHttp never times out those phases, so large
            // uploads are not cut off; the other timeouts come from httpClient.
            OkHttpClient.Builder confBuilder = httpClient.newBuilder()
                    .writeTimeout(0, TimeUnit.MILLISECONDS)
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true);
            if (confBuilder instanceof OkHttpClient.Builder)
                client = OkHttp3Instrumentation.builderInit(confBuilder);
            else
                client = confBuilder.build();
        }
        Call call;
        if (client instanceof OkHttpClient)
            call = OkHttp3Instrumentation.newCall(client, request);
        else
            call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures and 5xx replies rotate the CLOUDFS host, with no rewrite-target check
                // such as the REST paths make.
                HostConfigManager.getInstance().rotateServer(HostType.CLOUDFS);
                AppLogger.instance.infoMsg("http fail, " + " url = " + request.url() + ", err = " + e.getMessage());
                postNetError(e, callback);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                int code = response.code();
                if (code != 200) {
                    AppLogger.instance.infoMsg("http fail, err = " + response.toString());
                }
                if (code > 499 && code < 600) {
                    HostConfigManager.getInstance().rotateServer(HostType.CLOUDFS);
                }
                // A 2xx reply is parsed without looking at a JSON code field, and any parsing
                // exception goes to dispatchFailure. Non-2xx replies close the body and report
                // UPLOAD_ERROR_CODE through onFail.
                if (response.isSuccessful()) {
                    String resp = NetworkUtils.gunzip(response.body().bytes());
                    if (callback == null) {
                        return;
                    }
                    if (callback.type == String.class) {
                        postResponse(resp, callback);
                    } else {
                        try {
                            Object entity = GsonInstrumentation.fromJson(new Gson(), resp, (Type) callback.type);
                            postResponse(entity, callback);
                        } catch (Exception e) {
                            dispatchFailure(callback, request.url().toString());
                        }
                    }
                } else {
                    response.close();
                    BaseEntity baseEntity = new BaseEntity();
                    baseEntity.setCode(UPLOAD_ERROR_CODE);
                    baseEntity.setMessage("上传失败");
                    postFail(baseEntity, callback);
                }
            }
        });
    }


    /**
     * @param html
     * @param callback
     * h5
     */
    public void postHtmlToImage(String html, final ApiCallback<PicEntity> callback) {
        // Sends the html text as a JSON body to the REST host's poster endpoint, signed with
        // md5Timestamp instead of the native signature.
        String baseUrl = HostConfigManager.getInstance().getHost(HostType.REST) + "app/posterh5/html2img";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), html);

        int reqTimeStamp = (int) (System.currentTimeMillis() / 1000L);
        // Timestamp 1000 gives the MD5 hex followed by " 1000 carpool".
        String sign = md5Timestamp(reqTimeStamp) + " " + reqTimeStamp + " " + "carpool";

        // The Token header comes from a string resource, and the access token travels as
        // x-access-token rather than as a Bearer Authorization header.
        final Request request = new Request.Builder()
                .addHeader("Token",ResourceUtil.getInstance().getString(R.string.BAIDU_DWZ_TOKEN))
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("x-access-token",UserManager.getAccessToken(baseUrl))
                .addHeader("ddcinfo", NetworkUtils.buildRequestHeader())
                .addHeader("Sign", sign)
                .addHeader("cid", UserManager.getCid())
                .url(baseUrl).post(body).build();

        OkHttpClient client;
        if (HttpClientManager.instance.isNetOsEnabled()) {
            client = HttpClientManager.instance.createPlainClient();
        } else {
            OkHttpClient.Builder confBuilder = httpClient.newBuilder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS);
            if (confBuilder instanceof OkHttpClient.Builder)
                client = OkHttp3Instrumentation.builderInit(confBuilder);
            else
                client = confBuilder.build();
        }
        Call call;
        if (client instanceof OkHttpClient)
            call = OkHttp3Instrumentation.newCall(client, request);
        else
            call = client.newCall(request);

        // No host rotation happens here. Every data problem, whether an empty body, a non-zero
        // code or a parse error, goes to failDataError whatever the verbose mode, so the callback
        // sees onFail with code -1 and never onDefaultFail.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postNetError(e, callback);
                AppLogger.instance.infoMsg("http fail, " + " url = " + request.url() + ", err = " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final byte[] array = response.body().bytes();
                if (array == null || array.length == 0) {
                    failDataError(callback, request.url().toString());
                    return;
                }
                if (callback == null) {
                    return;
                }
                String respStr = NetworkUtils.gunzip(array);
                try {
                    JSONObject jsonObject = new JSONObject(respStr);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        try {
                            Object entity = GsonInstrumentation.fromJson(new Gson(), respStr, (Type) callback.type);
                            postResponse(entity, callback);
                        } catch (JsonSyntaxException e) {
                            failDataError(callback, request.url().toString());
                        }
                    } else {
                        failDataError(callback, request.url().toString());
                    }

                } catch (JSONException e) {
                    failDataError(callback, request.url().toString());
                }
            }

        });
    }

    /**
     * Uploads a log file with PUT; failed uploads are counted in preferences
     */
    public void uploadLogFile(String url,
                              Map<String, String> params,
                              File file) {
        // Sends without a callback; a missing file returns silently.
        if (!file.exists()) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (params == null) {
            params = new HashMap<>();
        }
        if (!StringUtils2.isEmpty(UserManager.getCid())) {
            // user_cid is sent both in the url, joined with ? or & depending on whether the url
            // already has a query, and as a form part.
            url = url + (url.contains("?") ? "&" : "?") + "user_cid=" + UserManager.getCid();
            params.put("user_cid", UserManager.getCid());
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // The file is streamed from disk by the request body instead of being read into memory
        // first.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("File/*"), file));

        final Request request = new Request.Builder()
                .url(url)
                .put(builder.build())
                .build();

        OkHttpClient client;
        if (HttpClientManager.instance.isNetOsEnabled()) {
            client = HttpClientManager.instance.createPlainClient();
        } else {
            OkHttpClient.Builder confBuilder = httpClient.newBuilder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS);
            if (confBuilder instanceof OkHttpClient.Builder)
                client = OkHttp3Instrumentation.builderInit(confBuilder);
            else
                client = confBuilder.build();
        }
        Call call;
        if (client instanceof OkHttpClient)
            call = OkHttp3Instrumentation.newCall(client, request);
        else
            call = client.newCall(request);
        // Counts failures under sp_server_request_recall_logs: a transport failure adds one, and a
        // reply whose body parses as a successful BaseEntity resets the count to 0.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.instance.infoMsg("http fail, " + " url = " + request.url() + ", err = " + e.getMessage());
                int callFails = AppPreferences.getInstance().readCachedInt("sp_server_request_recall_logs",0);
                AppPreferences.getInstance().cacheIntPlain("sp_server_request_recall_logs", callFails + 1);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.code() != 200) {
                    AppLogger.instance.infoMsg("http fail, err = " + response.toString());
                }
                if (response.isSuccessful()) {
                    String resp = NetworkUtils.gunzip(response.body().bytes());
                    try {
                        BaseEntity baseEntity = GsonInstrumentation.fromJson(new Gson(),resp, BaseEntity.class);
                        if (baseEntity.isSuccess()) {
                            AppPreferences.getInstance().cacheIntPlain("sp_server_request_recall_logs", 0);
                            AppLogger.instance.infoMsg("log upload success");
                        }
                    } catch (Exception e) {

                    }
                }
                response.close();
                // After any reply a non-zero count goes up by one, so a failed reply only counts
                // once an earlier failure has made the count non-zero. Count 2 and a 500 reply
                // give 3; count 0 and a 500 give 0; a successful upload resets to 0 and stays 0.
                int callsFail = AppPreferences.getInstance().readCachedInt("sp_server_request_recall_logs",0);
                if (callsFail!=0) {
                    AppPreferences.getInstance().cacheIntPlain("sp_server_request_recall_logs", callsFail+1);
                }
            }
        });
    }
}
