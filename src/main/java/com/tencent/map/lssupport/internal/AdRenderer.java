/*
 * Builds JSON request bodies for order sync, route change, destination change and order messages,
 * and posts them in the background through the SyncDelegateImpl job executor. The public methods
 * fill a JSONObject with a URL-encoded auth key, a random request id and epoch-second timestamps.
 * They then serialize it once and submit a Callable that resolves the endpoint URL and POSTs the
 * JSON with a fixed retry count. parseResponse turns the NetResponse into an ApiResult. A
 * Streams.Callback then logs it, reports the request event with the start time and body, and
 * passes status plus data-or-message to the listener if one is set. A JSON or encoding error is
 * printed, and the partly filled body is still sent.
 */
package com.tencent.map.lssupport.internal;

import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.map.lssupport.bean.MessageModel;
import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.bean.TLSBRoute;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.constant.ErrorCode;
import com.tencent.map.lssupport.protocol.OrderManager;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.ConvertUtil;
import com.tencent.map.lssupport.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so every call depends only on its arguments and on the SyncDelegateImpl it is
 * given.
 */
public final class AdRenderer {

    public AdRenderer() {
    }

    private static ApiResult toApiResult(NetResponse response) {
        return parseResponse(response);
    }

    /**
     * Builds an order-sync body from explicit parameters rather than from OrderManager state. For
     * example, with type=2, shareOrderId "S" and orderId "P", it sends orderid "S", driver_orderid
     * "S" and passenger_orderid "P". With type=1 it sends only orderid, and a status of 0 becomes
     * 1.
     */
    public final void syncOrder(final SyncDelegateImpl delegateImpl, final String shareOrderId, String orderId,
                          String accountId,
                          TLSLatlng userLatlng, String driverId, TLSLatlng driverLatlng, TLSLatlng getInLatlng, TLSLatlng getOffLatlng,
                          int status, int cartype, int type,
                          final SyncProtocol.OrderResultListener listener) {
        JSONObject jsonBody = new JSONObject();
        // The user id falls back to the driver id when no account id is given, so userid is filled
        // for driver-only calls too.
        String userId = TextUtils.isEmpty(accountId) ? driverId : accountId;
        try {
            // Encoding happens inside the try, so an encoding failure skips every field below and
            // posts an empty body.
            String key = URLEncoder.encode(delegateImpl.getAuthKey(), "UTF-8");
            jsonBody.put("reqid", UUID.randomUUID().toString());
            // reqtime and uptime come from separate clock reads, so they can differ by one second
            // at a boundary.
            jsonBody.put("reqtime", System.currentTimeMillis() / 1000);
            jsonBody.put("uptime", System.currentTimeMillis() / 1000);
            if(!TextUtils.isEmpty(shareOrderId)) {
                jsonBody.put("orderid", shareOrderId);
            } else {
                jsonBody.put("orderid", orderId);
            }

            // Any type other than 1 takes the carpool path and gets driver and passenger order ids
            // and seat counts. departure_time is sent as a string of epoch seconds, e.g.
            // now=1000000 gives "1000300".
            if(type != 1) {
                jsonBody.put("driver_orderid", shareOrderId);
                jsonBody.put("passenger_orderid", orderId);
                // departure time is five minutes from now
                jsonBody.put("departure_time", "" + (System.currentTimeMillis() / 1000 + 5 * 60));
                jsonBody.put("number_of_passenger", 1);
                jsonBody.put("capacity", 4);
                jsonBody.put("status", status);

            } else {
                // Only type 1 rewrites status 0 to 1; the other branch sends status unchanged,
                // including 0.
                if(status == 0) {
                    jsonBody.put("status", 1);
                } else {
                    jsonBody.put("status", status);
                }
            }

            jsonBody.put("driverid", driverId);
            jsonBody.put("driverdev", "dec1");
            jsonBody.put("driver_lnglat", ConvertUtil.toLngLatString(driverLatlng));
            jsonBody.put("userid", userId);
            jsonBody.put("userdev", "dec2");
            jsonBody.put("user_lnglat", ConvertUtil.toLngLatString(userLatlng));
            jsonBody.put("getin_lnglat", ConvertUtil.toLngLatString(getInLatlng));
            jsonBody.put("getin_poiname", "起点");
            jsonBody.put("getoff_poiid", "123");
            jsonBody.put("getoff_poiname", "终点");
            jsonBody.put("getoff_lnglat", ConvertUtil.toLngLatString(getOffLatlng));
            jsonBody.put("business_type", 1);
            jsonBody.put("city", "110000");
            jsonBody.put("type", type);
            jsonBody.put("cartype", cartype);

            // For status 3 the planned pickup point and the current time are reported as the
            // actual pickup.
            if(status == 3) {
                jsonBody.put("real_getin_lnglat", ConvertUtil.toLngLatString(getInLatlng));
                jsonBody.put("real_getin_time", System.currentTimeMillis() / 1000);
            }

            // The test environment expects the key under "apikey"; otherwise it goes under "key".
            if(delegateImpl.isTestEnv()) {
                jsonBody.put("apikey", key);
            } else {
                jsonBody.put("key", key);
            }

        } catch (JSONException | UnsupportedEncodingException e) {
            // The error is only printed, and execution continues to postOrderSync with whatever
            // fields were added before the failure.
            e.printStackTrace();
        }

        postOrderSync(delegateImpl, jsonBody, listener);
    }

    private void syncOrderSameId(final SyncDelegateImpl delegateImpl, String orderId, String accountId,
                                 TLSLatlng userLatlng, String driverId, TLSLatlng driverLatlng, TLSLatlng getInLatlng, TLSLatlng getOffLatlng,
                                 int status, int cartype, int type,
                                 final SyncProtocol.OrderResultListener listener) {
        syncOrder(delegateImpl, orderId, orderId, accountId, userLatlng, driverId, driverLatlng, getInLatlng, getOffLatlng, status, cartype, type, listener);
    }

    /**
     * Builds an order-sync body from the delegate's account and the OrderManager's current order
     * instead of explicit parameters. Extras are written last, so an extra such as {"status": 5}
     * overrides the status taken from OrderManager.
     */
    public final void syncOrderWithExtras(final SyncDelegateImpl delegateImpl, String orderId, Map<String, Object> extras, final SyncProtocol.OrderResultListener listener, OrderManager orderManager) {
        JSONObject jsonBody = new JSONObject();
        try {
            String key = URLEncoder.encode(delegateImpl.getAuthKey(), "UTF-8");
            if(delegateImpl.isTestEnv()) {
                jsonBody.put("apikey", key);
            } else {
                jsonBody.put("key", key);
            }
            jsonBody.put("reqid", UUID.randomUUID().toString());
            jsonBody.put("reqtime", System.currentTimeMillis() / 1000);
            jsonBody.put("uptime", System.currentTimeMillis() / 1000);
            //添加account_id对应的driverid或userid字段
            if (delegateImpl.account.getType() == TLSAccount.DRIVER.getType()) {
                jsonBody.put("driverid", delegateImpl.getAccountId());
                jsonBody.put("driverdev", delegateImpl.getDeviceId());
            } else if (delegateImpl.account.getType() == TLSAccount.PASSENGER.getType()) {
                jsonBody.put("userid", delegateImpl.getAccountId());
                jsonBody.put("userdev", delegateImpl.getDeviceId());
            }
            // "-1" is treated like an empty id, so orderid is omitted for it.
            if(!TextUtils.isEmpty(orderId) && !orderId.equals("-1")){
                jsonBody.put("orderid", orderId);
            }
            // Status is sent only when orderId is the order currently in use, so a sync for
            // another order carries no status.
            if(!TextUtils.isEmpty(orderId) && orderId.equals(orderManager.getUsingOrder().getOrderId())){
                jsonBody.put("status", orderManager.getOrderStatus());
            }
            // A non-zero order type adds driver_orderid, and for passengers also passenger_orderid
            // when a sub-order id exists.
            if(orderManager.getOrderType() != 0) {
                if(!TextUtils.isEmpty(orderId) && !orderId.equals("-1")){
                    jsonBody.put("driver_orderid", orderId);
                }
                if (delegateImpl.account.getType() == TLSAccount.PASSENGER.getType() && !TextUtils.isEmpty(orderManager.getSubOrderId())) {
                    jsonBody.put("passenger_orderid", orderManager.getSubOrderId());
                }
            }

            //type字段添加
            int currentOrderType = orderManager.getOrderType();
            // Maps order type and role to the wire type: 1 gives 2 for a driver and 3 for a
            // passenger; 2 gives 4 for a driver and 5 for a passenger. For order types 1 and 2, an
            // account of neither role gets no type key at all.
            switch (currentOrderType) {
                case 1:
                    if (delegateImpl.account.getType() == TLSAccount.DRIVER.getType()) {
                        jsonBody.put("type", 2);
                    } else if (delegateImpl.account.getType() == TLSAccount.PASSENGER.getType()) {
                        jsonBody.put("type", 3);
                    }
                    break;
                case 2:
                    if (delegateImpl.account.getType() == TLSAccount.DRIVER.getType()) {
                        jsonBody.put("type", 4);
                    } else if (delegateImpl.account.getType() == TLSAccount.PASSENGER.getType()) {
                        jsonBody.put("type", 5);
                    }
                    break;
                // Order type 0 and any unlisted value send type 1 whatever the role.
                default:
                    jsonBody.put("type", 1);
                    break;
            }

            // Entries with a null value or an empty key are skipped; JSONObject.put replaces a
            // field of the same name.
            if(extras != null && extras.size() > 0) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    if(entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null){
                        jsonBody.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        postOrderSync(delegateImpl, jsonBody, listener);
    }

    /**
     * Shared sender for both sync variants. The start time is taken before submitJob, so the
     * reported request time includes queueing. The serialized body is captured by both the job and
     * the callback, so the reported body matches what was posted. Logging and event reporting
     * happen even when listener is null.
     */
    private void postOrderSync(final SyncDelegateImpl delegateImpl, JSONObject jsonBody, final SyncProtocol.OrderResultListener listener) {
        final String body = jsonBody.toString();
        Logger.devLog(delegateImpl.account,"[ORDER_SYNC][REQ]:" + body);
        final long currentTimeMillis = System.currentTimeMillis();
        delegateImpl.submitJob(new Callable<ApiResult>() {
            @Override
            public ApiResult call() throws Exception {
                // The URL is resolved inside the job, on the executor's thread, and again in the
                // callback for reporting.
                String url = delegateImpl.resolveUrl(ApiUrls.ORDER_SYNC_URL, "ordersync");
                Logger.devLog(delegateImpl.account,"url: " + url);
                // body.getBytes() uses the platform default charset, which is UTF-8 on Android.
                // Sync requests use 3 retries; the change endpoints below use 2.
                return parseResponse(delegateImpl.getSDKNetwork()
                        .newBuilder()
                        .secretKey(delegateImpl.getSecretKey())
                        .url(url)
                        .postData(body.getBytes())
                        .header("Content-Type", "application/json")
                        .retryNum(3)
                        .build()
                        .doRequest(NetRequest.NetMethod.POST));
            }
        }, new Streams.Callback<ApiResult>() {
            @Override
            public void callback(ApiResult result) {
                Logger.devLog(delegateImpl.account,"[ORDER_SYNC][RESP]:" + result);
                // Success for reporting means a parsed status of 0; a failed transport uses the
                // HTTP status code instead.
                delegateImpl.reportLsRequestEvent(currentTimeMillis, delegateImpl.resolveUrl(ApiUrls.ORDER_SYNC_URL, "ordersync"), "ORDER_SYNC", result.status == 0, result.message, body, result.toString(), "");
                if (listener == null) return;
                listener.onResult(result.status, result.getDataOrMessage());
            }
        });
    }

    /**
     * Asks the order-change endpoint to switch the order to the given route. Invalid input is
     * reported to the listener right away, with the error text plus a suffix, and nothing is sent;
     * with no listener the call does nothing.
     */
    public final void changeOrderRoute(final SyncDelegateImpl delegateImpl, final TLSBOrder orderId, TLSBRoute route, final SyncProtocol.OrderResultListener listener) {
        if (orderId == null || !orderId.available() || route == null || !route.available()) {
            ErrorCode error = ErrorCode.REQUEST_PARAMS_VALUE_BAD;
            if (listener != null) {
                listener.onResult(error.getCode(), error.getMessage() + "参数异常");
            }
            return;
        }

        JSONObject jsonobject = new JSONObject();
        // The start time here is taken before the body is built, unlike the destination change,
        // which takes it after.
        final long currentTimeMillis = System.currentTimeMillis();
        try {
            String key = URLEncoder.encode(delegateImpl.getAuthKey(), "UTF-8");
            if(delegateImpl.isTestEnv()) {
                jsonobject.put("apikey", key);
            } else {
                jsonobject.put("key", key);
            }
            jsonobject.put("reqid", UUID.randomUUID().toString());
            // reqtime is cast to int, which holds epoch seconds only up to Integer.MAX_VALUE.
            jsonobject.put("reqtime", (int) (System.currentTimeMillis() / 1000));
            jsonobject.put("account_type", delegateImpl.account.getType());
            jsonobject.put("account_id", delegateImpl.getAccountId());
            jsonobject.put("orderid", orderId.getOrderId());
            jsonobject.put("routeid", route.getRouteId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String body = jsonobject.toString();
        Logger.devLog(delegateImpl.account,"[ORDER_CHANGE_ROUTE][REQ]:" + body);
        delegateImpl.submitJob(new Callable<ApiResult>() {
            @Override
            public ApiResult call() throws Exception {
                String url = delegateImpl.resolveUrl(ApiUrls.ORDER_CHANGE_URL, "orderchange");
                Logger.devLog(delegateImpl.account,"url: " + url);
                return parseResponse(delegateImpl.getSDKNetwork()
                        .newBuilder()
                        .secretKey(delegateImpl.getSecretKey())
                        .url(url)
                        .postData(body.getBytes())
                        .header("Content-Type", "application/json")
                        .retryNum(2)
                        .build()
                        .doRequest(NetRequest.NetMethod.POST));
            }
        }, new Streams.Callback<ApiResult>() {
            @Override
            public void callback(ApiResult result) {
                Logger.devLog(delegateImpl.account,"[ORDER_CHANGE_ROUTE][RESP]:" + result);
                delegateImpl.reportLsRequestEvent(currentTimeMillis, delegateImpl.resolveUrl(ApiUrls.ORDER_CHANGE_URL, "orderchange"), "ORDER_CHANGE_ROUTE", result.status == 0, result.message, body, result.toString(), "");
                if (listener == null) return;
                listener.onResult(result.status, result.getDataOrMessage());
            }
        });
    }


    /**
     * Changes the pickup or drop-off point of an order through the order-change endpoint. Which
     * point is changed depends on the order's status; the listener receives the key error without
     * any suffix when validation fails.
     */
    public final void changeOrderDestination(final SyncDelegateImpl delegateImpl, final TLSBOrder orderId, TLSLatlng latlng, final SyncProtocol.OrderResultListener listener) {
        if (orderId == null || !orderId.available() || latlng == null) {
            ErrorCode error = ErrorCode.REQUEST_PARAMS_KEY_BAD;
            if (listener != null) {
                listener.onResult(error.getCode(), error.getMessage());
            }
            return;
        }
        JSONObject jsonobject = new JSONObject();
        try {
            String key = URLEncoder.encode(delegateImpl.getAuthKey(), "UTF-8");
            if(delegateImpl.isTestEnv()) {
                jsonobject.put("apikey", key);
            } else {
                jsonobject.put("key", key);
            }
            jsonobject.put("reqid", UUID.randomUUID().toString());
            jsonobject.put("reqtime", (int) (System.currentTimeMillis() / 1000));
            jsonobject.put("account_type", delegateImpl.account.getType());
            jsonobject.put("account_id", delegateImpl.getAccountId());
            jsonobject.put("orderid", orderId.getOrderId());
            JSONObject jsonobjectInner = new JSONObject();
            if (orderId.getOrderStatus() == 3) { //修改的是终点
                jsonobjectInner.put("getoff_lnglat", ConvertUtil.toLngLatString(latlng));
                // An empty POI name is replaced by a fixed placeholder string so the field is
                // never blank.
                jsonobjectInner.put("getoff_poiname", TextUtils.isEmpty(latlng.getPoiName()) ? "未知" : latlng.getPoiName());
                // If getPoiId() returns null, JSONObject.put removes the key instead of storing
                // null.
                jsonobjectInner.put("getoff_poiid", latlng.getPoiId());
                jsonobject.put("get_off", jsonobjectInner);
            } else if (orderId.getOrderStatus() == 2) { //修改的是起点
                jsonobjectInner.put("getin_lnglat", ConvertUtil.toLngLatString(latlng));
                jsonobjectInner.put("getin_poiname", TextUtils.isEmpty(latlng.getPoiName()) ? "未知" : latlng.getPoiName());
                jsonobjectInner.put("getin_poiid", latlng.getPoiId());
                // A status other than 2 or 3 adds neither get_in nor get_off, yet the request is
                // still posted with only the order fields.
                jsonobject.put("get_in", jsonobjectInner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String body = jsonobject.toString();
        Logger.devLog(delegateImpl.account,"[ORDER_CHANGE_DEST][REQ]:" + body);
        final long currentTimeMillis = System.currentTimeMillis();
        delegateImpl.submitJob(new Callable<ApiResult>() {
            @Override
            public ApiResult call() throws Exception {
                String url = delegateImpl.resolveUrl(ApiUrls.ORDER_CHANGE_URL, "orderchange");
                Logger.devLog(delegateImpl.account,"url: " + url);
                return parseResponse(delegateImpl.getSDKNetwork()
                        .newBuilder()
                        .secretKey(delegateImpl.getSecretKey())
                        .url(url)
                        .postData(body.getBytes())
                        .header("Content-Type", "application/json")
                        .retryNum(2)
                        .build()
                        .doRequest(NetRequest.NetMethod.POST));
            }
        }, new Streams.Callback<ApiResult>() {
            @Override
            public void callback(ApiResult result) {
                Logger.devLog(delegateImpl.account,"[ORDER_CHANGE_DEST][RESP]:" + result);
                delegateImpl.reportLsRequestEvent(currentTimeMillis, delegateImpl.resolveUrl(ApiUrls.ORDER_CHANGE_URL, "orderchange"), "ORDER_CHANGE_DEST", result.status == 0, result.message, body, result.toString(), "");
                if (listener == null) return;
                listener.onResult(result.status, result.getDataOrMessage());
            }
        });
    }

    /**
     * Posts chat-style messages for an order to the same order-change endpoint. Unlike the other
     * methods, it sends the key under "key" even in the test environment. Its response handling is
     * delegated to OrderChangeMessageCallback, which reports under its own event name.
     */
    private void sendOrderMessage(final SyncDelegateImpl delegateImpl, final TLSBOrder orderId, MessageModel messageModel, final SyncProtocol.OrderResultListener listener) {
        if (orderId == null || !orderId.available() || messageModel == null) {
            ErrorCode error = ErrorCode.REQUEST_PARAMS_VALUE_BAD;
            if (listener != null) {
                listener.onResult(error.getCode(), error.getMessage() + "参数异常");
            }
            return;
        }

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("key", URLEncoder.encode(delegateImpl.getAuthKey(), "UTF-8"));
            jsonobject.put("reqid", UUID.randomUUID().toString());
            jsonobject.put("reqtime", (int) (System.currentTimeMillis() / 1000));
            jsonobject.put("account_type", delegateImpl.account.getType());
            jsonobject.put("account_id", delegateImpl.getAccountId());
            jsonobject.put("orderid", orderId.getOrderId());
            jsonobject.put("messages", messageModel.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String body = jsonobject.toString();
        Logger.devLog(delegateImpl.account,"[ORDER_CHANGE_ROUTE][REQ]:" + body);
        final long currentTimeMillis = System.currentTimeMillis();
        // The callback object captures the same start time and body as the job, mirroring the
        // anonymous callbacks above.
        delegateImpl.submitJob(new Callable<ApiResult>() {
            @Override
            public ApiResult call() throws Exception {
                String url = delegateImpl.resolveUrl(ApiUrls.ORDER_CHANGE_URL, "orderchange");
                Logger.devLog(delegateImpl.account,"url: " + url);
                return parseResponse(delegateImpl.getSDKNetwork()
                        .newBuilder()
                        .secretKey(delegateImpl.getSecretKey())
                        .url(url)
                        .postData(body.getBytes())
                        .header("Content-Type", "application/json")
                        .retryNum(2)
                        .build()
                        .doRequest(NetRequest.NetMethod.POST));
            }
        }, new OrderChangeMessageCallback(this, delegateImpl, currentTimeMillis, body, listener));
    }

    /**
     * Converts a network response into an ApiResult. For example,
     * {"status":0,"message":"ok","data":{"a":1}} gives status 0, message "ok" and data
     * "{\"a\":1}". A response that is not available takes the HTTP status code, and its message is
     * replaced by the error body text when one exists.
     */
    public static ApiResult parseResponse(NetResponse response) {
        ApiResult result = new ApiResult();
        byte[] body = response.getDataBody().rawData();
        // A null body becomes "", which the JSONObject constructor rejects, so an available but
        // empty response ends as a decode error.
        String data = body != null ? new String(body) : "";
        if (response.available()) {
            try {
                JSONObject object = new JSONObject(data);
                // A missing status field yields -1, the same value as the ApiResult default, so it
                // never counts as success.
                result.status = object.optInt("status", -1);
                result.message = object.optString("message", "");
                // Only an object under "data" is kept; an array, a string or a missing field
                // leaves data null, so the message is returned instead.
                JSONObject dataObject = object.optJSONObject("data");
                if (dataObject != null) {
                    result.data = dataObject.toString();
                }
            } catch (JSONException e) {
                // The decode error code replaces the status, and the parser's text is appended to
                // the error message for logging.
                ErrorCode error = ErrorCode.RESPONSE_DATA_DECODE_BAD;
                result.status = error.getCode();
                result.message = error.getMessage() + e.getMessage();
            }
        } else {
            result.status = response.getStatusCode();
            result.message = response.getDataBody().exception().getMessage();
            byte[] errData = response.getDataBody().errorData();
            if (errData != null) {
                result.message = new String(errData);
            }
        }
        return result;
    }

    /**
     * Result of one request, filled only by parseResponse through its package-private fields; the
     * private constructor keeps creation inside AdRenderer.
     */
    public static final class ApiResult {
        int status = -1;
        String message = "";
        String data;

        private ApiResult() {
        }

        /**
         * Listeners get the data JSON when present and non-empty, else the message, so success and
         * failure share one string argument.
         */
        public final String getDataOrMessage() {
            return !TextUtils.isEmpty(data) ? data : message;
        }

        @Override
        public final String toString() {
            // A null data field prints as the text null.
            final StringBuffer sb = new StringBuffer("Result{");
            sb.append("status=").append(status);
            sb.append(", message='").append(message).append('\'');
            sb.append(", data='").append(data).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

}
