/*
 * Fetches the latest trip information for an order from the getlatest endpoint. pullLsInfo builds
 * a JSON request from the auth key, a random request id, a server-adjusted time, the order, the
 * account and the device. The two public flags decide whether relay and back routes are requested.
 * A submitted job posts the request and maps the reply into an LsInfoResult holding the raw body
 * and a status model. The callback strips polylines from a parsed copy for logging and reports the
 * event. It then passes the unmodified body to the listener on success, or the status code and
 * message on failure.
 */
package com.tencent.map.lssupport.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.exception.NetErrorException;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.TextUtils;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.constant.ErrorCode;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.Logger;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LsInfoPuller {

    /**
     * Read on each pullLsInfo call. When true, back_ret or relay_ret is added to that request.
     */
    public boolean backRetEnabled;
    public boolean relayRetEnabled;

    /**
     * timestamp is in milliseconds and is sent in seconds. deltaTime shifts the local clock for
     * reqtime. timeoutMs values below 1000 are raised to 1000.
     */
    public final void pullLsInfo(final SyncDelegateImpl delegate, final TLSBOrder order,
                    long timestamp, final long deltaTime, final long timeoutMs, final SyncProtocol.IPullLsInfoListener listener) {
        final JSONObject jsonObject = new JSONObject();
        try {
            // The auth key and the device id are URL-encoded as UTF-8 before they go into the
            // JSON.
            jsonObject.put("apikey", URLEncoder.encode(delegate.getAuthKey(), "UTF-8")); // 鉴权key
            jsonObject.put("reqid", UUID.randomUUID().toString());  // 唯一请求ID
            // reqtime is in seconds. For example, a local time of 1700000000000 ms with a
            // deltaTime of 2000 gives 1700000002.
            jsonObject.put("reqtime", (int) ((System.currentTimeMillis() + deltaTime) / 1000)); // 请求时间戳
            jsonObject.put("orderid", order.getOrderId());//订单ID
            jsonObject.put("account_type", delegate.account.getType());//uid类型
            jsonObject.put("account_id", delegate.getAccountId());//用户ID
            // Integer division truncates, so 1700000005500 ms becomes 1700000005.
            jsonObject.put("timestamp", (int) (timestamp / 1000));//时间戳
            jsonObject.put("account_dev", URLEncoder.encode(delegate.getDeviceId(),"UTF-8"));//device_id

            if (relayRetEnabled)
                jsonObject.put("relay_ret", 1);  //是否返回relay路线
            if (backRetEnabled)
                jsonObject.put("back_ret", 1);  //是否返回back路线
            jsonObject.put("message_ret", 1);  //是否返回message数据
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Serialized once and reused for the POST body, the log line and the event report.
        final String requestBody = jsonObject.toString();
        final long startTime = System.currentTimeMillis();

        Logger.devLog(delegate.account, "[PULL_INFO][REQ]:" + requestBody);
        delegate.submitJob(new Callable<LsInfoResult>() {
            @Override
            public LsInfoResult call() throws Exception {
                final String url = delegate.resolveUrl(ApiUrls.TRACE_LATEST_URL, "getlatest");
                Logger.devLog(delegate.account, "url: " + url);
                NetRequest request = delegate.getSDKNetwork().newBuilder()
                        .secretKey(delegate.getSecretKey())
                        .url(url)
                        .timeOut(timeoutMs < 1000 ? 1000 : (int) timeoutMs)
                        .postData(requestBody.getBytes())
                        .header("Content-Type", "application/json")
                        .build();

                NetResponse response = request.doRequest(NetRequest.NetMethod.POST);
                LsInfoResult result = new LsInfoResult();
                // A non-empty body is kept as raw text, and ResponseStatusParser derives the
                // status from it. An empty or null body gives REQUEST_BAD, and data stays null.
                if (response.available()) {
                    byte[] data = response.getDataBody().rawData();
                    if (data != null && !TextUtils.isEmpty(new String(data))) {
                        result.data = new String(data);
                        result.statusModel = ResponseStatusParser.parse(result.data);
                    } else {
                        result.statusModel = new RouteUploadResult();
                        result.statusModel.code = ErrorCode.REQUEST_BAD.getCode();
                        result.statusModel.message = ErrorCode.REQUEST_BAD.getMessage();
                    }
                } else {
                    // Failure codes: a NetErrorException caused by a SocketTimeoutException gives
                    // NETWORK_TIMEOUT. Any other NetErrorException gives its own error code, and
                    // any other throwable gives REQUEST_BAD. The message comes from the exception
                    // unless there is an error body.
                    result.statusModel = new RouteUploadResult();
                    Throwable exception = response.getDataBody().exception();
                    if (exception instanceof NetErrorException) {
                        if (exception.getCause() instanceof SocketTimeoutException) {
                            result.statusModel.code = ErrorCode.NETWORK_TIMEOUT.getCode();
                        } else {
                            result.statusModel.code = ((NetErrorException) exception).getErrorCode();
                        }
                    } else {
                        result.statusModel.code = ErrorCode.REQUEST_BAD.getCode();
                    }
                    result.statusModel.message = response.getDataBody().exception().getMessage();
                    byte[] errorData = response.getDataBody().errorData();
                    if (errorData != null) {
                        result.statusModel.message = new String(errorData);
                    }
                }
                return result;
            }
        }, new Streams.Callback<LsInfoResult>() {

            @Override
            public void callback(LsInfoResult lsInfoResult) {

                // A null result is reported as REQUEST_BAD and nothing else is done.
                if (lsInfoResult == null) {
                    listener.onPullLsInfoFail(ErrorCode.REQUEST_BAD.getCode(), ErrorCode.REQUEST_BAD.getMessage());
                    Logger.devLog(delegate.account, "[PULL_INFO][RESP]: null");
                    return;
                }

                // 日志中不输出polyline数据
                JSONObject jsonObject = null;
                try {
                    // A separate parsed copy is changed for logging, so lsInfoResult.data still
                    // reaches the listener with its polylines.
                    jsonObject = new JSONObject(lsInfoResult.data);
                    List<String> removedPolyline = new ArrayList<>();
                    for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                        String key = iterator.next();

                        // Only the routes, back_routes and relay_routes values are stripped. For a
                        // single object, the key is recorded and its polyline is removed after the
                        // loop. This keeps the object unchanged while its own keys are iterated.
                        // Array elements use index access, so they are stripped in place.
                        if (key.equals("routes") || key.equals("back_routes") || key.equals("relay_routes")) {
                            if (jsonObject.get(key) instanceof JSONObject) {
                                JSONObject object = jsonObject.getJSONObject(key);
                                for (Iterator<String> subIterator = object.keys(); subIterator.hasNext(); ) {
                                    String subKey = subIterator.next();
                                    if (subKey.equals("polyline")) {
                                        removedPolyline.add(key);
                                    }
                                }
                            } else if (jsonObject.get(key) instanceof JSONArray) {
                                JSONArray array = jsonObject.getJSONArray(key);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    if (object.has("polyline")) {
                                        object.remove("polyline");
                                    }
                                }
                            }
                        }
                    }
                    for (String s : removedPolyline) {
                        jsonObject.getJSONObject(s).remove("polyline");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LsInfoResult logResult = new LsInfoResult();
                logResult.data = jsonObject != null ? jsonObject.toString() : "";
                logResult.statusModel = lsInfoResult.statusModel;

                Logger.devLog(delegate.account, "[PULL_INFO][RESP]:" + logResult);
                // For the event, success means that a body was received, whatever the status model
                // says.
                delegate.reportLsRequestEvent(startTime, delegate.resolveUrl(ApiUrls.TRACE_LATEST_URL, "getlatest"),
                        "PULL_INFO", lsInfoResult.data != null, lsInfoResult.statusModel.message, requestBody, logResult.toString(), "");
                // The status model alone decides which listener method runs.
                if (lsInfoResult.statusModel.isSuccess()) {
                    listener.onPullLsInfoSuc(lsInfoResult.data);
                } else {
                    listener.onPullLsInfoFail(lsInfoResult.statusModel.code, lsInfoResult.statusModel.message);
                }
            }
        });
    }

    private void setBackRetEnabled(boolean backRetEnabled) {
        this.backRetEnabled = backRetEnabled;
    }

    private void setRelayRetEnabled(boolean relayRetEnabled) {
        this.relayRetEnabled = relayRetEnabled;
    }

    /**
     * data is the raw response text, or null when there was no body. The submitted job always sets
     * statusModel.
     */
    public static final class LsInfoResult {
        String data;
        RouteUploadResult statusModel;

        @Override
        public final String toString() {
            return new StringBuffer("Result{")
                    .append("data='").append(data).append('\'')
                    .append(", statusModel=").append(statusModel)
                    .append('}')
                    .toString();
        }
    }
}
