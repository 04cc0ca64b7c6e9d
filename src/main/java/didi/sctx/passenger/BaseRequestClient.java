package didi.sctx.passenger;

import java.io.IOException;
import java.util.Map;

import app.sctx.upload.BaseHttpClient;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Base of the passenger-side SCTX and route clients: the map SDK's BaseHttpClient (client, host,
 * common parameters, headers, gzip-aware body decoding) under the names these clients call.
 */
public class BaseRequestClient extends BaseHttpClient {

    /**
     * Result of a driver-location query: the decoded body, or a failure (e null on a bad status or
     * an empty body).
     */
    public interface DriverLocationListener {
        void onSuccess(String body);

        void failed(Call call, IOException e);
    }

    public Request.Builder requestBuilder() {
        return newRequestBuilder();
    }

    public Map<String, String> commonParams() {
        return getBaseParams();
    }

    /**
     * The host followed by path.
     */
    public String baseUrl(String path) {
        return buildUrl(path);
    }

    /**
     * url with params appended as an encoded query.
     */
    public String buildUrl(String url, Map<String, String> params) {
        return appendQuery(url, params);
    }

    /**
     * A form body of params.
     */
    public FormBody.Builder buildForm(Map<String, String> params) {
        return formBodyBuilder(params);
    }

    public String decodeResponse(byte[] body) {
        return decodeBody(body);
    }
}
