/*
 * Wraps one shared OkHttp client and sends GET and form-POST requests through it, either blocking
 * and returning the Response (or null on an I/O error), or enqueued with the outcome passed to a
 * ResponseCallback. Every call is created with OkHttp3Instrumentation.newCall rather than
 * client.newCall, so each request goes through the instrumentation wrapper. Form bodies come from
 * string maps via buildFormBody. Two separate helpers round it out: a static check for any
 * connected network, and a TLS socket factory whose trust manager rejects null or empty chains and
 * otherwise defers to the platform's default X509 trust manager.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation;

import app.util2.UserAgentCache;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Instrumented
public class HttpClientWrapper {

    /**
     * Read by getInstance without a lock; volatile makes a thread that sees a non-null value also
     * see the fully built client.
     */
    public static volatile HttpClientWrapper instance;
    public static final byte[] LOCK = new byte[0];
    public OkHttpClient client;

    /**
     * Connect times out after 6 s, each read after 20 s and each write after 60 s. The client
     * comes from builderInit instead of builder.build(), so the instrumentation helper builds it
     * from these settings.
     */
    public HttpClientWrapper() {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(6, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        this.client = OkHttp3Instrumentation.builderInit(builder);

    }

    /**
     * Double-checked locking on the class object: the first check skips the lock once the instance
     * exists, and the second stops two racing threads from each building a client.
     */
    public static HttpClientWrapper getInstance() {

        if (instance == null) {
            synchronized (HttpClientWrapper.class) {
                if (instance == null) {
                    instance = new HttpClientWrapper();
                }
            }

        }
        return instance;
    }

    /**
     * Blocks the calling thread, so it must not run on Android's main thread. An IOException is
     * printed and null is returned, so callers must null-check; a non-null Response belongs to the
     * caller, who must close it.
     */
    public Response get2(String url) {
        Request request = new Request.Builder().get().url(url).build();
        Call call = OkHttp3Instrumentation.newCall(client, request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;

    }


    /**
     * Behaves like get2 but sends a form-encoded POST; null params produce an empty form body.
     */
    public Response post2(String url, Map<String, String> params) {
        RequestBody body = buildFormBody(params);
        Request request = new Request.Builder().post(body).url(url).build();
        Call call = OkHttp3Instrumentation.newCall(client, request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * User-Agent and Sign are added only when non-empty. An invalid url makes build() throw inside
     * the try, and that error is passed to callback.failed with a null call. Callbacks run on
     * OkHttp's dispatcher thread, not the caller's.
     */
    public void getAsync(String url, String sign, final ResponseCallback callback) {

        // Headers are added before url() and build(), so the builder carries them whatever the URL
        // turns out to be.
        Request.Builder builder = new Request.Builder();
        String userAgent = UserAgentCache.getInstance().loadUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(sign))
            builder.addHeader("Sign", sign);
        try {
            Request request = builder.get().url(url).build();
            Call call = OkHttp3Instrumentation.newCall(client, request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.failed(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    callback.success(call, response);
                }
            });
        } catch (Exception e) {
            callback.failed(null, new IOException(e));
        }

    }

    /**
     * Unlike getAsync, this adds no User-Agent or Sign header. build() is not wrapped in a try, so
     * a bad URL throws to the caller instead of reaching callback.failed.
     */
    public void postAsync(String url, Map<String, String> params, final ResponseCallback callback) {
        RequestBody body = buildFormBody(params);
        Request request = new Request.Builder().post(body).url(url).build();
        Call call = OkHttp3Instrumentation.newCall(client, request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.success(call, response);
            }
        });
    }

    /**
     * Same as the map overload, but the caller supplies the body, so any content type can be sent.
     */
    public void postAsync(String url, RequestBody requestBody, final ResponseCallback callback) {
        Request request = new Request.Builder().post(requestBody).url(url).build();
        Call call = OkHttp3Instrumentation.newCall(client, request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.success(call, response);
            }
        });
    }

    /**
     * Each map key becomes one form field, in the map's iteration order; a null map yields an
     * empty body instead of failing.
     */
    private RequestBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                String keyStr = key.toString();
                builder.add(keyStr, params.get(keyStr));
                String postParams = "post_Params===" + keyStr + "====" + params.get(keyStr);

            }
        }
        return builder.build();
    }

    /**
     * 判断网络连接是否存在
     */
    public static boolean isNetworkAvailable(Context context) {

        // Returns true as soon as any network reports CONNECTED, and false when the service is
        // unavailable, the list is null or empty, or none is connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            //获取所有网络连接信息
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                //逐一查找网络连接信息
                for (int i = 0; i < info.length; i++)
                    //判断此网络是否已连接
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
            }
        }
        return false;

    }


    /**
     * The key managers are null, so no client certificate is presented; the trust manager is a
     * CheckingTrustManager. Any failure while setting up the context is swallowed and null is
     * returned, so callers must check for null before using the factory.
     */
    public SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sf = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new CheckingTrustManager()},
                    new SecureRandom());
            sf = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return sf;
    }

    /**
     * 获取系统默认的证书校验器
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        // Initializing with a null KeyStore loads the system's default trust store; the first
        // X509TrustManager found is returned. Setup errors are rethrown as CertificateException,
        // so a handshake sees them as a certificate failure.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }


    /**
     * Inner, non-static class, so instances need an enclosing HttpClientWrapper. Both checks throw
     * IllegalArgumentException, not CertificateException, for a null or empty chain, and otherwise
     * hand the chain to a fresh platform trust manager, whose CertificateException propagates
     * unchanged.
     */
    public class CheckingTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates,
                                       String authType) throws CertificateException {
            if (x509Certificates == null) {
                throw new IllegalArgumentException(
                        "X509Certificate array is null");
            } else if (x509Certificates.length <= 0) {
                throw new IllegalArgumentException("X509Certificate is empty");
            }
            platformTrustManager().checkClientTrusted(x509Certificates, authType);

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates,
                                       String authType) throws CertificateException {
            if (x509Certificates == null) {
                throw new IllegalArgumentException(
                        "X509Certificate array is null");
            } else if (x509Certificates.length <= 0) {
                throw new IllegalArgumentException("X509Certificate is empty");
            }
            platformTrustManager().checkServerTrusted(x509Certificates, authType);

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }


    /**
     * 网络请求回调
     */
    public interface ResponseCallback {
        /**
         * The response is still open when success is called, so the implementation must consume or
         * close it; failed can receive a null call when getAsync fails before a call exists.
         */
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }


}
