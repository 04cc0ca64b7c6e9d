package com.belralor.booking.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain OkHttp client for requests outside the app's REST API (report urls, cert and so
 * downloads, map web services, the dev lane list). Calls run asynchronously and answer on
 * OkHttp's threads through HttpCallback.
 */
public class HttpClientManager2 {

    private static volatile HttpClientManager2 instance;

    private final OkHttpClient client;

    private HttpClientManager2() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public static HttpClientManager2 getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager2.class) {
                if (instance == null) {
                    instance = new HttpClientManager2();
                }
            }
        }
        return instance;
    }

    /**
     * GET url; a non-empty sign goes in the Sign header, as ChannelHelper sends it.
     */
    public void getWithSign(String url, String sign, HttpCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (!TextUtils.isEmpty(sign)) {
            builder.addHeader("Sign", sign);
        }
        enqueue(builder.build(), callback);
    }

    /**
     * POST the params as a form; null keys and values are skipped.
     */
    public void postFormAsync(String url, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    private void enqueue(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.failed(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.success(call, response);
                } else {
                    response.close();
                }
            }
        });
    }

    public interface HttpCallback {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }
}
