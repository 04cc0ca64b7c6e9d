/*
 * Sends a form POST asynchronously with OkHttp. It adds env and clientID from JupiterConfig and
 * the server listener's headers, then hands the response body or the error message to whichever
 * callback is set when the call completes.
 */
package network;

import com.evterix.jupiter.HostType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.hostconfig.JupiterConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


/**
 * 类描述：封装网络请求
 */
public class HttpClient {

    public final String TAG = "jupiter.Http";

    /**
     * Read on OkHttp's callback thread when the request finishes, not when post is called. While
     * null, results are dropped.
     */
    public ResponseCallback callback;


    /**
     * 描述：网络请求
     *
     * @param postUrl 请求地址
     * @param params  表单参数
     */
    public void post(String postUrl, HashMap<String, String> params) {

        // A null map is replaced. Otherwise the caller's own map is modified, and any existing env
        // or clientID entries are overwritten.
        if (params == null){
            params = new HashMap<>();
        }

        params.put("env", JupiterConfig.getInstance().getExtraInfo());
        params.put("clientID", JupiterConfig.getInstance().getAppKey());

        FormBody.Builder builder = new FormBody.Builder();

        // Entries with null values, including a null env or clientID, are left out of the form
        // instead of being sent empty.
        for (String key : params.keySet()) {
            if (params.get(key) == null) {
                continue;
            }
            builder.add(key, params.get(key));
        }

        Map<String, String> headers = JupiterConfig.getInstance().getServerListener().getHeaders();

        Request.Builder requestBuilder = new Request.Builder();
        // A null header map sends the request with no custom headers.
        if (headers != null){
            for (String key : headers.keySet()) {
                requestBuilder.addHeader(key, headers.get(key));
            }
        }
        requestBuilder.url(postUrl);
        requestBuilder.post(builder.build());
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = requestBuilder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResponseCallback callback2 = callback;
                if (callback2 != null){
                    callback2.responseError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status with a readable body goes to responseData. If reading the body
                // throws, the trace is printed and the callback is not called.
                try {

                    String data = response.body().string();
                    ResponseCallback callback2 = callback;
                    if (callback2 != null){
                        callback2.responseData(data);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 自定义接口，向外使用该方法传入回调接口实现。 用于解析网络请求返回的数据
     */
    public interface ResponseCallback {

        public void responseData(String responseData);

        public void responseError(String msg);
    }

    /**
     * Replacing the callback also redirects requests already in flight, because the field is read
     * at completion.
     */
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public interface HostTypeListener{
        void onHostType(HostType hostType);
    }

    public interface HeaderProvider {
        Map<String, String> getHeaders();
    }
}
