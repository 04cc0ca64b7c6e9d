/*
 * Holds one account's configuration and credentials, fans protocol events out to registered
 * listeners, and serves as the shared context handed to the request helpers. Requests are built as
 * JSON and run through submitJob on the SDK's highly concurrent worker, and their results come
 * back on the Android main thread through runOnMainThread. Listeners live in a copy-on-write set.
 * getListeners filters that set by interface type, and the notify methods loop over the filtered
 * list. removeListeners parks every listener in a paused set, and restoreListeners moves them
 * back. Device id and auth key fall back to ApiKeys defaults when the configured values are empty.
 */
package com.tencent.map.lssupport.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.Job;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.map.lssupport.bean.MessageModel;
import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.bean.TLSBPosition;
import com.tencent.map.lssupport.bean.TLSBRoute;
import com.tencent.map.lssupport.bean.TLSConfigPreference;
import com.tencent.map.lssupport.bean.TLSDWayPointInfo;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.constant.ErrorCode;
import com.tencent.map.lssupport.protocol.OrderManager;
import com.tencent.map.lssupport.protocol.RouteManager;
import com.tencent.map.lssupport.protocol.SyncDelegate;
import com.tencent.map.lssupport.protocol.SyncProtocol.IChangeOriginPointListener;
import com.tencent.map.lssupport.protocol.SyncProtocol.IChangeOriginPointResultListener;
import com.tencent.map.lssupport.protocol.SyncProtocol.IConfigOfServiceListener;
import com.tencent.map.lssupport.protocol.SyncProtocol.IPullLsInfoListener;
import com.tencent.map.lssupport.protocol.SyncProtocol.IPushPositionsListener;
import com.tencent.map.lssupport.protocol.SyncProtocol.IPushRouteListener;
import com.tencent.map.lssupport.protocol.SyncProtocol.ISortedWayPointsListener;
import com.tencent.map.lssupport.protocol.SyncProtocol.OnChangedDestinationNotifyListener;
import com.tencent.map.lssupport.protocol.SyncProtocol.OnDestinationChangeResultListener;
import com.tencent.map.lssupport.protocol.SyncProtocol.OnRouteSelectResultListener;
import com.tencent.map.lssupport.protocol.SyncProtocol.OrderResultListener;
import com.tencent.map.lssupport.protocol.SyncProtocol.PullInfoListener;
import com.tencent.map.lssupport.utils.Logger;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SyncDelegate 接口代理
 */
public final class SyncDelegateImpl implements SyncDelegate {

    /**
     * 主线程执行
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copied once from TLSConfigPreference in the constructor, so later changes to that preference
     * object are not seen by this instance.
     */
    private final String accountId, deviceId, authKey, secretKey;
    private final boolean allTimeLocation;

    /**
     * A copy-on-write set, so getListeners iterates a stable snapshot while other threads add or
     * remove listeners. Set semantics collapse duplicate registrations by equals.
     */
    final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final LsSyncManager serverConfig;
    private final LocalOverrides localOverrides;
    private final boolean trafficLightCountDownEnabled;
    public final TLSAccount account;
    private final int searchCacheSize;

    /**
     * Starts as an empty LatLng and is replaced through setCurrentLatLng. Its only reader here is
     * reportLsRequestEvent, which stamps its latitude and longitude on each request event.
     */
    private LatLng currentLatLng = new LatLng();

    Context context;

    private boolean isDriverAccount() {
        return account.getType() == 1;
    }

    private boolean isPassengerAccount() {
        return account.getType() == 2;
    }

    private int getAccountType() {
        return account.getType();
    }

    private TLSAccount getAccount() {
        return account;
    }

    /**
     * A plain HashSet filled by removeListeners and drained by restoreListeners. Unlike listeners,
     * it is not a concurrent collection.
     */
    final Set<Listener> pausedListeners = new HashSet<>();

    SDKNetwork sdkNetwork;
    SDKJobs sdkJobs;

    @Override
    public final void setCurrentLatLng(LatLng latLng) {
        this.currentLatLng = latLng;
    }

    /**
     * Every preference value is read here, including account id, device id, keys, the location and
     * traffic-light flags and the search cache size. The network and job services are kept for
     * getSDKNetwork and submitJob.
     */
    public SyncDelegateImpl(Context context, TLSAccount account, TLSConfigPreference TLSConfigPreference,
                            LsSyncManager serverConfig, LocalOverrides localOverrides,
                            SDKNetwork sdkNetwork, SDKJobs sdkJobs) {
        this.context = context;
        this.account = account;
        this.accountId = TLSConfigPreference.getAccountId();
        this.deviceId = TLSConfigPreference.getDeviceId();
        this.authKey = TLSConfigPreference.getKey();
        this.secretKey = TLSConfigPreference.getSecretKey();
        this.serverConfig = serverConfig;
        this.localOverrides = localOverrides;
        this.allTimeLocation = TLSConfigPreference.isAllTimeLocation();
        this.trafficLightCountDownEnabled = TLSConfigPreference.trafficLightCountDownEnabled();
        this.searchCacheSize = TLSConfigPreference.getSearchCarRouteCacheSize();
        this.sdkNetwork = sdkNetwork;
        this.sdkJobs = sdkJobs;
    }

    @Override
    public final boolean trafficLightCountDownEnabled() {
        return trafficLightCountDownEnabled;
    }

    /**
     * Each notify method picks its targets through getListeners, so any registered object that
     * implements the matching interface is called, on whatever thread invoked the notify method.
     */
    private void notifyPushRouteSuccess() {
        Logger.usrLog(account, "notifyPushRouteSuccess");
        List<IPushRouteListener> list = getListeners(IPushRouteListener.class);
        for (IPushRouteListener listener : list) {
            listener.onPushRouteSuc();
        }
    }

    /**
     * Public so that request callbacks can report route-push failures. reportError also routes its
     * errors through here.
     */
    public final void notifyPushRouteFail(int code, String msg) {
        Logger.errLog(account, "notifyPushRouteFail：[" + String.valueOf(code) + "]" + msg);
        List<IPushRouteListener> list = getListeners(IPushRouteListener.class);
        for (IPushRouteListener listener : list) {
            listener.onPushRouteFail(code, msg);
        }
    }

    private void notifyPushPositionSuccess() {
        List<IPushPositionsListener> list = getListeners(IPushPositionsListener.class);
        Logger.usrLog(account, "notifyPushPositionSuccess:" + list);
        for (IPushPositionsListener listener : list) {
            listener.onPushPositionSuc();
        }
    }

    private void notifyPushPositionFail(int code, String msg) {
        Logger.errLog(account, "notifyPushPositionFail：[" + String.valueOf(code) + "]" + msg);
        List<IPushPositionsListener> list = getListeners(IPushPositionsListener.class);
        for (IPushPositionsListener listener : list) {
            listener.onPushPositionFail(code, msg);
        }
    }

    private void notifyPullInfo(final TLSBOrder order, final RouteManager routeInfo,
                                        final List<TLSBPosition> list, final List<MessageModel> msgs) {
        List<PullInfoListener> list1 = getListeners(PullInfoListener.class);
        Logger.usrLog(account, "notifyPullInfo:[" + order + "][" + routeInfo + "][" + list + "][" + list1 + "][" + msgs + "]");

        for (PullInfoListener listener : list1) {
            listener.onPullInfoWith(order, routeInfo, list, msgs);
        }
    }

    @Override
    public final SDKNetwork getSDKNetwork() {
        return sdkNetwork;
    }

    /**
     * Runs the callable on the HighlyConcurrent worker. Only the Completed state forwards a
     * result: the result is read on the worker and then delivered to the callback through
     * runOnMainThread. Any other state reported to the listener produces no callback, and a null
     * callback makes completion a no-op.
     */
    public final <T> void submitJob(Callable<T> method, final Streams.Callback<T> c) {
        sdkJobs.newJob(method, new Job.Listener() {
            @Override
            public <V> void onState(final Job<V> job, Job.State state) {
                if (state == Job.State.Completed) {
                    final V result = job.getResult();
                    // The result is captured in a final local before posting, so the main-thread
                    // runnable does not need the job object.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (c != null) {
                                c.callback(result);
                            }
                        }
                    });
                }
            }
        }).postTo(JobWorker.Type.HighlyConcurrent);
    }

    @Override
    public final int getSearchCacheSize() {
        return searchCacheSize;
    }

    @Override
    public final void addListener(Listener listener) {
        Logger.usrLog(account, "addListener:" + listener);
        // CopyOnWriteArraySet appends on add. Removing first moves an already registered listener
        // to the end of the iteration order, so a re-added listener is notified last instead of
        // keeping its old position.
        listeners.remove(listener); // 删除可能多次add
        listeners.add(listener);
    }

    /**
     * 设置多个监听器
     */
    @Override
    public final void addListeners(List<? extends Listener> list) {
        // Unlike addListener, existing members keep their position, duplicates are skipped and
        // nothing is logged.
        listeners.addAll(list);
    }

    @Override
    public final void removeListener(Listener listener) {
        Logger.usrLog(account, "removeListener:" + listener);
        listeners.remove(listener);
    }

    @Override
    public final void removeListeners() {
        // Listeners are copied into pausedListeners before the clear, so restoreListeners can
        // bring them back. A second call in a row adds nothing new, because listeners is already
        // empty, and the first batch stays parked.
        pausedListeners.addAll(listeners);
        Logger.usrLog(account, "removeListeners:" + pausedListeners.size());
        listeners.clear();
    }

    @Override
    public final <L extends Listener> List<L> getListeners(Class<L> cls) {
        List<L> ls = new ArrayList<>();
        for (Listener listener : listeners) {
            if (listener != null && cls.isAssignableFrom(listener.getClass())) {
                //noinspection unchecked
                ls.add((L) listener);
            }
        }
        return ls;
    }

    /**
     * Parked listeners are merged back in addition to any that were added while paused. Set
     * semantics drop duplicates, and the paused set is emptied afterwards.
     */
    private void restoreListeners() {
        Logger.usrLog(account, "restoreListeners:" + pausedListeners.size());
        listeners.addAll(pausedListeners);
        pausedListeners.clear();
    }

    @Override
    public final boolean isTestEnv() {
        return NotificationCenter.testEnv;
    }

    public static String getConfigUrl() {
        return ApiKeys.configUrl;
    }

    public static String getPositionUrl() {
        return ApiKeys.positionUrl;
    }

    /**
     * The URL is replaced only when both config objects exist, netConfigEnabled is true and
     * localOverrides.urls has a non-empty entry for the group. For example, a group mapped to an
     * empty string still returns the url argument unchanged.
     */
    public final String resolveUrl(String url, String urlGroupName) {
        if (this.serverConfig != null && this.localOverrides != null &&
                this.serverConfig.netConfigEnabled &&
                this.localOverrides.urls.containsKey(urlGroupName)) {
            String tmp = this.localOverrides.urls.get(urlGroupName);
            if (!TextUtils.isEmpty(tmp)) {
                url = tmp;
            }
        }
        return url;
    }

    public final String getDeviceId() {
        // A null or empty configured id falls back to ApiKeys.deviceId.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return ApiKeys.deviceId;
    }

    @Override
    public final String getAccountId() {
        return accountId;
    }

    @Override
    public final String getAuthKey() {
        // A null or empty configured key falls back to ApiKeys.authKey.
        if (!TextUtils.isEmpty(authKey)) {
            return authKey;
        }
        return ApiKeys.authKey;
    }

    @Override
    public final String getSecretKey() {
        return secretKey;
    }

    public static void runOnMainThread(Runnable r) {
        // On the main thread the runnable executes synchronously, before this method returns. From
        // any other thread it is posted to mainHandler and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
            r.run();
        else mainHandler.post(r);
    }

    /**
     * The ConfigPuller carries the listener into the callback. Common params come from
     * JsonParamBuilder, and the request time is captured before submission.
     */
    private void pullConfig(IConfigOfServiceListener listener) {
        ConfigPuller puller = new ConfigPuller();
        puller.listener = listener;

        JSONObject jsonObject = JsonParamBuilder.buildCommonParams(this);
        String json = jsonObject.toString();
        long reqTime = System.currentTimeMillis();
        Logger.devLog(account, "[PULL_CONFIG][REQ]:" + json);

        // The request runs on the worker. The callback then receives the puller, this delegate,
        // the start time and the request JSON on the main thread.
        submitJob(new PullConfigRequest(puller, this, json), new PullConfigCallback(puller, this, reqTime, json));
    }

    private void uploadPositions(List<OrderPositions> positions, long msgId, LsSyncManager.PositionsPushCallback callback) {
        LocationUploader uploader = new LocationUploader();
        uploader.listener = callback;
        uploader.uploadLocations(this, positions, msgId);
    }

    private void pushRoute(final OrderRoute or, List<OrderRoute> list, long msgId, IPushRouteListener listener) {
        RouteUploader uploader = new RouteUploader();
        // A null order-route pair, or a null order or route inside it, returns silently, and the
        // listener is not notified.
        if (or == null || or.order == null || or.route == null) {
            return;
        }

        // The parameters are built twice from the same inputs: the variant with the flag set to
        // false is sent, and the variant with the flag set to true is the one logged and handed to
        // the callback.
        JSONObject jsonParams = JsonParamBuilder.buildOrderParams(this, or, list, msgId, false);
        JSONObject logParams = JsonParamBuilder.buildOrderParams(this, or, list, msgId, true);
        // If either build yields null, the caller's listener receives code 1004 directly, without
        // going through the registered IPushRouteListener set.
        if (jsonParams == null || logParams == null) {
            if (listener != null) {
                listener.onPushRouteFail(1004, "dataToPush null");
            }
            return;
        }
        String json = jsonParams.toString();
        String logstr = logParams.toString();
        long reqTime = System.currentTimeMillis();
        Logger.devLog(account, "[UPLOAD_ROUTE][REQ]:" + logstr);
        submitJob(new RouteUploadRequest(uploader, this, json), new RouteUploadCallback(uploader, this, reqTime, logstr, listener));
    }

    private void selectRoute(TLSBOrder order, TLSBRoute route, final OnRouteSelectResultListener listener) {
        // The caller's listener is wrapped in a RouteSelectAdapter so that it can receive the
        // helper's generic code and message result.
        new OrderProtocolHelper().changeOrderRoute(this, order, route, new RouteSelectAdapter(this, listener));
    }

    private void sortWayPoints(TLSAccount account, TLSLatlng fromPoi, TLSLatlng destPoi, List<TLSDWayPointInfo> wayPoints, ISortedWayPointsListener listener) {
        new SortedWayRequester().requestSortedWays(this, account, fromPoi, destPoi, wayPoints, listener);
    }

    private void changeOriginPoint(TLSBOrder order, TLSLatlng newLatlng, final IChangeOriginPointListener listener) {
        // The result of the helper call is routed through ChangeOriginPointAdapter, which forwards
        // it to the origin-point listener.
        new OrderProtocolHelper().changeOrderDestination(this, order, newLatlng, new ChangeOriginPointAdapter(this, listener));
    }

    private void changeDestination(TLSBOrder order, TLSLatlng destPoi, final OnDestinationChangeResultListener listener) {
        new OrderProtocolHelper().changeOrderDestination(this, order, destPoi, new DestinationChangeAdapter(this, listener));
    }

    /**
     * Sends a route-change message for an order. The outcome always reaches the caller's listener
     * through resultListener, either from the job callback or synchronously here when validation
     * fails.
     */
    @Override
    public final void orderChange(TLSBOrder order, MessageModel messages, final OnRouteSelectResultListener listener) {
        OrderProtocolHelper helper = new OrderProtocolHelper();
        // Code 0 maps to onRouteSelectSuccess, and any other code to onRouteSelectFail. A null
        // listener makes every outcome a no-op.
        OrderResultListener resultListener = new OrderResultListener() {
            @Override
            public void onResult(int code, String msg) {
                if (listener == null) {
                    return;
                } else if (code == 0) {
                    listener.onRouteSelectSuccess();
                } else {
                    listener.onRouteSelectFail(code, msg);
                }
            }
        };
        // The request is sent only when the order is non-null, reports available() and messages is
        // non-null. Otherwise it falls through to the REQUEST_PARAMS_VALUE_BAD result below.
        if (order != null && order.available() && messages != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key", URLEncoder.encode(getAuthKey(), "UTF-8"));
                jsonObject.put("reqid", UUID.randomUUID().toString());
                // Seconds since the epoch, truncated: 5,999 ms becomes 5.
                jsonObject.put("reqtime", (int) (System.currentTimeMillis() / 1000L));
                jsonObject.put("account_type", account.getType());
                jsonObject.put("account_id", getAccountId());
                jsonObject.put("orderid", order.getOrderId());
                jsonObject.put("messages", messages.toJson());
            } catch (Exception e) {
                // A failed put is only printed. The partly filled object is still serialized and
                // sent below.
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            Logger.devLog(account, "[ORDER_CHANGE_ROUTE][REQ]:" + json);
            long reqTime = System.currentTimeMillis();
            submitJob(new OrderChangeRequest(helper, this, json), new OrderChangeCallback(helper, this, reqTime, json, resultListener));
            return;
        }
        // Parameter failures are reported synchronously on the caller's thread, with the suffix
        // appended to the error code's message.
        ErrorCode errorCode = ErrorCode.REQUEST_PARAMS_VALUE_BAD;
        resultListener.onResult(errorCode.getCode(), errorCode.getMessage() + "参数异常");
    }

    /**
     * Unpacks the ErrorCode into its numeric code and message and sends them to every
     * OnDestinationChangeResultListener.
     */
    public final void notifyChangeDestFail(ErrorCode code) {
        final int errCode = code.getCode();
        final String errMsg = code.getMessage();
        Logger.errLog(account, "notifyChangeDestFail：[" + String.valueOf(code) + "]" + errMsg);
        List<OnDestinationChangeResultListener> list = getListeners(OnDestinationChangeResultListener.class);
        for (OnDestinationChangeResultListener listener : list) {
            listener.onDestinationChangeResult(errCode, errMsg);
        }
    }

    private void notifyPullInfoSuccess(String rawData) {
        List<IPullLsInfoListener> list = getListeners(IPullLsInfoListener.class);
        Logger.usrLog(account, "notifyPullInfoSuccess:" + list);
        for (IPullLsInfoListener listener : list) {
            listener.onPullLsInfoSuc(rawData);
        }
    }

    private void notifyPullInfoFail(int code, String msg) {
        Logger.errLog(account, "notifyPullInfoFail：[" + String.valueOf(code) + "]" + msg);
        List<IPullLsInfoListener> list = getListeners(IPullLsInfoListener.class);
        for (IPullLsInfoListener listener : list) {
            listener.onPullLsInfoFail(code, msg);
        }
    }

    private void createOrder(String orderId, String accountId, TLSLatlng startPoi, String name, TLSLatlng destPoi, TLSLatlng wayPois1, TLSLatlng wayPois2, int mode, int routeType, int busType, final OrderResultListener listener) {
        // The order id is passed twice, filling both id parameters of syncOrder. createOrderWithId
        // below passes a separately supplied second id instead.
        new OrderProtocolHelper().syncOrder(this, orderId, orderId, accountId, startPoi, name, destPoi, wayPois1, wayPois2, mode, routeType, busType, listener);
    }

    private void createOrderWithId(String orderId, String googleId, String accountId, TLSLatlng startPoi, String name, TLSLatlng destPoi, TLSLatlng wayPois1, TLSLatlng wayPois2, int mode, int routeType, int busType, final OrderResultListener listener) {
        new OrderProtocolHelper().syncOrder(this, orderId, googleId, accountId, startPoi, name, destPoi, wayPois1, wayPois2, mode, routeType, busType, listener);
    }

    private void sendOrderRequest(String caller, Map<String, Object> bodyParams, OrderResultListener listener, OrderManager helper) {
        new OrderProtocolHelper().syncOrderWithExtras(this, caller, bodyParams, listener, helper);
    }

    public final void pullLsInfo(LsInfoPuller puller, TLSBOrder order, long flagId, long lastpTime, long lastvTime, IPullLsInfoListener listener) {
        // The caller supplies the puller, and this delegate is passed in as its context.
        puller.pullLsInfo(this, order, flagId, lastpTime, lastvTime, listener);
    }

    /**
     * Errors are reported as route-push failures. A non-empty detail is wrapped in angle brackets
     * and appended: a code message "X" with detail "timeout" yields "X<timeout>". An empty detail
     * is appended unchanged.
     */
    private void reportError(ErrorCode code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msg = "<" + msg + ">";
        }
        notifyPushRouteFail(code.getCode(), code.getMessage() + msg);
    }

    /**
     * The new point and its time are passed unchanged to every IChangeOriginPointResultListener.
     */
    public final void notifyOriginPointChanged(TLSLatlng newLatlng, long newTime) {
        Logger.usrLog(account, "notifyOriginPointChanged:[" + newLatlng + "][" + newTime + "]");
        List<IChangeOriginPointResultListener> list = getListeners(IChangeOriginPointResultListener.class);
        for (IChangeOriginPointResultListener listener : list) {
            listener.onNewOriginPointNotify(newLatlng, newTime);
        }
    }

    public final void notifyDestChanged(TLSLatlng newLatlng, long newTime) {
        Logger.usrLog(account, "notifyDestChanged:[" + newLatlng + "][" + newTime + "]");
        List<OnChangedDestinationNotifyListener> list = getListeners(OnChangedDestinationNotifyListener.class);
        for (OnChangedDestinationNotifyListener listener : list) {
            listener.onNewDestinationNotify(newLatlng, newTime);
        }
    }

    /**
     * The three last message sequence numbers, for position, route and request, are passed through
     * unchanged to each config listener.
     */
    public final void notifyConfigSuccess(long lastPositionMsgSeq, long lastRouteMsgSeq, long lastRequestMsgSeq) {
        List<IConfigOfServiceListener> list = getListeners(IConfigOfServiceListener.class);
        Logger.usrLog(account, "notifyConfigSuccess:" + list);
        for (IConfigOfServiceListener listener : list) {
            listener.onPullConfigSuccess(lastPositionMsgSeq, lastRouteMsgSeq, lastRequestMsgSeq);
        }
    }

    public final void notifyConfigFail(int code, String msg) {
        Logger.errLog(account, "notifyConfigFail：[" + String.valueOf(code) + "]" + msg);
        List<IConfigOfServiceListener> list = getListeners(IConfigOfServiceListener.class);
        for (IConfigOfServiceListener listener : list) {
            listener.onPullConfigFail(code, msg);
        }
    }

    /**
     * Unlike notifyChangeDestFail, this takes a raw code and message, logs them at user level and
     * delivers success and failure alike.
     */
    public final void notifyChangeDestResult(int code, String msg) {
        List<OnDestinationChangeResultListener> list = getListeners(OnDestinationChangeResultListener.class);
        Logger.usrLog(account, "notifyChangeDestResult[" + String.valueOf(code) + "]:" + msg + "#" + list);
        for (OnDestinationChangeResultListener listener : list) {
            listener.onDestinationChangeResult(code, msg);
        }
    }

    @Override
    public final boolean isAllTimeLocation() {
        return allTimeLocation;
    }

    /**
     * Builds a request-event record and writes it to the Request log tag. Nothing is sent over the
     * network here.
     */
    public final void reportLsRequestEvent(long reqTime,
                                           String reqUrl,
                                           String reqName,
                                           boolean reqSucc,
                                           String reqMsg,
                                           String reqParam,
                                           String respParam,
                                           String ext) {
        // The response time is taken when this method is called, so the logged pair spans from
        // submission to this call. For example, a request time of 1,000 and a call at 1,250 span
        // 250 ms.
        long respTime = System.currentTimeMillis();

        JSONObject main = new JSONObject();

        try {
            main.put("type", "ls_req_event");

            JSONObject data = new JSONObject();
            {
                data.put("req_time", reqTime);
                data.put("resp_time", respTime);
                data.put("url", reqUrl);
                data.put("name", reqName);
                data.put("succ", reqSucc);
                data.put("msg", reqMsg);

                // Position comes from the last setCurrentLatLng value, or from the initial empty
                // LatLng if that was never called.
                data.put("lat", currentLatLng.getLatitude());
                data.put("lng", currentLatLng.getLongitude());

                data.put("req", reqParam);
                data.put("resp", respParam);
                data.put("ext", ext);
            }

            main.put("data", data);

        } catch (JSONException e) {
            // A JSON failure is only printed. Whatever was added before it is still logged below.
            e.printStackTrace();
        }

        // The success flag chooses the dev log for successful requests and the error log for
        // failed ones.
        if (reqSucc) {
            Logger.devLog(Logger.TLSLogTag.Request, account, main.toString());
        } else {
            Logger.errLog(Logger.TLSLogTag.Request, account, main.toString());
        }
    }
}
