/*
 * Supplies the settings that HttpConfig asks for. These are the shared OkHttpClient from
 * HttpClientWrapper, the REST host from HostConfigManager, common params carrying the user cid
 * when one is set, an empty custom-header map, and signatures from RestNetClient.buildSign. It
 * also defines an OkHttp interceptor that gzip-compresses request bodies. Because that interceptor
 * is a non-static inner class, an AppHttpConfig instance is needed to create it. Every method
 * first asks PatchProxy.proxy and returns the patch result when it is supported.
 */
package app.net;

import android.text.TextUtils;

import com.evterix.jupiter.HostType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.core.net.HttpConfig;
import app.hostconfig.HostConfigManager;
import com.belralor.booking.me.controller.UserManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class AppHttpConfig implements HttpConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 对请求体进行Gzip压缩
     */
    public class GzipRequestInterceptor implements Interceptor {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Response intercept(Chain chain) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 17053, new Class[]{Chain.class}, Response.class);
            if(result.isSupported){
                return (Response) result.result;
            }
            Request originalRequest = chain.request();
            // Requests without a body pass through unchanged. So do requests that already declare
            // a Content-Encoding, which keeps a body from being compressed twice.
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }

            // The request keeps its method and headers; only the encoding header is set and the
            // body is swapped for the compressing wrapper.
            Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzipBody(originalRequest.body()))
                    .build();
            return chain.proceed(compressedRequest);
        }

        private RequestBody gzipBody(final RequestBody body) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 17054, new Class[]{RequestBody.class}, RequestBody.class);
            if(result.isSupported){
                return (RequestBody) result.result;
            }
            // Wraps the original body: the content type is kept, and the bytes are compressed only
            // when OkHttp asks the body to write itself.
            return new RequestBody() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public MediaType contentType() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17055, new Class[0], MediaType.class);
                    if(result.isSupported){
                        return (MediaType) result.result;
                    }
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // The compressed size is unknown until the body is written, so OkHttp sends
                    // the body without a fixed Content-Length (chunked on HTTP/1.1).
                    return -1; // 内容长度未知
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    if(PatchProxy.proxy(new Object[]{sink}, this, changeQuickRedirect, false, 17056, new Class[]{BufferedSink.class}, void.class).isSupported){
                        return;
                    }
                    // close() must run after writing because it flushes the buffer and writes the
                    // gzip trailer; without it the server gets a truncated stream.
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    gzipSink.close();
                }
            };
        }
    }

    @Override
    public Map<String, String> getCustomHeaders() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17050, new Class[0], Map.class);
        if(result.isSupported){
            return (Map) result.result;
        }
        // A new empty map on each call, so no extra headers are added.
        return new HashMap<>();
    }

    @Override
    public OkHttpClient getHttpClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17048, new Class[0], OkHttpClient.class);
        if(result.isSupported){
            return (OkHttpClient) result.result;
        }
        // Every caller gets the same client instance held by the HttpClientWrapper singleton.
        return HttpClientWrapper.getInstance().client;
    }

    @Override
    public Map<String, String> getCommonParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17051, new Class[0], Map.class);
        if(result.isSupported){
            return (Map) result.result;
        }
        // A fresh map per call; user_cid is present only when UserManager returns a non-empty cid,
        // and is omitted otherwise.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        return params;
    }

    @Override
    public String getHost() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17049, new Class[0], String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        return HostConfigManager.getInstance().getHost(HostType.REST);
    }

    @Override
    public String signParams(Map<String, String> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 17052, new Class[]{Map.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        // Signing is delegated to RestNetClient.buildSign with the fixed extra arguments 0 and an
        // empty string.
        return RestNetClient.buildSign(params, 0, "");
    }
}
