/*
 * Sends a batch of order positions to the trace upload endpoint and reports the outcome to a
 * PositionsPushCallback. uploadLocations builds the JSON payload with the clock offset, then
 * encodes and compresses it. It submits a POST job through the delegate, and the job's callback
 * reports an event before notifying the listener. parseUploadStatus maps each response to a
 * RouteUploadResult code. Failures that happen before submission, such as a null payload or an
 * encoding exception, notify the listener directly on the calling thread.
 */
package com.tencent.map.lssupport.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.map.lssupport.utils.Logger;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class LocationUploader {

    /**
     * Optional. When it is null, outcomes are only logged and reported.
     */
    public PositionPushHandler.PositionsPushCallback listener;

    /**
     * A null or empty list returns at once, with no callback. deltaTime is passed to the parameter
     * builder.
     */
    public final void uploadLocations(final SyncDelegateImpl delegate, final List<OrderPositions> orderPositions, long deltaTime) {
        if (orderPositions == null || orderPositions.size() == 0) {
            return;
        }
        final JSONObject jsonObject = JsonParamBuilder.buildPositionUploadParams(delegate, orderPositions, deltaTime);
        final long startTime = System.currentTimeMillis();
        // When the builder returns null, failure 1004 is reported and the unsent positions are
        // handed back.
        if (jsonObject == null) {
            Logger.usrLog(delegate.account, "Push Location dataToPush jsonObj null !!");
            if (listener != null) {
                listener.onPushFailed(1004, "dataToPush null", orderPositions);
            }
            return;
        }
        //请求数据
        try {
            final String strContent = jsonObject.toString();
            Logger.devLog(delegate.account, "[UPLOAD_LOC][REQ]:" + strContent);
            // Encoding runs before compression. An exception from either step is caught below as
            // 1003, and then no job is submitted.
            final byte[] toPush = PayloadCompressor.compress(PayloadEncoder.encode(strContent));

            delegate.submitJob(new Callable<RouteUploadResult>() {
                private RouteUploadResult request() {
                    final String url = delegate.resolveUrl(ApiUrls.TRACE_UPLOAD_URL, "traceupload");
                    Logger.devLog(delegate.account, "url: " + url);
                    // The job posts the compressed bytes with the secret key, a JSON content type
                    // and one retry, then parses the reply.
                    NetResponse response = delegate.getSDKNetwork().newBuilder()
                            .secretKey(delegate.getSecretKey())
                            .url(url)
                            .postData(toPush)
                            .header("Content-Type", "application/json")
                            .retryNum(1)
                            .build()
                            .doRequest(NetRequest.NetMethod.POST);

                    return parseUploadStatus(response);
                }

                @Override
                public RouteUploadResult call() throws Exception {
                    final String url = delegate.resolveUrl(ApiUrls.TRACE_UPLOAD_URL, "traceupload");
                    Logger.devLog(delegate.account, "url: " + url);
                    NetResponse response = delegate.getSDKNetwork().newBuilder()
                            .secretKey(delegate.getSecretKey())
                            .url(url)
                            .postData(toPush)
                            .header("Content-Type", "application/json")
                            .retryNum(1)
                            .build()
                            .doRequest(NetRequest.NetMethod.POST);

                    return parseUploadStatus(response);
                }
            }, new Streams.Callback<RouteUploadResult>() {
                @Override
                public void callback(RouteUploadResult status) {

                    Logger.devLog(delegate.account, "[UPLOAD_LOC][RESP]:" + status);
                    // For the event, success means code 0. The request body is re-serialized from
                    // the same JSONObject.
                    delegate.reportLsRequestEvent(startTime, delegate.resolveUrl(ApiUrls.TRACE_UPLOAD_URL, "traceupload"),
                            "PUSH_LOCATION", status.code == 0, status.message, jsonObject.toString(), status.toString(), "");
                    if (listener == null) {
                        return;
                    }

                    // Any nonzero server status reaches the listener as 1002, not as the server's
                    // own value.
                    if (status.isSuccess()) {
                        listener.onPushSucceeded(orderPositions);
                    } else {
                        listener.onPushFailed(status.code, status.message, orderPositions);
                    }
                }
            });

        } catch (Exception e) {
            // Catches exceptions thrown while building the string, encoding, compressing or
            // submitting. These are reported with code 1003.
            Logger.usrLog(delegate.account, "Push Location 异常" + e.toString());
            if (listener != null) {
                listener.onPushFailed(1003, e.getMessage(), orderPositions);
            }
        }
    }

    /**
     * Mapping rules: an unavailable response or an empty body gives 1001, and status 0 gives code
     * 0. Any other status gives 1002 with the server message. A parse error or a missing field
     * gives 1003. For example, {"status":5,"message":"x"} yields code 1002 and the message "push
     * pos status : x".
     */
    public static RouteUploadResult parseUploadStatus(NetResponse response) {
        RouteUploadResult status = new RouteUploadResult();
        String str = response.available() ? new String(response.getDataBody().rawData()) : null;
        if (str == null || str.equals("")) {
            status.code = 1001;
            status.message = "网络请求失败!!";
            return status;
        }
        JSONObject object;
        int retStatus;
        try {
            object = new JSONObject(str);
            retStatus = object.getInt("status");
            status.code = retStatus;
            if (retStatus != 0) {
                status.code = 1002;
                status.message = "push pos status : " + object.getString("message");
            }
        } catch (Exception e) {
            status.code = 1003;
            status.message = e.getMessage();
        }
        return status;
    }

    private void setListener(PositionPushHandler.PositionsPushCallback listener) {
        this.listener = listener;
    }

}
