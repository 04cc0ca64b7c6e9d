/*
 * Uploads an order's route to the route-upload service and turns the reply into a
 * RouteUploadResult. uploadRoute builds the JSON body on the caller's thread, then hands the POST
 * to delegate.submitJob; the job's return value goes to the Streams callback, which logs it,
 * reports a request event and notifies the listener. Error codes: 1001 for no or empty reply, 1002
 * for a non-zero service status, 1003 for unparsable JSON, 1004 when the body could not be built.
 */
package com.tencent.map.lssupport.internal;

import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.Logger;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于上传路线
 */
public final class RouteUploader {

    /**
     * 解析路线上传结果
     */
    public static RouteUploadResult parseRouteUploadResponse(TLSAccount account,NetResponse response) {
        RouteUploadResult result = new RouteUploadResult();
        // The body is read only when response.available() is true; otherwise null falls into the
        // 1001 branch, the same as an empty reply.
        String  responseStr=response.available() ? new String(response.getDataBody().rawData()):null;
        if (responseStr == null || TextUtils.isEmpty(responseStr)) {
            result.errCode = 1001;
            result.errMsg = "网络请求失败!!";
            return result;
        }

        try {
            // 成功响应解析
            JSONObject responseObj = new JSONObject(responseStr);

            // status is required: a reply without it throws JSONException and ends as 1003.
            result.errCode = responseObj.getInt("status");
            if (result.errCode == 0) {
                Logger.usrLog(account,"uploadRoute parse json suc");
            } else {
                // The service's own status is replaced by 1002, so callers see only 1002 plus the
                // server message; if message is missing, getString throws and the result becomes
                // 1003 instead.
                result.errCode = 1002;
                result.errMsg = responseObj.getString("message");
            }
        } catch (JSONException e) {
            result.errCode = 1003;
            result.errMsg = e.getMessage();
        }

        return result;
    }

    private static RouteUploadResult parseRouteResponse(TLSAccount account,NetResponse response) {
        return parseRouteUploadResponse(account,response);
    }

    /**
     * 上报路线
     */
    private void uploadRoute(
            final SyncDelegateImpl delegate, OrderRoute orderRoute, List<OrderRoute> allOrderRouteList,
            long timestamp, final SyncProtocol.IPushRouteListener listener) {
        // A route missing its order id or route id is dropped quietly: no request is sent and the
        // listener is never called.
        if (orderRoute == null || orderRoute.orderId == null || orderRoute.routeId == null) {
            return;
        }
        final JSONObject params = JsonParamBuilder.buildOrderParams(delegate,
                orderRoute, allOrderRouteList, timestamp, false);
        // Built a second time with the last flag set to true; this copy is only logged and
        // reported as the request body, while the first copy is what gets posted.
        final JSONObject logParams = JsonParamBuilder.buildOrderParams(delegate,
                orderRoute, allOrderRouteList, timestamp, true);
        // Either build failing is reported as 1004 before any job is submitted.
        if (params == null || logParams == null) {
            if (listener != null) {
                listener.onPushRouteFail(1004, "dataToPush null");
            }
            return;
        }
        final String body = params.toString();
        final String logBody = logParams.toString();
        // Taken before submitJob, so the reported duration also covers any wait before the job
        // starts, not just the network call.
        final long startTime = System.currentTimeMillis();
        Logger.devLog(delegate.account, "[UPLOAD_ROUTE][REQ]:" + logBody);
        delegate.submitJob(new Callable<RouteUploadResult>() {
            @Override
            public RouteUploadResult call() throws Exception {
                String url = delegate.resolveUrl(ApiUrls.ROUTE_UPLOAD_URL, ApiUrls.API_ROUTE_UPLOAD);
                NetResponse response = delegate.getSDKNetwork().newBuilder()
                        .secretKey(delegate.getSecretKey())
                        .url(url)
                        .postData(body.getBytes())
                        .header("Content-Type", "application/json")
                        .build()
                        .doRequest(NetRequest.NetMethod.POST);
                return parseRouteResponse(delegate.account,response);
            }
        }, new Streams.Callback<RouteUploadResult>() {
            @Override
            public void callback(RouteUploadResult result) {
                Logger.devLog(delegate.account, "[UPLOAD_ROUTE][RESP]:" + result);
                // The event counts success as errCode == 0, while the listener branch below uses
                // result.isSuccess().
                delegate.reportLsRequestEvent(startTime,
                        delegate.resolveUrl(ApiUrls.ROUTE_UPLOAD_URL, ApiUrls.API_ROUTE_UPLOAD),
                        "PUSH_ROUTE",
                        result.errCode == 0,
                        result.errMsg,
                        logBody,
                        result.toString(),
                        "");
                if (listener != null) {
                    if (result.isSuccess()) {
                        listener.onPushRouteSuc();
                    } else {
                        listener.onPushRouteFail(result.errCode, result.errMsg);
                    }
                }
            }
        });
    }
}
