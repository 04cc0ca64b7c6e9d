/*
 * Fetches URLs as raw bytes or streams them into files through one shared OkHttpClient, and
 * declares the callback types that API results and server failures are reported through.
 * getInstance hands out a singleton built on first use; the constructor chooses the client and
 * binds mainHandler to the main looper. The asynchronous methods enqueue a call and post most
 * outcomes through that handler so callers hear back on the main thread, but download progress,
 * success and write errors arrive on OkHttp's worker thread. ApiCallback records the response Type
 * from its subclass's type argument and reacts to server failure codes in onFail with the help of
 * isTokenInvalid and forceLogout. Methods that call PatchProxy.proxy first return its result,
 * skipping their own body, whenever it reports isSupported.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.driver.event.IBusEvent;
import com.belralor.booking.home.entity.LoginInvalidEvent;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.xlog.AppLogger;
import app.util.TextHelper;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;
import app.push.BusDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP网络请求管理
 */
@Instrumented
public class NetClient {
    /**
     * Static hook passed to every PatchProxy.proxy call made by NetClient's own methods; the
     * nested callback classes each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetClient() {
        // When HttpClientManager reports it enabled, the client comes from createPlainClient and
        // no response cache is configured here; otherwise a cache-backed client is built.
        if (HttpClientManager.INSTANCE.isNetOsEnabled()) {
            this.httpClient = HttpClientManager.INSTANCE.createPlainClient();
        } else {
            File cacheDirectory = new File(DiDaApplicationContext.context.getCacheDir(), "cache");
            // 5 * 1024 * 1024L is 5,242,880 bytes, the most the response cache may hold in the
            // cache subdirectory of the app cache dir; the L suffix makes the product a long.
            Cache cache = new Cache(cacheDirectory, 5 * 1024 * 1024L);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .cache(cache);

            // builder is always an OkHttpClient.Builder here, so the client is produced by
            // OkHttp3Instrumentation.builderInit rather than builder.build().
            OkHttpClient okHttpClient = !(builder instanceof OkHttpClient.Builder) ? builder.build()
                    : OkHttp3Instrumentation.builderInit(builder);
            this.httpClient = okHttpClient;
        }
        // Every asynchronous result below is posted through this handler, and creating it from the
        // main looper ties it to the main thread whatever thread constructs the NetClient.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Blocks until the whole body is in memory, so it must not be called on the main thread, where
     * Android rejects network access. An IOException is printed and returned as null, so callers
     * must check for null; an HTTP error status is not an IOException, so the body of a 404 page
     * comes back as if it were the payload.
     */
    public byte[] getBytes(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 17057, new Class[]{String.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        Request request = new Request.Builder().get().url(url).build();
        try {
            OkHttpClient okHttpClient = this.httpClient;
            return ((!(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall(okHttpClient, request))).execute().body().bytes();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns at once; the body is read on OkHttp's worker thread and onSuccess or onFailure is
     * posted to mainHandler. A null callback is allowed, since every path checks it before use,
     * and any HTTP status counts as success here.
     */
    public void getBytesAsync(String url, final BytesCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, callback}, this, changeQuickRedirect, false, 17058, new Class[]{String.class, BytesCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Request request = new Request.Builder().get().url(url).build();
        OkHttpClient okHttpClient = this.httpClient;
        (!(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall(okHttpClient, request)).enqueue(new okhttp3.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call call, final IOException e) {
                if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 17062, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no callback nothing is posted for a failed call; the text handed on is
                // e.toString(), the exception class name followed by its message.
                if (callback != null) {
                    Handler handler = getMainHandler(NetClient.this);
                    Runnable runnable = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17064, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            BytesCallback bytesCallback = callback;
                            if (bytesCallback != null) {
                                bytesCallback.onFailure(e.toString());
                            }
                        }
                    };
                    if (!(handler instanceof Handler)) {
                        handler.post(runnable);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, runnable);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 17063, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The body is read completely on the worker thread before posting, so the
                    // runnable only hands over the finished array; a read failure drops to the
                    // catch below and becomes onFailure instead.
                    final byte[] bytes = response.body().bytes();
                    Handler handler = getMainHandler(NetClient.this);
                    Runnable runnable = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17065, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            BytesCallback bytesCallback = callback;
                            if (bytesCallback != null) {
                                bytesCallback.onSuccess(bytes);
                            }
                        }
                    };
                    // A non-null handler always takes the AsynchronousInstrumentation.handlerPost
                    // branch; the same choice is made at every post in this class.
                    if (!(handler instanceof Handler)) {
                        handler.post(runnable);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, runnable);
                    }
                } catch (IOException e) {
                    Handler handler = getMainHandler(NetClient.this);
                    Runnable runnable = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17066, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            BytesCallback bytesCallback = callback;
                            if (bytesCallback != null) {
                                bytesCallback.onFailure(e.toString());
                            }
                        }
                    };
                    if (!(handler instanceof Handler)) {
                        handler.post(runnable);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, runnable);
                    }
                }
            }
        });
    }

    /**
     * onSuccess must be implemented, while onFailure defaults to onFailure3, which does nothing;
     * an implementer may override either name to receive the error text, and overriding neither
     * drops failures silently.
     */
    public interface BytesCallback {
        void onSuccess(byte[] bytes);

        default void onFailure(String error) {
            onFailure3(error);
        }

        default void onFailure3(String error) {
        }
    }

    /**
     * Same blocking call and null-on-IOException result as getBytes.
     */
    public byte[] fetchBytesSync(String url) {
        return getBytes(url);
    }

    /**
     * Same as getBytesAsync, including delivery through mainHandler.
     */
    public void fetchBytesAsync(String url, BytesCallback callback) {
        getBytesAsync(url, callback);
    }

    /**
     * downloadFile for a DownloadListener2: success is reported as onFinished, a failure as
     * onFailure2.
     */
    public void downloadFile(String url, String path, String fileName, final DownloadListener2 listener) {
        downloadFile(url, path, fileName, new DownloadListener() {
            @Override
            public void onSuccess() {
                listener.onFinished();
            }

            @Override
            public void onFailure(String error) {
                listener.onFailure2(error);
            }

            @Override
            public void onProgress(long downloaded, long total) {
                // Progress passes through unchanged, so total is -1 here whenever the server sends
                // no length.
                listener.onProgress(downloaded, total);
            }
        });
    }


    /**
     * Streams the body into path/fileName on OkHttp's worker thread; only a failed call is posted
     * to mainHandler. listener must be non-null whenever a response arrives, because the response
     * path calls it without a check.
     */
    public void downloadFile(final String url, final String path, final String fileName, final DownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{url, path, fileName, listener}, this, changeQuickRedirect, false, 17059, new Class[]{String.class, String.class, String.class, DownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Request request = new Request.Builder().get().url(url).build();
        OkHttpClient okHttpClient = this.httpClient;
        (!(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall(okHttpClient, request)).enqueue(new okhttp3.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call call, final IOException e) {
                if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 17067, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null listener is tolerated only on this path, where nothing is posted.
                if (listener != null) {
                    Handler handler = getMainHandler(NetClient.this);
                    Runnable runnable = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17069, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            DownloadListener downloadListener = listener;
                            if (downloadListener != null) {
                                downloadListener.onFailure(e.toString());
                            }
                        }
                    };
                    if (!(handler instanceof Handler)) {
                        handler.post(runnable);
                    } else {
                        AsynchronousInstrumentation.handlerPost(handler, runnable);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 17068, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                InputStream inputStream = null;
                byte[] buffer = new byte[2048];
                FileOutputStream fileOutputStream = null;
                // An existing path is deleted and recreated as a directory so the file lands at
                // path/fileName. File.delete removes only a file or an empty directory, so a
                // non-empty directory survives, mkdirs is skipped and that directory is reused.
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                try {
                    try {
                        inputStream = response.body().byteStream();
                        // OkHttp reports -1 when the length is unknown, so total in onProgress can
                        // be -1 and a caller computing a percentage has to handle it.
                        long contentLength = response.body().contentLength();
                        fileOutputStream = new FileOutputStream(new File(path, fileName));
                        // For a 5000-byte body where each read fills what it can of the 2048-byte
                        // buffer, onProgress sees 2048/5000, 4096/5000 and finally 5000/5000
                        // before read returns -1.
                        long downloaded = 0;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                            downloaded += (long) read;
                            // progress and completion are reported on the network thread
                            listener.onProgress(downloaded, contentLength);
                        }
                        fileOutputStream.flush();
                        // onSuccess runs before the finally block closes the streams, so the
                        // listener is told of completion while the output stream is still open.
                        listener.onSuccess();
                    } catch (Exception e) {
                        // Any exception in the copy ends the download and is reported here on the
                        // worker thread, including one thrown by onProgress or onSuccess, so a
                        // listener can see onSuccess followed by onFailure. A partly written file
                        // is left at path/fileName.
                        listener.onFailure(e.toString());
                    }
                } finally {
                    // Each stream is closed on its own and close errors are ignored, so a failing
                    // input close still lets the output stream be closed.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ex) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            }
        });
    }

    /**
     * The JVM initialises this holder, and so builds the single NetClient, the first time INSTANCE
     * is read, and class initialisation guarantees that happens once even with several threads.
     */
    public static class SingletonHolder {
        public static final NetClient INSTANCE = new NetClient();
    }

    public static NetClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Assigned by the constructor and shared by every request this instance makes, so its cache
     * and connection pool are shared too.
     */
    public OkHttpClient httpClient;
    public Handler mainHandler;

    /**
     * Static accessor the anonymous callbacks use, passing NetClient.this.
     */
    public static Handler getMainHandler(NetClient netClient){
        return netClient.mainHandler;
    }

    public interface DownloadListener {
        void onSuccess();

        void onFailure(String error);

        void onProgress(long downloaded, long total);
    }

    public static class ResultCode {
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
    }

    public static abstract class ApiCallback<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stored exactly as given; nothing within NetClient reads it.
         */
        public Object tag;
        public Type type;
        /**
         * Passed to FaceDetectionActivity.start when onFail sees code 605; stays null with the
         * one-argument or no-argument constructor unless setEvent is called.
         */
        public IBusEvent mEvent;

        /**
         * Returning true makes onNetError skip NetErrorHelper.postError, so no network-error
         * message is shown for this callback.
         */
        public boolean isForceNetErrorToast() {
            return false;
        }

        public boolean ignoreJsonParseErr() {
            return false;
        }

        /**
         * Runs three independent checks on the server code in order: an invalid token while logged
         * in is reported through forceLogout, the user is logged out, the message toasted and
         * LoginInvalidEvent posted; 605 opens face detection with mEvent; 607 opens name
         * verification with type 7, but only while some activity is counted. baseEntity must be
         * non-null, since getCode is read before any check. Code 401 with nobody logged in shows
         * nothing, because the message block below is skipped for invalid tokens as well.
         */
        public void onFail(final BaseEntity baseEntity) {
            if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 17072, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            AppLogger.INSTANCE.d("user_force_login_out", "NetClint--onFail--1");
            if (NetClient.isTokenInvalid(baseEntity.getCode()) && UserManager.isLoggedIn()) {
                NetClient.forceLogout(baseEntity);
                AppLogger.INSTANCE.d("user_force_login_out", "NetClint--onFail--2");
                UserManager.forceLogout("NetClint");
                ToastUtil.showToast(baseEntity.getMessage());
                BusDispatcher.postToBus(new LoginInvalidEvent());
            }
            AppLogger.INSTANCE.d("user_force_login_out", "NetClint--onFail--3");
            if (baseEntity.getCode() == 605) {
                FaceDetectionActivity.start(DiDaApplicationContext.application, this.mEvent);
            }
            if (baseEntity.getCode() == 607 && DiDaApplicationLike.getActivityCount() > 0) {
                NameVerifyActivity.startActivityWithType(DiDaApplicationContext.application, 7);
            }
            // Types 1 and 2 with a rich message go to SimpleToastDialog, type 3 with a rich
            // message to DialogManager.showRichMessage, anything else to a toast unless the
            // message is empty or contains the phrase tested below. For example type 2 with
            // rich_message null falls through to the toast branch.
            if (!NetClient.isTokenInvalid(baseEntity.getCode())) {
                if ((baseEntity.getMessage_type() != 1 && baseEntity.getMessage_type() != 2) || baseEntity.getRich_message() == null) {
                    if (baseEntity.getMessage_type() == 3 && baseEntity.getRich_message() != null) {
                        try {
                            // If the current activity is null or not a FragmentActivity the
                            // exception is swallowed and nothing is shown; the same holds for
                            // SimpleToastDialog below.
                            DialogManager.showRichMessage(((FragmentActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), baseEntity);
                        } catch (Exception e) {
                        }
                    } else if ((baseEntity.getMessage() != null && !TextHelper.isEmpty(baseEntity.getMessage())) && !baseEntity.getMessage().contains("登录后进行相关操作")) {
                        ToastUtil.showToast(baseEntity.getMessage());
                    }
                } else {
                    try {
                        SimpleToastDialog.showWithEntity(((FragmentActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), baseEntity);
                    } catch (Exception e2) {
                    }
                }
            }
        }

        public void onDefaultFail() {
        }

        /**
         * A patched call does nothing here; otherwise the stack trace is printed and, unless
         * isForceNetErrorToast returns true, NetErrorHelper.postError decides whether to show a
         * message.
         */
        public void onNetError(Exception exc) {
            if (!PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 17071, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                exc.printStackTrace();
                if (!isForceNetErrorToast()) {
                    NetErrorHelper.postError(exc);
                }
            }
        }

        public abstract void onResponse(T t);

        /**
         * Only the direct generic superclass of cls is read, and its first type argument returned:
         * for new HttpCallback<UserInfo>(){...} cls is the anonymous class, its superclass is
         * HttpCallback<UserInfo>, and type becomes UserInfo. A raw superclass makes the
         * constructor throw, and a superclass still written in terms of T yields the type variable
         * T rather than a concrete class.
         */
        public Type getSuperClassType(Class<?> cls) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 17070, new Class[]{Class.class}, Type.class);
            if (proxy.isSupported) {
                return (Type) proxy.result;
            }
            Type genericSuperclass = cls.getGenericSuperclass();
            if (!(genericSuperclass instanceof Class)) {
                return ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
            }
            throw new RuntimeException("please check type.");
        }

        public void setEvent(IBusEvent iBusEvent) {
            this.mEvent = iBusEvent;
        }

        public ApiCallback(Object tag, IBusEvent iBusEvent) {
            this(tag);
            this.mEvent = iBusEvent;
        }

        public ApiCallback(Object tag) {
            this.tag = tag;
            // This runs inside the constructor, before any subclass field initialisers, so an
            // override of getSuperClassType cannot rely on subclass fields.
            this.type = getSuperClassType(getClass());
        }

        public ApiCallback() {
            // Delegates with a null tag; mEvent stays null until setEvent is called.
            this((Object) null);
        }
    }

    public static abstract class RawResponseCallback<T> extends ApiCallback<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Subclasses have to implement this in addition to the inherited abstract onResponse.
         */
        public abstract void onRawResponse(Request request, Response response);
    }

    /*
     * The same callback under the other names its callers use, one chain of ApiCallbacks so that
     * each name is accepted where an earlier one is declared; the response type still comes from
     * the type argument of the anonymous subclass.
     */

    public static abstract class RequestCallback2<T> extends ApiCallback<T> {
        public RequestCallback2(Object tag, IBusEvent iBusEvent) {
            super(tag, iBusEvent);
        }

        public RequestCallback2(Object tag) {
            super(tag);
        }

        public RequestCallback2() {
            super();
        }
    }

    public static abstract class ResultCallback<T> extends RequestCallback2<T> {
        public ResultCallback(Object tag, IBusEvent iBusEvent) {
            super(tag, iBusEvent);
        }

        public ResultCallback(Object tag) {
            super(tag);
        }

        public ResultCallback() {
            super();
        }
    }

    public static abstract class ResponseCallback<T> extends ResultCallback<T> {
        public ResponseCallback(Object tag, IBusEvent iBusEvent) {
            super(tag, iBusEvent);
        }

        public ResponseCallback(Object tag) {
            super(tag);
        }

        public ResponseCallback() {
            super();
        }
    }

    public static abstract class ResponseListener<T> extends ResponseCallback<T> {
        public ResponseListener(Object tag, IBusEvent iBusEvent) {
            super(tag, iBusEvent);
        }

        public ResponseListener(Object tag) {
            super(tag);
        }

        public ResponseListener() {
            super();
        }
    }

    public static abstract class Callback<T> extends ResponseListener<T> {
        public Callback(Object tag, IBusEvent iBusEvent) {
            super(tag, iBusEvent);
        }

        public Callback(Object tag) {
            super(tag);
        }

        public Callback() {
            super();
        }
    }

    public static abstract class HttpCallback<T> extends Callback<T> {
        public HttpCallback(Object tag, IBusEvent iBusEvent) {
            super(tag, iBusEvent);
        }

        public HttpCallback(Object tag) {
            super(tag);
        }

        public HttpCallback() {
            super();
        }
    }

    public static abstract class DidapinCallBack<T> extends HttpCallback<T> {
        public DidapinCallBack(Object tag, IBusEvent iBusEvent) {
            super(tag, iBusEvent);
        }

        public DidapinCallBack(Object tag) {
            super(tag);
        }

        public DidapinCallBack() {
            super();
        }
    }

    /**
     * Declares no constructors, so only the implicit no-argument one exists, which reaches
     * ApiCallback() with a null tag and event; the type argument still has to be concrete at the
     * point of instantiation.
     */
    public static abstract class RawCallback<T> extends RawResponseCallback<T> {
    }

    /**
     * Adds nothing, so a DownloadCallback can be passed wherever a DownloadListener is expected.
     */
    public interface DownloadCallback extends DownloadListener {
    }

    /**
     * Same three events as DownloadListener under the names onFinished and onFailure2; the adapter
     * overload of downloadFile maps between them.
     */
    public interface DownloadListener2 {
        void onFinished();

        void onFailure2(String error);

        void onProgress(long downloaded, long total);
    }

    /**
     * Ends no session itself: it writes two log lines and reports a ckd_force_login_out event
     * carrying type 1, the code, the message and the current time in milliseconds as a string,
     * while the actual logout happens in ApiCallback.onFail. A null baseEntity is ignored.
     */
    public static void forceLogout(BaseEntity baseEntity) {
        if (!PatchProxy.proxy(new Object[]{baseEntity}, (Object) null, changeQuickRedirect, true, 17060, new Class[]{BaseEntity.class}, Void.TYPE).isSupported && baseEntity != null) {
            AppLogger.INSTANCE.d("LogOutTag", "强制退出:  code:" + baseEntity.getCode());
            AppLogger.INSTANCE.d("LogOutTag", "强制退出:  message::" + baseEntity.getMessage());
            HashMap hashMap = new HashMap();
            hashMap.put("type", 1);
            hashMap.put("code", baseEntity.getCode());
            hashMap.put("message", baseEntity.getMessage());
            hashMap.put("time", System.currentTimeMillis() + "");
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_force_login_out", hashMap);
        }
    }

    /**
     * Logs every call, then treats 205 and 401 as invalid-token codes: isTokenInvalid(401) is true
     * and isTokenInvalid(200) false. onFail calls it twice per failure, so each failure logs two
     * such lines.
     */
    public static boolean isTokenInvalid(int code) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(code)}, (Object) null, changeQuickRedirect, true, 17061, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppLogger.INSTANCE.d("LogOutTag", "isTokenInvalid in NetClient." + "code=" + code);
        if (code == 205 || code == 401) {
            return true;
        }
        return false;
    }
}
