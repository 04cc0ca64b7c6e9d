package app.sctx.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.core.MapSdk;
import app.core.net.HttpConfig;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import java.util.zip.GZIPInputStream;

/**
 * Base of the map SDK's HTTP clients. Client, host, common parameters and headers come from the
 * HttpConfig the host set on MapSdk; without one a plain OkHttpClient, no host prefix and no
 * common parameters are used.
 */
public class BaseHttpClient {

    public OkHttpClient httpClient;

    /**
     * For subclasses that hand results to the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public interface ResponseCallback {
        void onResponse(String response) throws IOException;

        void failed(Call call, IOException e);
    }

    public BaseHttpClient() {
        HttpConfig config = MapSdk.getInstance().getHttpConfig();
        OkHttpClient client = config != null ? config.getHttpClient() : null;
        httpClient = client != null ? client : new OkHttpClient();
    }

    public void setClient(OkHttpClient client) {
        if (client != null) {
            httpClient = client;
        }
    }

    /**
     * A request builder carrying the host's custom headers.
     */
    public Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        HttpConfig config = MapSdk.getInstance().getHttpConfig();
        Map<String, String> headers = config != null ? config.getCustomHeaders() : null;
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    /**
     * A fresh copy of the host's common parameters.
     */
    public Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        HttpConfig config = MapSdk.getInstance().getHttpConfig();
        Map<String, String> common = config != null ? config.getCommonParams() : null;
        if (common != null) {
            params.putAll(common);
        }
        return params;
    }

    /**
     * The host followed by path, e.g. "https://host/" + "im/sctx/v2/store/path".
     */
    public String buildUrl(String path) {
        HttpConfig config = MapSdk.getInstance().getHttpConfig();
        String host = config != null ? config.getHost() : null;
        return host != null ? host + path : path;
    }

    /**
     * url with params appended as an encoded query; null values are skipped.
     */
    public String appendQuery(String url, Map<String, String> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null || params == null) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * A form body of params; null values are skipped.
     */
    public FormBody.Builder formBodyBuilder(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    /**
     * A response body as text: gunzipped when it starts with the gzip magic, else read as UTF-8.
     */
    public String decodeBody(byte[] body) {
        if (body == null) {
            return null;
        }
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return new String(body, StandardCharsets.UTF_8);
    }
}
