/*
 * Posts an order-sync parameter map as JSON to the fixed SYNC_URL on an OkHttp background call,
 * and reduces the outcome to one ResultCallback code and message. Code -1 means the request failed
 * or got a non-2xx status. Code -2 means the body was missing or could not be read as the expected
 * JSON. Any other value is the service's own status. activeCall holds only the latest request, so
 * cancel() can silence its callbacks.
 */
package com.belralor.booking.map.sctxtest;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 订单同步 HTTP 直连客户端。
 */
public final class OrderSyncClient {
    public interface ResultCallback {
        void onResult(int code, String message);
    }

    public static final String SYNC_URL = "https://apis.map.qq.com/ws/tls/v1/order/sync";
    /**
     * Connection-failure retries are off, so OkHttp will not resend the POST by itself; a failure
     * is reported as an unknown outcome instead of being retried.
     */
    public final OkHttpClient httpClient = new OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .build();
    public Call activeCall;

    /**
     * Tells an absent key from a present one: a missing key yields the placeholder text, while a
     * key mapped to null yields "null" through String.valueOf.
     */
    public static String paramText(Map<String, Object> params, String key) {
        return params.containsKey(key) ? String.valueOf(params.get(key)) : "<not_sent_for_this_status>";
    }

    public void cancel() {
        // Reads the field once so the null check and cancel act on the same reference; a cancelled
        // call still reaches onFailure or onResponse, which return early on isCanceled, so no
        // result is delivered.
        Call call = activeCall;
        if (call != null) call.cancel();
        activeCall = null;
    }

    public void send(Map<String, Object> params, ResultCallback callback) {
        String body = new com.google.gson.Gson().toJson(params);
        if (TencentSctxTestBridge.isTestModeOn()) {
            StringBuilder identityLog = new StringBuilder("order_sync_identity_raw transport=direct_http")
                    .append(" reqid=").append(params.get("reqid"))
                    .append(" type=").append(params.get("type"))
                    .append(" status=").append(params.get("status"))
                    .append(" driverOrderId=").append(paramText(params, "driver_orderid"))
                    .append(" passengerOrderId=").append(paramText(params, "passenger_orderid"))
                    .append(" driverid=").append(paramText(params, "driverid"))
                    .append(" userid=").append(paramText(params, "userid"))
                    .append(" businessType=").append(params.get("business_type"));
        }
        Request request = new Request.Builder()
                .url(SYNC_URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                .build();
        // Each send overwrites activeCall, so cancel() reaches only the most recent request; an
        // earlier call still in flight keeps running and can still call back.
        activeCall = httpClient.newCall(request);
        activeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                Throwable cause = e.getCause();
                String causeName = cause == null ? "" : "/" + cause.getClass().getSimpleName();
                callback.onResult(-1, "HTTP网络失败 " + e.getClass().getSimpleName()
                        + causeName + "，结果未知；未登记同步成功");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early
                // returns and the parse failure.
                try (Response rsp = response) {
                    if (call.isCanceled()) return;
                    if (!rsp.isSuccessful()) {
                        callback.onResult(-1, "HTTP状态=" + rsp.code());
                        return;
                    }
                    if (rsp.body() == null) {
                        callback.onResult(-2, "HTTP响应体为空");
                        return;
                    }
                    org.json.JSONObject json = new org.json.JSONObject(rsp.body().string());
                    if (!json.has("status")) {
                        callback.onResult(-2, "响应缺少外层status");
                        return;
                    }
                    // A nonzero outer status wins; for example {"status":0,"data":{"status":5}}
                    // reports 5, while {"status":311,"message":"m"} reports 311 without reading
                    // data.
                    int outer = json.getInt("status");
                    org.json.JSONObject data = json.optJSONObject("data");
                    if (outer != 0) {
                        callback.onResult(outer, "outerStatus=" + outer + " message="
                            + json.optString("message"));
                    } else if (data != null && data.has("status")) {
                        int dataStatus = data.getInt("status");
                        callback.onResult(dataStatus, "outerStatus=0 dataStatus=" + dataStatus
                            + " message=" + data.optString("message"));
                    } else {
                        callback.onResult(-2, "outerStatus=0，但缺少data.status，未确认业务成功");
                    }
                } catch (Exception e) {
                    // Covers JSONException from a non-JSON body or a non-integer status and
                    // IOException from reading the body, reporting all of them as -2.
                    callback.onResult(-2, "响应解析失败：" + e.getClass().getSimpleName());
                }
            }
        });
    }
}
