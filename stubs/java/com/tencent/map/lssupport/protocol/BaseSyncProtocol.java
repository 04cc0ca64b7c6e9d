package com.tencent.map.lssupport.protocol;

import android.content.Context;

import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.map.lssupport.bean.MessageModel;
import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.bean.TLSBPosition;
import com.tencent.map.lssupport.bean.TLSBRoute;
import com.tencent.map.lssupport.bean.TLSConfigPreference;
import com.tencent.map.lssupport.bean.TLSDWayPointInfo;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.constant.ErrorCode;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * Base of the driver and passenger same-screen managers: holds the account's order and route managers,
 * the listeners and the running state, and calls the subclass hooks onCreate/onStart/onStop.
 * The sync with the same-screen service is not part of the stand-in: uploads do nothing, requests
 * report failure, and no search object is offered.
 */
public abstract class BaseSyncProtocol implements SyncProtocol {

    private final TLSAccount mAccount;
    private final OrderManager mOrderManager;
    private final RouteManager mRouteManager;
    private volatile boolean mRunning;
    private volatile long mLastPositionTime;
    private int mPullTimeInterval;
    private int mPushTimeInterval;
    private boolean mPullPositionEnabled;
    private boolean mPushPositionEnabled = true;

    protected BaseSyncProtocol(TLSAccount account) {
        mAccount = account;
        mOrderManager = new OrderManager(account);
        mRouteManager = new RouteManager(account);
    }

    public abstract void onCreate(Context context, SyncDelegate syncDelegate);

    public void onStart() {
    }

    public void onStop() {
    }

    @Override
    public void init(Context context, TLSConfigPreference config) {
        onCreate(context, new Delegate(config != null ? config : TLSConfigPreference.create()));
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        onStart();
    }

    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        onStop();
    }

    public void destroy() {
        stop();
        mOrderManager.reset();
        mRouteManager.resetAll();
    }

    @Override
    public boolean isRuning() {
        return mRunning;
    }

    @Override
    public void reflux(long fromTime, long toTime) {
    }

    public TLSAccount getAccount() {
        return mAccount;
    }

    public OrderManager getOrderManager() {
        return mOrderManager;
    }

    public RouteManager getRouteManager() {
        return mRouteManager;
    }

    public TencentSearch getTencentSearch() {
        return null;
    }

    public void onOrderNew(TLSBOrder order) {
    }

    public void onOrderChanged(TLSBOrder order) {
    }

    public void uploadRoutes() {
    }

    public void uploadPosition(TLSBPosition position) {
    }

    public void uploadPosition(TLSBOrder order, TLSBPosition position) {
    }

    public void requestPositionInfo(boolean pickUpOrTrip, boolean filterByStatus,
            SyncProtocol.IPullLsInfoListener listener) {
        if (listener != null) {
            listener.onPullLsInfoFail(ErrorCode.REQUEST_BAD.getCode(), ErrorCode.REQUEST_BAD.getMessage());
        }
    }

    public void requestSortedWay(TLSAccount account, TLSLatlng from, TLSLatlng to,
            List<TLSDWayPointInfo> wayPoints, SyncProtocol.ISortedWayPointsListener listener) {
        if (listener != null) {
            listener.onSortedWayFail(ErrorCode.REQUEST_BAD.getCode(), ErrorCode.REQUEST_BAD.getMessage());
        }
    }

    public void requestChangeOriginPoint(TLSBOrder order, TLSLatlng originPoint,
            SyncProtocol.IChangeOriginPointListener listener) {
        if (listener != null) {
            listener.onRequestChangeOriginPointResult(ErrorCode.REQUEST_BAD.getCode(), ErrorCode.REQUEST_BAD.getMessage());
        }
    }

    public void requestChangeRoute(TLSBRoute route, SyncProtocol.OnRouteSelectResultListener listener) {
        if (listener != null) {
            listener.onRouteSelectFail(ErrorCode.REQUEST_BAD.getCode(), ErrorCode.REQUEST_BAD.getMessage());
        }
    }

    public long getLastPositionTime() {
        return mLastPositionTime;
    }

    public void setLastPositionTime(long time) {
        mLastPositionTime = time;
    }

    public void setPullTimeInterval(int interval) {
        mPullTimeInterval = interval;
    }

    public void setPushTimeInterval(int interval) {
        mPushTimeInterval = interval;
    }

    public void enablePullPosition(boolean enabled) {
        mPullPositionEnabled = enabled;
    }

    public void enablePushPosition(boolean enabled) {
        mPushPositionEnabled = enabled;
    }

    /**
     * Delegate built from the configuration: keeps the listeners; it has no service network.
     */
    private final class Delegate implements SyncDelegate {

        private final TLSConfigPreference config;
        private final List<Listener> listeners = new CopyOnWriteArrayList<>();

        Delegate(TLSConfigPreference config) {
            this.config = config;
        }

        @Override
        public SDKNetwork getSDKNetwork() {
            return null;
        }

        @Override
        public String getAccountId() {
            return config.getAccountId();
        }

        @Override
        public String getSecretKey() {
            return config.getSecretKey();
        }

        @Override
        public String getAuthKey() {
            return config.getKey();
        }

        @Override
        public boolean isTestEnv() {
            return config.isDebuggable();
        }

        @Override
        public void setCurrentLatLng(LatLng latLng) {
        }

        @Override
        public boolean isAllTimeLocation() {
            return config.isAllTimeLocation();
        }

        @Override
        public boolean trafficLightCountDownEnabled() {
            return config.trafficLightCountDownEnabled();
        }

        @Override
        public void orderChange(TLSBOrder order, MessageModel content,
                SyncProtocol.OnRouteSelectResultListener listener) {
        }

        @Override
        @SuppressWarnings("unchecked")
        public <L extends Listener> List<L> getListeners(Class<L> clazz) {
            List<L> result = new ArrayList<>();
            for (Listener listener : listeners) {
                if (clazz.isInstance(listener)) {
                    result.add((L) listener);
                }
            }
            return result;
        }

        @Override
        public void removeListeners() {
            listeners.clear();
        }

        @Override
        public void addListeners(List<? extends Listener> listenerList) {
            for (Listener listener : listenerList) {
                addListener(listener);
            }
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public void addListener(Listener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public int getSearchCacheSize() {
            return config.getSearchCarRouteCacheSize();
        }
    }
}
