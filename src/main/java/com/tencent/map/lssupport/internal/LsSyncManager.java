/*
 * Runs live sync for one account. It keeps pending and failed position caches, pull and push
 * timing, and route uploads, and drives them all through a main-looper Handler; each message code
 * selects config pull, periodic push, one-shot push, route upload or info pull. init builds the
 * SDK context, the request-sending delegate and the search client, then queues the first config
 * pull. start and stop switch the pull and push loops under one lock. Callback classes in this
 * package use the static accessors to change intervals, requeue pulls and park failed positions.
 */
package com.tencent.map.lssupport.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.tools.SDKFileFinder;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;
import com.tencent.gaya.framework.SDKBizObject;
import com.tencent.gaya.framework.SDKOptions;
import com.tencent.lbs.lib.BaseService;
import com.tencent.lbs.lib.jce.qmaplbs.BaseConfig;
import com.tencent.lbs.lib.jce.qmaplbs.LogBizType;
import com.tencent.lbs.lib.jce.qmaplbs.LogConfig;
import com.tencent.lbs.lib.logger.LBSLog;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.map.lssupport.BuildConfig;
import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.bean.TLSBPosition;
import com.tencent.map.lssupport.bean.TLSBRoute;
import com.tencent.map.lssupport.bean.TLSConfigPreference;
import com.tencent.map.lssupport.bean.TLSDWayPointInfo;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.constant.ErrorCode;
import com.tencent.map.lssupport.protocol.OrderManager;
import com.tencent.map.lssupport.protocol.OrderProtocol;
import com.tencent.map.lssupport.protocol.RouteManager;
import com.tencent.map.lssupport.protocol.SyncDelegate;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class LsSyncManager implements SyncProtocol {

    private static final int BIZ_TYPE = 8;
    /**
     * A failed position whose stored time is more than 30 minutes (1,800,000 ms) behind the clock
     * is dropped by removeExpiredOf.
     */
    private static final long EXPIRE_INTERVAL_MS = 30L * 60L * 1000L;
    /**
     * scheduleNextPull clamps pullInterval into these bounds to get its gap. For example, 10000
     * becomes 5000 and 1000 becomes 3000.
     */
    private static final long MIN_PULL_INTERVAL_MS = 3L * 1000L;
    private static final long MAX_PULL_INTERVAL_MS = 5L * 1000L;

    /**
     * sendMessageNow and sendMessageDelayed remove any queued message with the same code before
     * posting, so posting through them leaves at most one of each code waiting.
     */
    private static final int MSG_PULL_CONFIG = 0;
    private static final int MSG_PUSH_POSITION = 1;
    private static final int MSG_PUSH = 2;
    private static final int MSG_PUSH_NOW = 3;
    private static final int MSG_PULL = 4;

    /**
     * These are compared with TLSBOrder status. PICKUP gates the faster pull window and the
     * pick-up route check; RUNNING is required for destination changes.
     */
    static final int ORDER_STATUS_PICKUP = 2;
    static final int ORDER_STATUS_RUNNING = 3;

    private final SyncHost host;
    private final TLSAccount account;
    private SDKBizObject bizObject;

    public TencentSearch searchClient;

    public SyncDelegateImpl lsManager;

    private final OrderManager orderManager;

    private TLSConfigPreference config;
    private final RouteManager routeManager;
    private final LocalOverrides netConfigLoader;
    /**
     * Monitor that guards running, the intervals, the enable flags, config and the position caches
     * across caller threads and the main-looper handler.
     */
    private final byte[] lock = new byte[0];
    /**
     * Positions wait here for the next push. failedPositions holds batches whose push failed with
     * code 1001; they are merged back into the pending cache, at most MAX_BATCH_SIZE per order, on
     * later flushes.
     */
    private final OrderPositionCache pendingPositions = new OrderPositionCache();
    private final OrderPositionCache failedPositions = new OrderPositionCache();
    private PositionsPushCallback pushCallback;

    @Override
    public void destroy() {
        synchronized (lock) {
            // stop() runs before the managers are reset so the loops are cancelled and the order
            // listener removed first. The host hook runs after the lock is released.
            if (this.running) {
                stop();
            }
            this.routeManager.resetAll();
            this.orderManager.reset();
        }
        this.host.onDestroy();
    }

    private IPullLsInfoListener pullCallback;

    @Override
    public RouteManager getRouteManager() {
        return this.routeManager;
    }

    @Override
    public RouteManager.Editor getTLSBRoute() {
        return getRouteManager().editCurrent();
    }

    /**
     * The order listener is registered here and again by every start(), and stop() unregisters it.
     */
    public LsSyncManager(TLSAccount account, SyncHost host) {
        this.host = host;
        this.account = account;
        this.orderManager = new OrderManager(account);
        this.routeManager = new RouteManager(account);
        this.orderManager.registerChangedListener(orderChangedListener);
        this.netConfigLoader = new LocalOverrides(account);
    }

    @Override
    public void changeDestination(TLSLatlng destination) {
        // This is a reference comparison, so only the very object held as the current destination
        // is rejected here.
        if (destination == getRouteManager().getDestPosition()) {
            this.lsManager.notifyChangeDestFail(ErrorCode.REQUEST_PARAMS_VALUE_BAD);
            Logger.devLog(this.account, "与当前目的地一致");
            return;
        }
        // A change is only requested for an available order whose status is ORDER_STATUS_RUNNING.
        // In any other case the delegate reports REQUEST_ORDER_STATUS_BAD and nothing is sent.
        TLSBOrder order = getOrderManager().getUsingOrder();
        if (!order.available()) {
            this.lsManager.notifyChangeDestFail(ErrorCode.REQUEST_ORDER_STATUS_BAD);
            Logger.devLog(this.account, "订单信息异常时修改目的地");
            return;
        }
        if (order.getOrderStatus() != ORDER_STATUS_RUNNING) {
            this.lsManager.notifyChangeDestFail(ErrorCode.REQUEST_ORDER_STATUS_BAD);
            Logger.devLog(this.account, "非送驾态修改目的地");
            return;
        }
        Logger.devLog(this.account, "请求修改目的地");
        final SyncDelegateImpl lsManager = this.lsManager;
        final OnDestinationChangeResultListener resultListener = new OnDestinationChangeResultListener() {

            @Override
            public void onDestinationChangeResult(int errorCode, String answer) {
                Logger.devLog(account, "请求修改目的地完成[" + errorCode + "]" + answer);
                // This reads lsManager through the static accessor when the result arrives, not
                // the local copy captured above.
                getLsManager(LsSyncManager.this).notifyChangeDestResult(errorCode, answer);

            }

        };

        new OrderProtocolHelper().changeOrderDestination(lsManager, order, destination, new DestinationChangeAdapter(lsManager, resultListener));
    }

    @Override
    public void setPullTimeInterval(int timeInterval) {
        synchronized (lock) {
            // Zero or negative values are ignored. Otherwise seconds become milliseconds (5 gives
            // 5000), and a pull is posted at once so the schedule restarts from now.
            if (timeInterval <= 0) {
                return;
            }
            this.pullInterval = timeInterval * 1000L;
            if (this.pullEnabled) {
                sendMessageNow(MSG_PULL);
            }
        }
    }

    @Override
    public void setPushTimeInterval(int sec) {
        synchronized (lock) {
            if (sec <= 0) {
                return;
            }

            // The long literal keeps the product in long arithmetic, e.g. 3 gives 3000. Posting
            // MSG_PUSH restarts the push loop, which then requeues itself every pushInterval.
            this.pushInterval = sec * 1000L;

            Logger.devLog(this.account, "setPushTimeInterval: " + this.pushInterval);

            if (this.pushEnabled) {
                sendMessageNow(MSG_PUSH);
            }
        }
    }

    @Override
    public void reflux(final long timeBegin, final long timeEnd) {
        // Needs init() to have run, since bizObject is only set there. The reflux call runs on a
        // concurrent worker, and anything it throws is only printed.
        SDKJobs jobs = bizObject.getBizContext().getComponent(SDKJobs.class);
        jobs.newJob(new Runnable() {
            @Override
            public void run() {
                try {
                    LBSLog.reflux(LogBizType.SDK_LS, timeBegin, timeEnd);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }).postTo(JobWorker.Type.Concurrent);
    }

    @Override
    public OrderManager getOrderManager() {
        return orderManager;
    }

    /**
     * 是否启动推拉和业务处理
     */
    private boolean running = false;

    /**
     * 推送的配置频率
     */
    private long pushInterval = 5 * 1000L;

    /**
     * 拉取的配置频率
     */
    public long pullInterval = 5 * 1000L;

    /**
     * Offset taken from the config pull and added to every saved position time and to the base
     * time in requestLsInfo. It stays 0 until the config response arrives.
     */
    private long deltaTime = 0;

    /**
     * Both flags default to on. start() re-applies them, and flushPendingPositions and pullLsInfo
     * stop early when they are off.
     */
    private boolean pushEnabled = true;
    private boolean pullEnabled = true;

    /**
     * Bound to the main looper, so every branch below, and the network work it starts, runs on the
     * main thread whatever thread posted the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PULL_CONFIG: {
                    // The cancel after pullConfig drops any duplicate config-pull message that was
                    // queued meanwhile.
                    pullConfig();
                    cancelMessages(MSG_PULL_CONFIG);
                }
                break;
                case MSG_PUSH: {
                    // flushPendingPositions returns false only when push is disabled, which ends
                    // the loop. Otherwise the next push is queued pushInterval later, even when
                    // nothing was sent.
                    if (flushPendingPositions()) {
                        LsSyncManager.this.sendMessageDelayed(MSG_PUSH, getPushInterval());
                    }
                }
                break;
                case MSG_PUSH_NOW: {
                    // One-shot flush posted by stop() and uploadImmediately(). It never requeues
                    // itself.
                    if (flushPendingPositions()) {
                        cancelMessages(MSG_PUSH_NOW);
                    }
                }
                break;
                case MSG_PUSH_POSITION: {
                    Object object = msg.obj;
                    // A request without an order or route is dropped silently. After an upload,
                    // the cancel also drops any route request queued while this one was being
                    // handled.
                    if (object instanceof RouteUploadRequest) {
                        RouteUploadRequest request = (RouteUploadRequest) object;
                        OrderRoute route = RouteUploadRequest.getRoute(request);
                        if (route == null || route.order == null || route.route == null) {
                            return;
                        }
                        uploadRouteWithRelays(RouteUploadRequest.getRoute(request), RouteUploadRequest.getRelays(request));

                        cancelMessages(MSG_PUSH_POSITION);
                    }
                }
                break;
                case MSG_PULL: {
                    // MSG_PULL does not requeue itself here. The next pull is queued by
                    // scheduleNextPull, either from the pull callback or from pullLsInfo's early
                    // exits.
                    pullLsInfo();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Base time used by requestLsInfo. While it is 0, which is its value at first and after
     * stop(), the next pull recomputes it from the clock.
     */
    public long nextPullTime = 0L;

    private void pullConfig() {
        final SyncDelegateImpl manager = this.lsManager;
        // Without a delegate, that is before init has run, the config pull is skipped and not
        // retried.
        if (manager == null) {
            Logger.errLog(this.account, "pull config lsManager not init !!");
            return;
        }
        // The callback becomes the task listener and writes the returned push interval and delta
        // time back into this manager. The start time and body go to the response handler.
        ConfigPullCallback callback = new ConfigPullCallback(this);
        ConfigPullTask task = new ConfigPullTask();
        task.listener = callback;
        String body = RequestBuilder.buildConfigRequest(manager).toString();
        long currentTimeMillis = System.currentTimeMillis();
        Logger.devLog(manager.mTitle, "[PULL_CONFIG][REQ]:" + body);
        manager.sendRequest(new ConfigPullBody(task, manager, body),
                new ConfigPullResponseHandler(task, manager, currentTimeMillis, body));
    }

    @Override
    public boolean isRuning() {
        synchronized (lock) {
            return running;
        }
    }

    @Override
    public void init(Context context, TLSConfigPreference config) {
        // A null context or config makes init a silent no-op. lsManager then stays null, so
        // pullConfig and pullLsInfo skip their work.
        if (context == null || config == null) {
            return;
        }
        // SDK context for this account. The debuggable flag selects debug mode and also turns on
        // console and file logging.
        this.bizObject = new SDKBizObject(context,
                SDKOptions.GlobalOptions.create()
                        .mode(config.isDebuggable() ? SDKOptions.SDKMode.MODE_DEBUG : SDKOptions.SDKMode.MODE_RELEASE),
                SDKOptions.BizOptionsBuilder.create(BIZ_TYPE)
                        .loggerOptions(
                                com.tencent.gaya.foundation.api.comps.tools.logger.Logger.Companion.newOptions()
                                        .debuggable(config.isDebuggable())
                                        .console(config.isDebuggable())
                                        .headInfo("> 司乘SDK[" + account.name() + "]> 版本[" + DebugConfig.getVersion() + "]")
                                        .cache2file(config.isDebuggable(), "TSL", LogTags.SDK.name())
                        )
                        .infoOptions(
                                SDKInfo.Companion.newOptions()
                                        .buildInfo("3.5.1", BuildConfig.VERSION_CODE.intValue(), "release", "")
                        ))
        ;

        // Wires the static Logger to this SDK context's log and job components, so the log calls
        // that follow go through them.
        Logger.initLogger(bizObject.getBizContext().getComponent(SDKLog.class), bizObject.getBizContext().getComponent(SDKJobs.class));
        if (config.isDebuggable()) {
            Logger.warnLog(LsSyncManager.this.account, "> 调试模式[开启]，请勿在线上环境使用");
        }

        // The previous config is passed along; it is null on the first init.
        this.host.onConfigChanged(this.config, config);

        TLSConfigPreference.initGlobal(context);

        LocalOverrides loader = this.netConfigLoader;
        String netConfigFileName = config.getNetConfigFileName();
        // The asset is read at most once per manager. loaded is set before reading, so a failed
        // read is not retried, and an empty file name leaves the entries untouched.
        if (!loader.loaded && !TextUtils.isEmpty(netConfigFileName)) {
            loader.loaded = true;
            Map<String, String> entries = loader.entries;
            entries.clear();
            InputStream stream = null;
            try {
                stream = context.getResources().getAssets().open(netConfigFileName);
                loader.parse(stream, entries);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(stream);
            }
        }

        // The delegate is built with the new config under the lock. The first config pull is only
        // queued here; it runs later on the main looper and reads the lsManager set here.
        synchronized (lock) {
            this.config = config;

            SDKNetwork sdkNetwork = this.bizObject.getBizContext().getComponent(SDKNetwork.class);
            SDKJobs sdkJobs = this.bizObject.getBizContext().getComponent(SDKJobs.class);
            this.lsManager = new SyncDelegateImpl(context, this.account, config, this, this.netConfigLoader, sdkNetwork, sdkJobs);

            sendMessageNow(MSG_PULL_CONFIG);
        }
        this.host.onInit(context, lsManager);

        // The search client is created with the config's key, and refreshSearchProxy then applies
        // the current netConfigEnabled state to it.
        this.searchClient = new TencentSearch(context, config.getSecretKey());
        this.searchClient.setDebuggable(config.isDebuggable());

        refreshSearchProxy();

        // Native library load failures are ignored, and init goes on without them.
        try {
            System.loadLibrary("navicore");
        } catch (Throwable e) {
        }

        try {
            System.loadLibrary("qmaplbs");
        } catch (Throwable e) {
        }
        // The base service and file log are set up last. Any throwable here is printed and init
        // still completes. Log files go into an "ls" folder under the SDK log directory, which is
        // created if missing.
        try {
            BaseConfig lbsConfig = new BaseConfig();
            lbsConfig.developer_key = lsManager.getAuthKey();
            lbsConfig.device_id = lsManager.getDeviceId();
            lbsConfig.application_id = context.getPackageName();
            lbsConfig.sign_service_url = "https://sdkgw.map.qq.com" + "/cos-sts/travel-sdk-log/guide-sign";
            BaseService.globalInit(context, lbsConfig);
            File logRoot = bizObject.getBizContext().getComponent(SDKFileFinder.class).getSdkDirLog().getFile();
            File lsRoot = new File(logRoot, "ls");
            if (!lsRoot.exists()) {
                lsRoot.mkdirs();
            }
            LogConfig logConfig = new LogConfig();
            logConfig.log_biz_type = 3;
            logConfig.log_dir = lsRoot.getAbsolutePath();
            logConfig.enable = true;
            logConfig.to_file = true;
            logConfig.to_console = false;
            logConfig.log_size = 20 * 1024;
            logConfig.expired_time = 168;
            logConfig.permit_level = 1;
            LBSLog.initOpenLog(LogBizType.SDK_LS, logConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        synchronized (lock) {
            // Calling start while already running does nothing. Otherwise positions left from
            // before are discarded, saved listeners move back to the live list, and re-applying
            // the enable flags posts MSG_PULL and MSG_PUSH at once.
            if (!LsSyncManager.this.running) {
                LsSyncManager.this.running = true;
                this.orderManager.registerChangedListener(orderChangedListener);

                Logger.devLog(this.account, "start clear");
                this.pendingPositions.clear();

                SyncDelegateImpl manager = this.lsManager;
                if (manager != null) {
                    Logger.usrLog(manager.mTitle, "restoreListeners:" + manager.savedListeners.size());
                    manager.listeners.addAll(manager.savedListeners);
                    manager.savedListeners.clear();
                }

                setPullPositionEnabled(this.pullEnabled);
                setPushPositionEnabled(this.pushEnabled);
            }
        }
        this.host.onStart();
    }

    @Override
    public void stop() {
        synchronized (lock) {
            // Both loops are cancelled. Resetting nextPullTime makes the next pull after a restart
            // recompute its base time.
            cancelMessages(MSG_PUSH, MSG_PULL);

            //如果结束时位置缓存不为0 立即走一次弹性同步
            nextPullTime = 0L;
            // Leftover positions get one final flush through MSG_PUSH_NOW. It still runs after
            // running turns false, because flushPendingPositions checks only pushEnabled.
            if (pendingPositions.size() != 0) {
                sendMessageNow(MSG_PUSH_NOW);
            } else {
                Logger.devLog(this.account, "stop clear");
                this.pendingPositions.clear();
            }

            SyncDelegateImpl manager = this.lsManager;
            if (manager != null) {
                manager.removeListeners();
            }

            this.orderManager.unregisterChangedListener(orderChangedListener);
            LsSyncManager.this.running = false;
        }
        this.host.onStop();
    }

    /**
     * 是否使用网络配置
     */
    boolean netConfigEnabled = false;

    @Override
    public void switchToNetConfig(boolean enabled) {
        Logger.devLog(this.account, "switchToNetConfig, old: " + this.netConfigEnabled + ", new: " + enabled);
        // When the value is unchanged the call returns early and the search client is not touched.
        if (this.netConfigEnabled == enabled) {
            return;
        }
        this.netConfigEnabled = enabled;
        refreshSearchProxy();
    }

    private void refreshSearchProxy() {
        TencentSearch search = this.searchClient;
        if (search == null) {
            return;
        }
        // With net config on, the proxy is the "searchsdk" entry from the local overrides, which
        // is null when absent. Otherwise an empty domain is set.
        if (netConfigEnabled) {
            search.setProxyDomain(this.netConfigLoader.entries.get("searchsdk"));
            return;
        }
        search.setProxyDomain("");
    }

    private final OrderProtocol.OnOrderChangedListener orderChangedListener = new OrderProtocol.OnOrderChangedListener() {

        @Override
        public void typeChanged(String orderId, int oldType, int newType) {
        }

        @Override
        public void statusChanged(String orderId, int oldStatus, int newStatus) {
        }

        @Override
        public void orderChanged(String type, String orderId) {
            // Only orders the order manager still knows are reported to the host.
            TLSBOrder order = orderManager.getOrderById(orderId);
            if (order != null) {
                host.onOrderUpdated(order);
            }
        }

        @Override
        public void onSetOrderStatus(String orderId, int status) {
            Logger.devLog(account, "onSetOrderStatus, orderId: " + orderId + ", orderStatus: " + status);
            TLSBOrder order = orderManager.getOrderById(orderId);
            // A passenger order entering PICKUP opens the faster pull window. lastPullTime marks
            // its start and a pull is posted at once; scheduleNextPull then repeats pulls quickly
            // until a usable pick-up route arrives.
            if (order != null && status == ORDER_STATUS_PICKUP && account.getType() == TLSAccount.PASSENGER.getType()) {
                LsSyncManager.this.lastPullTime = System.currentTimeMillis();
                sendMessageNow(MSG_PULL);
                Logger.devLog(account, "start improve frequency");
            }
        }

        @Override
        public void idChanged(String oldOrderId, String newOrderId, String displayOrderId) {
            // The order is reported as added only when the old and new ids are both "-1" and a
            // display id is given. It is then looked up by that display id.
            if ("-1".equals(oldOrderId) && oldOrderId.equals(newOrderId) && !TextUtils.isEmpty(displayOrderId)) {
                TLSBOrder order = orderManager.getOrderById(displayOrderId);
                if (order != null) {
                    host.onOrderAdded(order);
                }
            }
        }

    };

    @Override
    public void resetOrder() {
        getOrderManager().reset();
    }

    @Override
    public void orderStatusSync(String orderId, Map<String, Object> args, OrderResultListener outerListener) {
        final SyncDelegateImpl lsManager = this.lsManager;
        // outerListener always gets the result first. Routes are uploaded only on error 0 when the
        // order still exists, and for a relay order only once its relay route is known.
        final OrderResultListener listener = new OrderResultListener() {

            @Override
            public void onResult(int error, String answer) {
                outerListener.onResult(error, answer);
                if (error != 0) {
                    return;
                }
                TLSBOrder order = getOrderManager().getOrderById(orderId);
                if (order == null) {
                    Logger.usrLog(account, "orderStatusSync order null: " + orderId);
                    return;
                }
                if (order.isRelay()
                        && getRouteManager().getRelayRouteByOrderId(orderId) == null) {
                    Logger.usrLog(account, "orderStatusSync relay route null: " + orderId);
                    return;
                }
                uploadRoutes();
            }

        };
        final OrderManager orderProcess = getOrderManager();

        new OrderProtocolHelper().syncOrderWithExtras(lsManager, orderId, args, listener, orderProcess);
    }

    @Override
    public void uploadImmediately() {
        synchronized (lock) {
            sendMessageNow(MSG_PUSH_NOW);
        }
    }

    @Override
    public void uploadPosition(TLSBPosition position) {
        // Goes through the current order. The position is only cached here; it leaves with the
        // next MSG_PUSH cycle.
        uploadPosition(getOrderManager().getUsingOrder(), position);
    }

    @Override
    public void uploadRoute(TLSBRoute route, TLSBPosition driverPosition) {
        synchronized (lock) {
            // attachLocationExtra always overwrites the route's extra info, with "{}" when the
            // position is missing or invalid.
            attachLocationExtra(route, driverPosition);
            TLSBOrder order = orderManager.getUsingOrder();
            // A route for any order other than the current one is refused with code 1005 through
            // the delegate, which must have been set by init.
            if (!order.getOrderId().equals(route.getOrderId())) {
                lsManager.notifyPushRouteFail(1005, "待上传的路线和当前订单不匹配!");
                return;
            }
            final OrderRoute packet = new OrderRoute(order, route);
            Logger.devLog(this.account, "uploadRoute: " + route);
            dispatchRoute(order, packet);
        }
    }

    @Override
    public void uploadUsingRoute(TLSBPosition position) {
        Logger.devLog(this.account, "uploadUsingRoute");
        // After the upload is queued, the other candidate routes are deleted from the route
        // manager.
        uploadRoute(getRouteManager().getUsingRoute(), position);
        getRouteManager().deleteOtherRoute();
    }

    @Override
    public void uploadRouteWithIndex(int index, TLSBPosition position) {
        Logger.devLog(this.account, "uploadRouteWithIndex: " + index);
        // If the route manager rejects the index, nothing is uploaded and no failure is reported.
        boolean result = getRouteManager().useRouteIndex(index);
        if (result) {
            uploadUsingRoute(position);
        }
    }

    @Override
    public void uploadRoutes() {
        uploadRoutes(null);
    }

    @Override
    public void uploadRoutes(TLSBPosition driverPosition) {
        synchronized (lock) {
            // Unlike uploadRoute, this also sends the order's other routes. relays is filled with
            // every route of the order, then any entry with the using route's id is removed.
            TLSBRoute using = routeManager.getUsingRoute();
            attachLocationExtra(using, driverPosition);
            TLSBOrder order = orderManager.getUsingOrder();
            if (!order.getOrderId().equals(using.getOrderId())) {
                lsManager.notifyPushRouteFail(1005, "待上传的路线和当前订单不匹配!");
                return;
            }
            final OrderRoute packet = new OrderRoute(order, using);
            List<TLSBRoute> routes = routeManager.getRoutesByOrderId(order.getOrderId());
            if (routes != null) {
                if (packet.relays == null) {
                    packet.relays = new ArrayList<>(routes);
                } else {
                    packet.relays.clear();
                    packet.relays.addAll(routes);
                }
            }
            Iterator<TLSBRoute> iterator = packet.relays.iterator();
            while (iterator.hasNext()) {
                TLSBRoute next = iterator.next();
                if (next.getRouteId().equals(packet.route.getRouteId())) {
                    iterator.remove();
                }
            }

            Logger.devLog(this.account, "[uploadRoutes]:" + this.routeManager);
            dispatchRoute(order, packet);
        }
    }

    @Override
    public void uploadPosition(TLSBOrder order, TLSBPosition position) {
        synchronized (lock) {
            // A position is cached only while running, with a non-null available order, a non-null
            // position and push enabled. Anything else is dropped without notice.
            if (running && order != null && order.available() && position != null && pushEnabled) {
                savePosition(order, position);
            }
        }
    }

    private void scheduleNextPull(boolean now) {

        if (!running) {
            return;
        }

        // A lastPullTime of 0 means no faster window is open, so the normal cadence of one pull
        // per pullInterval applies.
        if (this.lastPullTime == 0) {
            sendMessageDelayed(MSG_PULL, this.pullInterval);
            Logger.devLog(this.account, "first pull time is 0, return");
            return;
        }

        // 如果拿到了可用的接驾路线则不中断定时器
        if (getOrderManager().getOrderStatus() == ORDER_STATUS_PICKUP
                && getRouteManager().getUsingRoute().available()) {
            // A usable pick-up route closes the window. The normal cadence resumes, and the reset
            // sends later calls down the branch above.
            sendMessageDelayed(MSG_PULL, this.pullInterval);
            this.lastPullTime = 0;
            Logger.devLog(this.account, "get pick up route, return");
            return;
        }

        long curr = System.currentTimeMillis();
        // Example with pullInterval 5000 (gap 5000): an elapsed 4000, or now being true, pulls at
        // once; 7000 waits 200 ms; 12000 falls back to the full pullInterval.
        long timeGap = Math.min(MAX_PULL_INTERVAL_MS, Math.max(this.pullInterval, MIN_PULL_INTERVAL_MS));
        long elapsedTime = curr - this.lastPullTime;
        if (elapsedTime > timeGap
                && !now
        ) {
            if (elapsedTime > 2 * timeGap) {
                this.sendMessageDelayed(MSG_PULL, this.pullInterval);
                Logger.devLog(this.account, "delay pull time: " + this.pullInterval);
            } else {
                this.sendMessageDelayed(MSG_PULL, 200);
                Logger.devLog(this.account, "delay 200");
            }

        } else {
            this.sendMessageNow(MSG_PULL);
            Logger.devLog(this.account, "delay 0, immediately: " + now);
        }
    }

    private void pullLsInfo() {
        // With pulls disabled the loop ends here without requeueing; setPullPositionEnabled(true)
        // restarts it.
        if (!this.pullEnabled) {
            return;
        }

        final SyncDelegateImpl manager = this.lsManager;
        // A missing delegate or an unavailable order skips this round but keeps the loop alive
        // through scheduleNextPull.
        if (manager == null) {
            scheduleNextPull(false);
            return;
        }
        if (!this.orderManager.available()) {
            scheduleNextPull(false);
            return;
        }
        // One PullLsInfoCallback is created lazily and reused for every pull.
        if (this.pullCallback == null) {
            this.pullCallback = new PullLsInfoCallback(this);
        }

        // One flag, true in pick-up or trip status, is sent as both request parameters.
        boolean boardFiltered = getOrderManager().getUsingOrder().isPickUpStatus()
                || getOrderManager().getUsingOrder().isTripStatus();
        requestLsInfo(
                boardFiltered,
                boardFiltered,
                this.pullCallback);
    }

    public void requestLsInfo(boolean pickUpOrTrip, boolean filterByStatus, IPullLsInfoListener listener) {
        long pullTime;
        // 距上次计算超过一小时则按当前时间重新推算拉取时间
        if (this.nextPullTime + 3600000L < System.currentTimeMillis()) {
            // Example with pullInterval 5000 and deltaTime 0: a fresh base is the current time
            // minus 5000 ms, and it is stored. Within the hour, each pull sends the stored base
            // plus 1000 ms, and the base is not advanced here.
            pullTime = System.currentTimeMillis() + this.deltaTime - this.pullInterval;
            this.nextPullTime = pullTime;
        } else {
            pullTime = this.nextPullTime + 1000L;
        }
        PullLsInfoParams params = new PullLsInfoParams();
        params.filterByStatus = filterByStatus;
        params.pickUpOrTrip = pickUpOrTrip;
        // The delegate sends the request with the using order, base time, delta and interval, and
        // reports back to listener.
        this.lsManager.pullLsInfo(params, this.orderManager.getUsingOrder(), pullTime, this.deltaTime, this.pullInterval, listener);
    }

    private void flushMember(List<OrderPositions> positions) {
        if (this.pushCallback == null) {
            // One PositionsPushHandler is created lazily and shared; each push gets a fresh task
            // carrying this batch and the current deltaTime.
            this.pushCallback = new PositionsPushHandler(this);
        }

        PositionsPushTask task = new PositionsPushTask();
        task.callback = this.pushCallback;
        task.push(this.lsManager, positions, this.deltaTime);
    }

    private boolean flushPendingPositions() {
        // Returns false only when push is disabled. An empty cache or a missing delegate still
        // counts as done so the periodic loop keeps going. Failed positions are therefore only
        // merged back when new pending ones exist.
        if (!this.pushEnabled) {
            return false;
        }

        if (pendingPositions.size() == 0) {
            return true;
        }

        final SyncDelegateImpl manager = this.lsManager;

        if (manager == null) {
            return true;
        }

        List<OrderPositions> members;
        // Merge, copy and clear happen under the lock, so a position saved by uploadPosition
        // cannot slip in between copy and clear. The network push runs after the lock is released.
        synchronized (lock) {
            mergePendingPositions();

            members = getMergedPositions();
            Logger.devLog(this.account, "merge success clear");
            pendingPositions.clear();
        }

        this.flushMember(members);
        return true;
    }

    private void mergePendingPositions() {
        // Each flush moves at most MAX_BATCH_SIZE failed positions per order back into the pending
        // cache, so a large backlog drains over several pushes.
        OrderPositionCache badPositions = splitMergeable(failedPositions, account);
        pendingPositions.mergeFrom(badPositions, account);
    }

    private List<OrderPositions> getMergedPositions() {
        // Each order entry is copied into a new OrderPositions with a fresh key and a time-ordered
        // set, so the list given to the push is separate from the cache that is cleared next.
        List<OrderPositions> orders = new ArrayList<OrderPositions>(this.pendingPositions.getOrderEntries());
        int orderCount = orders.size();
        List<OrderPositions> members = new ArrayList<OrderPositions>();
        for (int i = 0; i < orderCount; i ++) {
            OrderPositions entry = orders.get(i);

            TLSBOrder key = new TLSBOrder();
            Set<TLSBPosition> val = new ConcurrentSkipListSet<TLSBPosition>(POSITION_TIME_COMPARATOR);

            OrderPositions item = new OrderPositions(key, val);
            item.mergeFrom(entry);

            members.add(item);
        }
        return  members;
    }

    private void savePosition(TLSBOrder order, @NonNull TLSBPosition position) {
        if (order == null || !order.available()) {
            return;
        }

        long time = position.getTime();
        // Times below 10^12, such as 0 or a value in seconds, are replaced by the current time.
        // Then deltaTime is added: time 0 at clock T with deltaTime 200 is stored as T+200.
        if (time < 1000000000L * 1000L) {
            time = System.currentTimeMillis();
        }
        position.setTime(time + this.deltaTime);
        position.setDriverStatus(order.getDriverStatus());
        position.setOrderStatus(order.getOrderStatus());

        // A position at exactly (0,0) is logged and dropped. Its time and statuses have already
        // been rewritten by then.
        if ((Double.compare(position.getLatitude(), 0.0) == 0)
                && (Double.compare(position.getLongitude(), 0.0) == 0)) {
            Logger.errLog(this.account, "push 0,0 pos saveToCache, position: " + position);
            return;
        }
        // The position is stored under a clone of the order, keyed by its order id.
        this.pendingPositions.addPosition(order.clone(), position, account);
        Logger.devLog(this.account, "push pos saveToCache :" + this.pendingPositions.size() + ", order: " + order + ", position: " + position);
    }

    /**
     * Moves up to MAX_BATCH_SIZE positions per order out of cache into a new cache, as clones
     * under a cloned order key. Returns null when cache is empty. Sets built by addPosition
     * iterate by time, so the oldest move first; 250 waiting for one order leave 150 behind.
     */
    private OrderPositionCache splitMergeable(OrderPositionCache cache, TLSAccount account) {
        if (cache == null || cache.size() == 0) {
            return null;
        }
        OrderPositionCache merged = new OrderPositionCache();
        Collection<OrderPositions> orders = cache.getOrderEntries();
        for (OrderPositions order: orders) {
            Set<TLSBPosition> positions = order.positions;
            TLSBOrder key = order.order.clone();
            Set<TLSBPosition> cleared = new TreeSet<TLSBPosition>(POSITION_TIME_COMPARATOR);
            int mergeCount = 0;
            for (TLSBPosition position : positions) {
                merged.addPosition(key, position.clone(), account);
                cleared.add(position);
                mergeCount ++;
                if (mergeCount == MAX_BATCH_SIZE) {
                    Logger.devLog(LsSyncManager.this.account, "get threshold...");
                    break;
                }
            }
            // Positions leave the set before the count is lowered. removePositions relies on this
            // order to drop an order whose set is now empty.
            positions.removeAll(cleared);
            cache.removePositions(key, mergeCount, account);
        }
        return merged;
    }

    /**
     * Drops positions whose stored time is more than expiresInMillisecond behind the current
     * clock. Stored times already include deltaTime.
     */
    private void removeExpiredPositions(OrderPositionCache cache, TLSAccount account, long expiresInMillisecond) {
        if (cache == null || cache.size() == 0) {
            return;
        }
        for (OrderPositions order: cache.getOrderEntries()) {
            Set<TLSBPosition> positions = order.positions;
            TLSBOrder key = order.order;
            Set<TLSBPosition> cleared = new TreeSet<TLSBPosition>(POSITION_TIME_COMPARATOR);
            int removedCount = 0;
            for (TLSBPosition position : positions) {
                long time = position.getTime();
                boolean isExpired = isTimedOut(time, expiresInMillisecond);
                if (isExpired) {
                    cleared.add(position);
                    Logger.devLog(this.account, "expired position time is: " + position.getTime());
                    removedCount ++;
                }
            }
            positions.removeAll(cleared);
            cache.removePositions(key, removedCount, account);
        }
    }

    private static boolean isTimedOut(long time, long timeoutInMillisecond) {
        return System.currentTimeMillis() - time > timeoutInMillisecond;
    }


    /**
     * Upper bound, per order and per flush, on positions moved back from the failed cache.
     */
    private static final int MAX_BATCH_SIZE = 100;

    /**
     * Per-order position sets keyed by order id, plus a running count. Every public method
     * synchronizes on the cache itself. The count grows by one per addPosition call and falls by
     * the amounts passed to removePositions.
     */
    public static final class OrderPositionCache {
        private final Map<String, OrderPositions> orders = new ConcurrentHashMap<String, OrderPositions>();
        private int count = 0;

        public synchronized void addPosition(TLSBOrder key, TLSBPosition val, TLSAccount account) {
            Logger.devLog(account, "add order:" + key.getOrderId());
            OrderPositions entry = this.orders.get(key.getOrderId());
            if (entry == null) {
                Logger.devLog(account, "new model");
                // A new order gets a skip-list set ordered by time, so iteration runs oldest to
                // newest.
                entry = new OrderPositions(key, new ConcurrentSkipListSet<TLSBPosition>(positionTimeComparator()));
                this.orders.put(key.getOrderId(), entry);
            }
            if (entry.positions != null) {
                entry.positions.add(val);
            }
            this.count += 1;
        }

        public synchronized int size() {
            return count;
        }

        public synchronized void clear() {
            for (OrderPositions order: this.orders.values()) {
                if (order.positions != null) {
                    order.positions.clear();
                }
            }
            this.orders.clear();
            this.count = 0;
        }

        public synchronized void addAll(Collection<OrderPositions> orders, TLSAccount account) {
            if (orders == null || orders.size() == 0) {
                return;
            }
            for (OrderPositions entry : orders) {
                Set<TLSBPosition> positions = entry.positions;
                TLSBOrder order = entry.order;
                for (TLSBPosition position : positions) {
                    this.addPosition(order, position, account);
                }
            }
        }

        /**
         * Returns the map's live values view, so a caller iterating it sees later additions and
         * removals.
         */
        public synchronized Collection<OrderPositions> getOrderEntries() {
            return orders.values();
        }

        /**
         * Re-adds every position of badPositions through addAll. Null or empty input does nothing.
         */
        private void mergeFrom(OrderPositionCache badPositions, TLSAccount account) {
            Logger.devLog(account, "merge ...");
            if (badPositions != null && badPositions.size() != 0) {
                this.addAll(badPositions.getOrderEntries(), account);
            }
        }

        /**
         * The caller must already have removed the positions from the order's set. A mergeCount of
         * 0 or an unknown order changes nothing; otherwise count drops by mergeCount and an
         * emptied order is removed.
         */
        public synchronized void removePositions(TLSBOrder key, int mergeCount, TLSAccount account) {
            Logger.devLog(account, "remove ...");
            if (key == null) {
                return;
            }
            if (orders.containsKey(key.getOrderId())) {
                if (mergeCount == 0) {
                    return;
                }
                this.count -= mergeCount;
                OrderPositions order = this.orders.get(key.getOrderId());
                if (order.positions.size() <= 0) {
                    this.orders.remove(key.getOrderId());
                }
            }
        }
    }

    /**
     * Removing first replaces any route request still waiting, so only the latest one is queued.
     */
    private void sendPositionMessage(Object obj) {
        handler.removeMessages(MSG_PUSH_POSITION);
        Message msg = new Message();
        msg.what = MSG_PUSH_POSITION;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void sendMessageNow(int msg) {
        handler.removeMessages(msg);
        handler.sendEmptyMessage(msg);
    }

    public void sendMessageDelayed(int msg, long delay) {
        handler.removeMessages(msg);
        handler.sendEmptyMessageDelayed(msg, delay);
    }

    public void cancelMessages(int... messages) {
        for (int msg : messages) {
            handler.removeMessages(msg);
        }
    }

    /**
     * Accepts a non-null position with a nonzero time, a latitude that is a number within ±90
     * (which also excludes infinity), and a longitude that is neither NaN nor infinite.
     */
    private static boolean isValidPosition(TLSBPosition position) {
        return position != null
                && position.getTime() != 0
                && !Double.isNaN(position.getLatitude())
                && !(Math.abs(position.getLatitude()) > 90)
                && !Double.isNaN(position.getLongitude())
                && !Double.isInfinite(position.getLongitude());
    }

    /**
     * The route's extra info is always replaced. It gets a "location" object when the position is
     * valid; otherwise, or if a JSONException stops the fill before "location" is added, it is
     * "{}".
     */
    private static void attachLocationExtra(TLSBRoute route, TLSBPosition position) {
        JSONObject extraObject = new JSONObject();
        if (isValidPosition(position)) {
            JSONObject positionObject = new JSONObject();
            try {
                positionObject.put("lat", position.getLatitude());
                positionObject.put("lng", position.getLongitude());
                positionObject.put("altitude", position.getAltitude());
                positionObject.put("bearing", position.getBearing());
                positionObject.put("loctime", position.getTime());
                positionObject.put("velocity", position.getVelocity());
                positionObject.put("provider", position.getProvider());
                positionObject.put("radius", position.getAccuracy());
                extraObject.put("location", positionObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        route.setExtraInfo(extraObject.toString());
    }

    /**
     * Carries the main route and the relay routes of other orders through one MSG_PUSH_POSITION
     * message to the handler.
     */
    public static final class RouteUploadRequest {
        private static OrderRoute getRoute(RouteUploadRequest request) {
            return request.route;
        }

        private static List getRelays(RouteUploadRequest request) {
            return request.relays;
        }

        final OrderRoute route;
        final List<OrderRoute> relays;

        public RouteUploadRequest(OrderRoute route, List<OrderRoute> relays) {
            this.route = route;
            this.relays = relays;
        }
    }

    /**
     * Start of the faster pull window opened when a passenger order enters PICKUP. 0 means no
     * window is open.
     */
    private long lastPullTime = 0L;

    /**
     * Collects a relay for each next order other than this one that has a relay route; orders
     * without one are skipped.
     */
    private void dispatchRoute(TLSBOrder order, final OrderRoute route) {
        List<OrderRoute> relays = new ArrayList<OrderRoute>();
        List<TLSBOrder> orders = this.orderManager.getNextOrders();
        for (TLSBOrder next: orders) {
            String orderId = next.getOrderId();
            if (!orderId.equals(order.getOrderId())) {
                TLSBRoute relay = this.routeManager.getRelayRouteByOrderId(orderId);
                if (relay != null) {
                    relays.add(new OrderRoute(next, relay));
                }
            }
        }
        this.sendPositionMessage(new RouteUploadRequest(route, relays));
    }

    private void uploadRouteWithRelays(OrderRoute orderRoute, List<OrderRoute> relays) {
        // An invalid order is reported to the delegate as REQUEST_PARAMS_KEY_BAD. The isEmpty test
        // on the constant text is false, so the detail always appears wrapped in angle brackets.
        if (orderRoute.order == null || !orderRoute.order.available()) {
            ErrorCode code = ErrorCode.REQUEST_PARAMS_KEY_BAD;
            String detail = !TextUtils.isEmpty("订单无效")
                    ? new StringBuilder("<").append("订单无效").append(">").toString()
                    : "订单无效";
            lsManager.notifyPushRouteFail(code.getCode(), code.getMessage() + detail);
            return;
        }
        // An unavailable route is only logged; no failure reaches the delegate or listeners.
        if (!orderRoute.route.available()) {
            Logger.devLog(this.account, "uploadRoute data unavailable.");
            return;
        }
        final SyncDelegateImpl manager = this.lsManager;
        long deltaTime = this.deltaTime;
        PushRouteCallback callback = new PushRouteCallback(this);
        RouteUploadTask task = new RouteUploadTask();
        // Two bodies are built from the same data: the one built with the last flag true only goes
        // into the log line, and the other is sent.
        if (orderRoute.order != null && orderRoute.route != null) {
            JSONObject request = RequestBuilder.buildRouteRequest(manager, orderRoute, relays, deltaTime, false);
            JSONObject requestForLog = RequestBuilder.buildRouteRequest(manager, orderRoute, relays, deltaTime, true);
            String body = request.toString();
            String logBody = requestForLog.toString();
            long currentTimeMillis = System.currentTimeMillis();
            Logger.devLog(manager.mTitle, "[UPLOAD_ROUTE][REQ]:" + logBody);
            manager.sendRequest(new RouteUploadBody(task, manager, body),
                    new RouteUploadResponseHandler(task, manager, currentTimeMillis, logBody, callback));
        }
    }

    private void requestOrderChange(String orderId,
                                    String statusName,
                                    TLSLatlng position,
                                    String poi,
                                    TLSLatlng originPoint,
                                    TLSLatlng destinationPoint,
                                    TLSLatlng wayPoints,
                                    int distance,
                                    int duration,
                                    int displayOrderId,
                                    final OrderResultListener listener) {
        final SyncDelegateImpl manager = this.lsManager;
        new OrderProtocolHelper().syncOrder(manager, orderId, orderId, statusName, position, poi,
                originPoint, destinationPoint, wayPoints, distance, duration, displayOrderId, listener);
    }

    private void requestOrderChangeWithPoint(String orderId,
                                             String statusName,
                                             String segIds,
                                             TLSLatlng currentPosition,
                                             String poi,
                                             TLSLatlng originPoint,
                                             TLSLatlng destinationPoint,
                                             TLSLatlng wayPoints,
                                             int distance,
                                             int duration,
                                             int displayOrderId,
                                             final OrderResultListener listener) {
        final SyncDelegateImpl manager = this.lsManager;
        new OrderProtocolHelper().syncOrder(manager, orderId, statusName, segIds,
                currentPosition, poi, originPoint, destinationPoint, wayPoints, distance, duration,
                displayOrderId, listener);
    }

    private void selectRoute(TLSBRoute route, OnRouteSelectResultListener listener) {
        TLSBOrder order = getOrderManager().getUsingOrder();
        final SyncDelegateImpl manager = this.lsManager;
        new OrderProtocolHelper().selectOrderRoute(manager, order, route, new RouteSelectAdapter(manager, listener));
    }

    private void changeOriginPoint(TLSBOrder order, TLSLatlng originPoint, IChangeOriginPointListener listener) {
        final SyncDelegateImpl manager = this.lsManager;
        new OrderProtocolHelper().changeOrderOrigin(manager, order, originPoint, new OriginChangeAdapter(manager, listener));
    }

    private long getNextPullTime() {
        return nextPullTime;
    }

    private void setNextPullTime(long time) {
        this.nextPullTime = time;
    }

    private void sortWayPoints(TLSAccount account, TLSLatlng fromPoint, TLSLatlng destinationPoint,
                               List<TLSDWayPointInfo> wayPointList, final ISortedWayPointsListener listener) {
        final SyncDelegateImpl manager = this.lsManager;
        SortedWayRequester requester = new SortedWayRequester();
        requester.requestSortedWays(manager, account, fromPoint, destinationPoint, wayPointList, listener);
    }

    private long getPushInterval() {
        return pushInterval;
    }

    private long getPullInterval() {
        return pullInterval;
    }

    private boolean isPushEnabled() {
        return pushEnabled;
    }

    private boolean isPullEnabled() {
        return pullEnabled;
    }

    private boolean isNetConfigEnabled() {
        return netConfigEnabled;
    }

    private TencentSearch getSearchClient() {
        return searchClient;
    }

    /**
     * These static accessors let the callback classes in this package read and set the manager's
     * private state. Each setter returns the value it stored.
     */
    public static long setLastPullTime(LsSyncManager owner, long now) {
        owner.lastPullTime = now;
        return now;
    }

    public static long setPushInterval(LsSyncManager owner, long pushInterval) {
        owner.pushInterval = pushInterval;
        return pushInterval;
    }

    public static long setDeltaTime(LsSyncManager owner, long deltaTime) {
        owner.deltaTime = deltaTime;
        return deltaTime;
    }

    public static long getPushInterval(LsSyncManager owner) {
        return owner.pushInterval;
    }

    public static long getDeltaTime(LsSyncManager owner) {
        return owner.deltaTime;
    }

    public static SyncDelegateImpl getLsManager(LsSyncManager owner) {
        return owner.lsManager;
    }

    public static OrderPositionCache getFailedPositions(LsSyncManager owner) {
        return owner.failedPositions;
    }

    public static TLSAccount accountOf(LsSyncManager owner) {
        return owner.account;
    }

    public static void scheduleNextPullOf(LsSyncManager owner, boolean now) {
        owner.scheduleNextPull(now);
    }

    public static void removeExpiredOf(LsSyncManager owner, OrderPositionCache cache, TLSAccount account) {
        owner.removeExpiredPositions(cache, account, EXPIRE_INTERVAL_MS);
    }

    @Override
    public void uploadRoute(TLSBRoute route) {
        uploadRoute(route, null);
    }

    @Override
    public void uploadRouteWithIndex(int index) {
        uploadRouteWithIndex(index, null);
    }

    @Override
    public void uploadUsingRoute() {
        uploadUsingRoute(null);
    }


    /**
     * Orders positions by time alone. In sets built with it, two positions with equal time compare
     * equal and only one is kept.
     */
    private static final Comparator<TLSBPosition> POSITION_TIME_COMPARATOR = new Comparator<TLSBPosition>() {
        @Override
        public int compare(TLSBPosition p1, TLSBPosition p2) {
            return Long.compare(p1.getTime(), p2.getTime());
        }
    };

    public static Comparator positionTimeComparator() {
        return POSITION_TIME_COMPARATOR;
    }

    /**
     * Stores the flag. While running, enabling posts a pull at once and disabling cancels the
     * queued one; when stopped, only the flag changes and start() applies it.
     */
    public void setPullPositionEnabled(boolean enabled){
        synchronized (LsSyncManager.this.lock){
            this.pullEnabled = enabled;

            Logger.usrLog(LsSyncManager.this.account,"enablePullPosition:" + enabled);

            if(this.running){
                if (enabled){
                    this.sendMessageNow(MSG_PULL);
                } else {
                    this.cancelMessages(MSG_PULL);
                }
            }
        }
    }
    /**
     * Same pattern as pulls. Enabling restarts the MSG_PUSH loop at once while running; disabling
     * removes the queued push, and flushPendingPositions then ends any cycle already underway.
     */
    public void setPushPositionEnabled(boolean enabled){
        synchronized (LsSyncManager.this.lock){
            this.pushEnabled = enabled;

            Logger.usrLog(LsSyncManager.this.account,"enablePushPosition:" + enabled);

            if (this.running){
                if (enabled){
                    this.sendMessageNow(MSG_PUSH);
                }else {
                    this.cancelMessages(MSG_PUSH);
                }
            }
        }
    }
    /**
     * LsSyncManager calls these after init, start, stop and destroy finish their own work, and
     * from the order listener. onConfigChanged receives null as the old config on the first init.
     */
    public interface SyncHost {
        void onInit(Context context, SyncDelegate delegate);

        void onStart();

        void onStop();

        void onDestroy();

        void onConfigChanged(TLSConfigPreference oldConfig, TLSConfigPreference newConfig);

        void onOrderUpdated(TLSBOrder order);

        void onOrderAdded(TLSBOrder order);
    }

    /**
     * Outcome of a position push. Both methods receive the batch list that was sent.
     */
    public interface PositionsPushCallback {
        void onPushSucceeded(List<OrderPositions> positions);
        void onPushFailed(int code, String reason, List<OrderPositions> positions);
    }
}
