/*
 * Fetches the location-sharing configuration and turns the JSON reply into a ConfigResult.
 * requestConfig serializes the common parameters and passes them to delegate.submitJob along with
 * two objects: a PullConfigCallable, which does the network work, and a PullConfigCallback, which
 * receives the result. parseConfigResponse maps a NetResponse to a result code, an error message,
 * two push intervals and a clock offset. The public listener field is shared state: the callback
 * reads it when it delivers the outcome.
 */
package com.tencent.map.lssupport.internal;

import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigPuller {

    /**
     * Read by PullConfigCallback after each pull. When it is null, results are only logged and
     * reported as events.
     */
    public SyncProtocol.IConfigOfServiceListener listener;

    /**
     * Serializes the parameters once, so the same string is logged, sent and later reported. The
     * start time goes to the callback for its request event.
     */
    private void requestConfig(final SyncDelegateImpl delegate) {

        final String reqData = JsonParamBuilder.buildCommonParams(delegate).toString();
        final long startTime = System.currentTimeMillis();

        Logger.devLog(delegate.account, "[PULL_CONFIG][REQ]:" + reqData);

        delegate.submitJob(new PullConfigCallable(this, delegate, reqData),
                new PullConfigCallback(this, delegate, startTime, reqData));
    }

    private static ConfigResult parseResult(SyncDelegateImpl delegate, NetResponse response) {
        return parseConfigResponse(delegate, response);
    }

    public static ConfigResult parseConfigResponse(SyncDelegateImpl delegate, NetResponse response) {

        byte[] data = response.getDataBody().rawData();
        // A null body becomes an empty string, so the emptiness check below produces code 1001
        // instead of throwing.
        String strContent = data != null ? new String(data) : "";
        ConfigResult pullConfigResult = new ConfigResult();
        if (response.available()) {
            JSONObject object;
            try {
                if (!TextUtils.isEmpty(strContent)) {
                    object = new JSONObject(strContent);
                    // A missing or non-integer status throws JSONException, which leads to code
                    // 1003 with the parser's message.
                    pullConfigResult.code = object.getInt("status");

                    if (pullConfigResult.code == 0) {
                        // freqs holds two comma-separated second counts, driver first and
                        // passenger second. When the key is absent, "0,0" gives zero for both
                        // intervals.
                        String freqs = object.optString("freqs", "0,0");
                        long endTimestamp = object.getLong("end_timestamp");
                        String[] frequenceArr = freqs.split(",");
                        // The offset is the server's end_timestamp minus the local clock, and an
                        // absolute difference under 10 counts as 0. For example, 1000005 against a
                        // local 1000000 gives 5, which becomes 0, while 1000050 gives 50, which is
                        // kept.
                        pullConfigResult.deltaTime = endTimestamp - System.currentTimeMillis();
                        pullConfigResult.deltaTime = Math.abs(pullConfigResult.deltaTime) < 10 ? 0 : pullConfigResult.deltaTime;
                        // Seconds are converted to milliseconds, so freqs "5,10" gives
                        // driverPushTime 5000 and passengerPush 10000.
                        pullConfigResult.driverPushTime = Long.parseLong(frequenceArr[0]) * 1000;
                        pullConfigResult.passengerPush = Long.parseLong(frequenceArr[1]) * 1000;
                        Logger.usrLog(delegate.account, "pullConfig parse json suc");
                        return pullConfigResult;
                    } else {
                        // A nonzero server status is kept as the result code, with a fixed
                        // message.
                        pullConfigResult.errMsg = "pull config fail !!";
                    }
                } else {
                    pullConfigResult.code = 1001;
                    pullConfigResult.errMsg = "网络请求失败!!";
                }

            } catch (JSONException e) {
                pullConfigResult.code = 1003;
                pullConfigResult.errMsg = e.getMessage();
            }
        } else {
            // When the response is unavailable, the code is the response status code. The message
            // comes from the body's exception and is replaced by the error body text when there is
            // one.
            pullConfigResult.code = response.getStatusCode();
            pullConfigResult.errMsg = response.getDataBody().exception().getMessage();
            byte[] errorData = response.getDataBody().errorData();
            if (errorData != null) {
                pullConfigResult.errMsg = new String(errorData);
            }
        }

        // Every non-success path reaches here, so failures are logged once with their final code
        // and message.
        Logger.usrLog(delegate.account, "pullConfig parse json fa : " + "errCo : " + pullConfigResult.code + ", errMsg" + pullConfigResult.errMsg);
        return pullConfigResult;
    }

    private void setListener(SyncProtocol.IConfigOfServiceListener listener) {
        this.listener = listener;
    }

    /**
     * A code of 0 marks success. The intervals and the offset are filled in only on that path.
     */
    public static final class ConfigResult {
        int code;
        String errMsg;
        long driverPushTime;    // 司机Id上报频率, ms
        long passengerPush;     // 乘客Id上报频率, ms
        long deltaTime;         // 服务器时间与手机时间差值，ms

        @Override
        public final String toString() {
            return "Result{" +
                    "code=" + code +
                    ", errMsg='" + errMsg + '\'' +
                    ", driverPushTime=" + driverPushTime +
                    ", passengerPush=" + passengerPush +
                    ", deltaTime=" + deltaTime +
                    '}';
        }
    }

}
