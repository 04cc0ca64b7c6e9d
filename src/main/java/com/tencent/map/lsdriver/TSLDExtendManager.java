/*
 * Keeps a driver's orders, routes and positions in step with the sync layer by listening to a
 * navigation engine and a standalone location stream. The engine's route, traffic and location
 * callbacks are turned into RouteManager state, and the result is uploaded through the inherited
 * upload helpers. Route plans come from two sources: the engine's searchRoute for normal orders,
 * and a web driving search for relay orders. Pulled server data is checked against passenger route
 * selections. The lifecycle order is onCreate (store context and delegate), then onStart (register
 * observers and the pull listener), then onStop (undo them). The init flags, the current
 * NavigatorDrive and the last-selected route ids are shared by every path.
 */
package com.tencent.map.lsdriver;

import static com.tencent.map.lssupport.bean.TLSAccount.DRIVER;

import android.content.Context;
import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.lsdriver.internal.NavConverter;
import com.tencent.map.lsdriver.internal.TrafficLightInfo;
import com.tencent.map.lsdriver.lsd.listener.DriDataListener;
import com.tencent.map.lsdriver.protocol.DriverProtocol;
import com.tencent.map.lsdriver.protocol.NaviProtocol;
import com.tencent.map.lssupport.bean.MessageModel;
import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.bean.TLSBDriverPosition;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.bean.TLSBPosition;
import com.tencent.map.lssupport.bean.TLSBRoute;
import com.tencent.map.lssupport.bean.TLSBRouteSegment;
import com.tencent.map.lssupport.bean.TLSBWayPoint;
import com.tencent.map.lssupport.bean.TLSDWayPointInfo;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.constant.ErrorCode;
import com.tencent.map.lssupport.protocol.BaseSyncProtocol;
import com.tencent.map.lssupport.protocol.OrderManager;
import com.tencent.map.lssupport.protocol.RouteManager;
import com.tencent.map.lssupport.protocol.SyncDelegate;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.ConvertUtil;
import com.tencent.map.lssupport.utils.Logger;
import com.tencent.map.lssupport.utils.Util;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.location.GeoLocationObserver;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavDriveRouteData;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavError;
import com.tencent.navix.api.model.NavGpsLocation;
import com.tencent.navix.api.model.NavLocation;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavRouteLocation;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.model.NavWaypoint;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.api.plan.DriveRoutePlanOptions;
import com.tencent.navix.api.plan.RoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequester;
import com.tencent.navix.ext.NavigatorDriveEx;
import com.tencent.navix.ext.NavigatorRawObserver;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited order manager, route manager, upload and pull helpers from BaseSyncProtocol,
 * always under the DRIVER account. Engine and location callbacks arrive through NotificationCenter
 * and the geo observer, and server pulls arrive through PullInfoHandler. All of them write into
 * the same shared route manager.
 */
public class TSLDExtendManager extends BaseSyncProtocol implements DriverProtocol {

    private Context mContext;
    /**
     * Set by initGeoLocation and cleared by onStop, so the standalone location observer is added
     * at most once between a start and a stop.
     */
    private boolean mIsInitedGeo;
    /**
     * True while mNaviCallBack and mNavigatorRawObserver are registered on mNaviManager.
     * setNaviManager and onStop check it before unregistering.
     */
    private boolean mIsInitedNavi;
    /**
     * While true, every position upload is also sent against the order whose id is in
     * mRelayOrderId. onOrderNew turns it on and onOrderChanged turns it off.
     */
    private boolean mRelayOrderPositionPush;
    private SyncDelegate mSyncDelegate;
    private GeoLocationObserver mGeoLocationObserver;
    private NavigatorDrive mNaviManager;
    private NavigatorRawObserver mNavigatorRawObserver;
    private String mRelayOrderId;
    /**
     * Single receiver for notifyRemoveWayPoint. Each call to addRemoveWayPointCallBack replaces
     * it.
     */
    private DriDataListener.IRemoveWayByUserCallBack removeWPCallback;
    private NotificationCenter mNaviCallBack;
    /**
     * Created once in the constructor so that onStart and onStop add and remove the same listener
     * instance on the delegate.
     */
    private final SyncDelegate.Listener mPullLsInfoListener;
    /**
     * Sent as the extra info on every navigation-driven driver position. It is never null, because
     * setPositionExtraInfo maps null to "".
     */
    private String mExtraInfo;
    /**
     * Route id last acted on during a trip. Both a pulled passenger selection and
     * onMainRouteDidChange update it, so a selection that equals the route already in use is not
     * reported twice.
     */
    private String mLastOnTripSelectedRouteId;
    /**
     * Together with mLastOnTripSelectRouteTimeFromServer, this identifies the last pulled
     * passenger selection. A repeat pull of the same id and time is then ignored.
     */
    private String mLastOnTripSelectedRouteIdFromServer;
    private long mLastOnTripSelectRouteTimeFromServer;

    /**
     * Holder idiom: the JVM initializes the nested class, and so builds the single instance, only
     * when get() is first called.
     */
    public static final class SingletonHolder {

        private final static TSLDExtendManager instance = new TSLDExtendManager();

        private SingletonHolder() {}

        public static TSLDExtendManager get() {
            return instance;
        }
    }

    /**
     * The strings start as "" rather than null, so the equals and isEmpty checks in the
     * route-selection code never meet a null field. The base is bound to the DRIVER account.
     */
    private TSLDExtendManager() {
        super(DRIVER);
        mPullLsInfoListener = new PullInfoHandler();
        mExtraInfo = "";
        mLastOnTripSelectedRouteId = "";
        mLastOnTripSelectedRouteIdFromServer = "";
    }

    /**
     * 获取出门套件单例对象
     * @return 引擎对象
     */
    public static TSLDExtendManager getInstance() {

        // Returns the process-wide instance that SingletonHolder builds the first time it is used.
        return SingletonHolder.get();
    }

    /**
     * 创建新对象 和getInstance 区别是 不是单例对象
     * @return 引擎对象
     */
    public static TSLDExtendManager newInstance() {

        // Each call builds a fresh object with its own flags, observers and selection state.
        // Nothing is shared with getInstance().
        return new TSLDExtendManager();
    }

    /**
     * Only stores the references. onStart reads both, so this call must come first. Until it
     * happens, listener registration and location setup quietly do nothing.
     */
    @Override
    public final void onCreate(Context p_context
            , SyncDelegate p_syncDelegate) {
        mContext = p_context;
        mSyncDelegate = p_syncDelegate;
    }

    /**
     * Idempotent registration of both engine observers. When no manager has been set yet, it
     * returns without setting the flag, so a later setNaviManager can still complete the setup.
     * Observers are created lazily and then reused, so unregistering removes exactly the instances
     * that were registered.
     */
    private void initNaviManager() {

        if (mIsInitedNavi) {
            return;
        }

        if (mNaviManager == null) {
            return;
        }

        mIsInitedNavi = true;

        if (mNaviCallBack == null) {
            mNaviCallBack = new NotificationCenter();
        }

        mNaviManager.registerObserver(mNaviCallBack);

        if (mNavigatorRawObserver == null) {
            mNavigatorRawObserver = new NavigatorRawObserver() {
                @Override
                public void onRawMessage(int what, final byte[] data) {

                    // Raw messages with no payload are dropped before the type check, so the JCE
                    // decode below never sees an empty buffer.
                    if (data == null || data.length == 0) {
                        return;
                    }

                    if (what == 1) { //红绿灯倒计时

                        // Copied to a local so that the null check and the later calls use the
                        // same reference. When the delegate is missing or has the countdown
                        // disabled, the message is only logged.
                        SyncDelegate syncDelegate = mSyncDelegate;
                        if (syncDelegate != null && syncDelegate.trafficLightCountDownEnabled()) {

                            TrafficLightInfo info = new TrafficLightInfo();
                            JceInputStream jis = new JceInputStream(data);
                            //对象的readFrom方法传入JceInputStream对象即可实现反序列化
                            info.readFrom(jis);

                            // Publishing uses mSyncDelegate directly. It is reached only after the
                            // non-null check just above.
                            trafficLightCountdownPublish(info);

                            return;
                        }

                        Logger.errLog(DRIVER, "sync delegate: " + mSyncDelegate);
                    }

                }
            };
        }

        // The extension wrapper around the same NavigatorDrive carries the raw-message channel.
        // onStop and setNaviManager build it again from the manager to unregister.
        NavigatorDriveEx navigatorDriveEx = NavigatorDriveEx.Companion.from(mNaviManager);
        navigatorDriveEx.registerObserver(mNavigatorRawObserver);
    }

    /**
     * The flag is set before the delegate check. When the delegate is missing or all-time location
     * is off, later onStart calls will not retry until onStop clears the flag.
     */
    private void initGeoLocation() {

        if (mIsInitedGeo) {
            return;
        }
        mIsInitedGeo = true;
        SyncDelegate delegate = mSyncDelegate;
        if (delegate == null || !delegate.isAllTimeLocation()) {
            Logger.errLog(DRIVER, "sync delegate: " + mSyncDelegate);

            return;
        }

        createGeoObserver();

        // Uses the same 1000 argument that onDidStopNavigation passes when it re-adds this
        // observer after navigation ends.
        NavigatorZygote.with(mContext).locationApi()
                .addLocationObserver(mGeoLocationObserver, 1000);
    }

    /**
     * Builds the one location observer that is shared by initGeoLocation and onDidStopNavigation.
     * Each fix is copied field by field into a TLSBPosition and passed to the overridden
     * uploadPosition, which drops it while the engine is navigating. The fix also becomes the
     * delegate's current coordinate.
     */
    private void createGeoObserver() {
        if (mGeoLocationObserver == null) {
            mGeoLocationObserver = new GeoLocationObserver() {
                @Override
                public void onGeoLocationChanged(TencentGeoLocation geoLocation) {
                    // Calls the interface's default implementation before this class's own
                    // handling.
                    GeoLocationObserver.super.onGeoLocationChanged(geoLocation);

                    if (geoLocation == null) {
                        return;
                    }

                    TencentLocation loc = geoLocation.getLocation();
                    if (loc == null) {
                        return;
                    }

                    TLSBPosition pos = new TLSBPosition();

                    pos.setAccuracy(loc.getAccuracy());
                    pos.setAltitude(loc.getAltitude());
                    pos.setBearing(loc.getBearing());
                    pos.setCityCode(loc.getCityCode());
                    pos.setLatitude(loc.getLatitude());
                    pos.setLongitude(loc.getLongitude());
                    // The provider string is mapped to the sync model's numeric provider type by
                    // ConvertUtil, not copied as text.
                    pos.setProvider(ConvertUtil.providerTypeByProvider(loc.getProvider()));
                    pos.setTime(loc.getTime());
                    pos.setVelocity(loc.getSpeed());
                    pos.setMockGPS(loc.isMockGps());

                    Logger.devLog(DRIVER, "onGeoLocationChanged");
                    uploadPosition(pos);
                    if (mSyncDelegate != null) {
                        mSyncDelegate.setCurrentLatLng(new LatLng(loc.getLatitude(),
                            loc.getLongitude()));
                    }
                }
            };
        }
    }

    /**
     * Order of work: engine observers, then location observer, then the pull listener. Each step
     * can be called again safely, because both init methods return early once their flags are set.
     */
    @Override
    public final void onStart() {

        initNaviManager();
        initGeoLocation();

        SyncDelegate delegate = mSyncDelegate;
        if (delegate != null) {
            delegate.addListener(mPullLsInfoListener);
        }

    }

    /**
     * Undoes what onStart did and clears both init flags, so the next onStart registers again. The
     * location observer is removed only when the delegate uses all-time location, which matches
     * the condition under which it was added.
     */
    @Override
    public final void onStop() {

        if (mNaviManager != null) {
            mNaviManager.unregisterObserver(mNaviCallBack);
            NavigatorDriveEx navigatorDriveEx = NavigatorDriveEx.Companion.from(mNaviManager);
            navigatorDriveEx.unregisterObserver(mNavigatorRawObserver);
            mIsInitedNavi = false;
        }

        mIsInitedGeo = false;

        SyncDelegate delegate = mSyncDelegate;
        if (delegate != null && delegate.isAllTimeLocation()) {
            NavigatorZygote.with(mContext).locationApi()
                    .removeLocationObserver(mGeoLocationObserver);
        }

        delegate = mSyncDelegate;
        if (delegate != null) {
            delegate.removeListener(mPullLsInfoListener);
        }

    }

    /**
     * Wraps one decoded countdown in a "traffic_light_result" message for the order in use and
     * sends it through the delegate's orderChange. The position is given as the route-point index
     * and offset distance. Success and failure of the send are only logged.
     */
    private void trafficLightCountdownPublish(final TrafficLightInfo lightInfo) {
        MessageModel messageModel = new MessageModel();
        messageModel.setType("traffic_light_result");
        messageModel.addElement("status", lightInfo.status);
        messageModel.addElement("end_time", lightInfo.endTime);
        messageModel.addElement("next_status", lightInfo.nextStatus);
        messageModel.addElement("next_end_time", lightInfo.nextEndTime);
        messageModel.addElement("lat", lightInfo.routePos.latLng_.lat_);
        messageModel.addElement("lng", lightInfo.routePos.latLng_.lon_);
        messageModel.addElement("point_index", lightInfo.routePos.point_index_);
        messageModel.addElement("offset_dist", lightInfo.routePos.offset_distance_);

        mSyncDelegate.orderChange(getOrderManager().getUsingOrder(), messageModel,
                new SyncProtocol.OnRouteSelectResultListener() {
                    @Override
                    public void onRouteSelectSuccess() {
                        Logger.devLog(DRIVER, "traffic light countdown publish success."
                        );
                    }

                    @Override
                    public void onRouteSelectFail(int errorCode, String errorMsg) {
                        Logger.devLog(DRIVER, "traffic light countdown publish failure, code: "
                                + errorCode + ", message: " + errorMsg);
                    }
                });
    }

    /**
     * Checks membership by object identity (==), not by equal fields. A null or empty array gives
     * false.
     */
    private boolean isContainOfWayPoints(TLSDWayPointInfo[] tlsdWayPointInfos
            , TLSDWayPointInfo tlsdWayPointInfo) {
        boolean contains = false;
        if (tlsdWayPointInfos != null && tlsdWayPointInfos.length > 0) {
            for (TLSDWayPointInfo thereTlsdWPInfo : tlsdWayPointInfos) {
                if (thereTlsdWPInfo == tlsdWayPointInfo) {
                    contains = true;
                    break;
                }
            }
            return contains;
        }
        return contains;
    }

    /**
     * When a different manager replaces an initialized one, the old manager is unregistered first
     * so that its callbacks stop. Passing the same manager again changes nothing, because
     * initNaviManager sees the flag already set. Passing null unregisters the old manager and
     * leaves no manager, so searchCarRoutes then reports that navigation is not initialized.
     */
    @Override
    public final void setNaviManager(NavigatorDrive naviManager) {

        Logger.usrLog(DRIVER, "setNaviManager manager:" + naviManager);

        if (mNaviManager != null && mNaviManager != naviManager && mIsInitedNavi) {
            mNaviManager.unregisterObserver(mNaviCallBack);
            NavigatorDriveEx.Companion.from(mNaviManager).unregisterObserver(mNavigatorRawObserver);
            mIsInitedNavi = false;
        }

        if (naviManager != null) {
            mNaviManager = naviManager;
            initNaviManager();
        } else {
            mNaviManager = null;
        }

    }

    /**
     * Same as the four-argument overload with no destination.
     */
    @Override
    public final void requestBestSortedWayPoints(NavSearchPoint start
            , List<TLSDWayPointInfo> tlsdWPs
            , DriDataListener.ISortedWayPointsCallBack callBack) {

        Logger.usrLog(DRIVER, "requestBestSortedWayPoints from:" + start);

        requestBestSortedWayPoints(start, null, tlsdWPs, callBack);
    }

    @Override
    public final void requestBestSortedWayPoints(NavSearchPoint start,
            NavSearchPoint dest, List<TLSDWayPointInfo> tlsdWPs,
            DriDataListener.ISortedWayPointsCallBack callBack) {

        // The JSON objects are built only for the log line below. The sorting request itself uses
        // the converted coordinates.
        JSONObject fromPoint = new JSONObject();
        if (start != null) {
            try {
                fromPoint.put("latitude", start.getLatitude());
                fromPoint.put("longitude", start.getLongitude());
                fromPoint.put("poiId", start.getPoiId());
                fromPoint.put("poiName", start.getPoiName());
                fromPoint.put("searchNaviPoiType", start.getLocationType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject toPoint = new JSONObject();
        if (dest != null) {
            try {
                    toPoint.put("latitude", dest.getLatitude());
                    toPoint.put("longitude", dest.getLongitude());
                    toPoint.put("poiId", dest.getPoiId());
                    toPoint.put("poiName", dest.getPoiName());
                    toPoint.put("searchNaviPoiType", dest.getLocationType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

        Logger.usrLog(DRIVER, "requestBestSortedWayPoints from: " + fromPoint.toString()
                + " to: " + toPoint.toString());

        // A null destination is passed through as null, so the inherited requestSortedWay sorts
        // without a fixed end point.
        TLSLatlng to = dest != null ? NavConverter.toLatlng(dest) : null;
        requestSortedWay(DRIVER,
                NavConverter.toLatlng(start),
                to,
                tlsdWPs,
                callBack);
    }

    /**
     * Takes the last waypoint as the route end and keeps it in the waypoint list passed on. For
     * example, with [A, B, C], the end is built from C's lat, lng and poiId, and A, B and C are
     * all still sent as waypoints.
     */
    @Override
    public final void searchCarRoutes(String id
            , NavSearchPoint start, List<TLSDWayPointInfo> tlsdWPs
            , DriveRoutePlanOptions options
            , DriDataListener.ISearchCallBack callBack) {

        Logger.usrLog(DRIVER, "searchCarRoutes from:" + start);

        if (tlsdWPs == null || tlsdWPs.size() == 0) {
            callBack.onInternalError(1005, "参数无效!!");
            return;
        }
        TLSDWayPointInfo end = tlsdWPs.get(tlsdWPs.size() - 1);
        NavSearchPoint endPoint = null;
        if (end == null) {
            callBack.onInternalError(1005, "参数无效!!");
            return;
        }

        endPoint = new NavSearchPoint(end.getLat(), end.getLng());
        endPoint.setPoiId(end.getPoiId());

        searchCarRoutes(id, start, endPoint, tlsdWPs, options, callBack);
    }

    /**
     * Asks the engine for driving routes and stores the result in the shared route manager before
     * calling back. The callback and manager are validated first, then the points and options, so
     * a missing callback is only logged. The engine result arrives asynchronously. The catch block
     * only covers failures raised while the request is being built or sent, and reports them with
     * code 1006.
     */
    @Override
    public final void searchCarRoutes(String id
            , NavSearchPoint start
            , NavSearchPoint end
            , List<TLSDWayPointInfo> tlsdWPs
            , DriveRoutePlanOptions options
            , DriDataListener.ISearchCallBack callBack) {

        Logger.usrLog(DRIVER, "searchCarRoutes id: "
                + id + ", from:" + start + " to:" + end
                + " ws:" + tlsdWPs + " options:" + options);

        if (callBack == null || mNaviManager == null) {
            Logger.errLog(DRIVER, "callback or manager null !!");
            if (callBack != null) {
                callBack.onInternalError(ErrorCode.SDK_EXCEPTION.getCode(),
                        ErrorCode.SDK_EXCEPTION.getMessage() + "导航未初始化");
            }
            return;
        }

        if (start == null || end == null || tlsdWPs == null || options == null) {
            callBack.onInternalError(1005, "参数无效!!");
            return;
        }

        Logger.devLog(DRIVER, "from: " + start.getPoiId() + ", "
                + start.getPoiName() + ", " + start.getLatitude() + ", "
                + start.getLongitude() + ", " + start.getLocationType());

        Logger.devLog(DRIVER, "to: " + end.getPoiId() + ", "
                + end.getPoiName() + ", " + end.getLatitude() + ", "
                + end.getLongitude() + ", " + end.getLocationType());

        for (TLSDWayPointInfo info : tlsdWPs) {
            if (info != null) {
                Logger.devLog(DRIVER, "info: " + info.getPoiId()
                        + ", " + info.getpOrderId() + ", " + info.getImage()
                        + ", " + info.getWayPointType() + ", " + info.getLat()
                        + ", " + info.getLng());
            }
        }

        try {
            //转化为底层直接支持结构
            List<NavSearchPoint> wps = new ArrayList<>();
            List<TLSBWayPoint> originWayPoints = new ArrayList<>();
            for (TLSDWayPointInfo tlsdInfo : tlsdWPs) {
                // A null waypoint is added as a null point, so both lists keep the same length and
                // order as tlsdWPs. matchWayPoints later pairs them by that order.
                NavSearchPoint point = null;

                if (tlsdInfo != null) {
                    point = new NavSearchPoint(tlsdInfo.getLat(), tlsdInfo.getLng());
                    point.setPoiId(tlsdInfo.getPoiId());
                }

                wps.add(point);

                originWayPoints.add(ConvertUtil.convertToTLSBWayPoint(tlsdInfo));
            }
            mNaviManager.searchRoute(
                    RoutePlanRequester.Companion
                            .newBuilder(NavRouteReqParam.TravelMode.TravelModeDriving)
                            .start(start).end(end).wayPoints(wps).options(options).build(),
                    new RoutePlanRequestCallback() {
                        @Override
                        public void onResultCallback(NavRoutePlan plan,
                                NavError navErrorInfo) {
                            Logger.usrLog(DRIVER, "search result: "
                                    + (plan == null ? "null" : plan.getRoutes())
                                    + ", error: " + (navErrorInfo == null
                                    ? "null" : navErrorInfo.getMessage()));

                            // An empty or missing plan skips the route bookkeeping and goes
                            // straight to the caller with the engine's error.
                            if (plan != null && plan.getRoutes() != null && plan.getRoutes().size() > 0) {
                                // The cast relies on the request having been built with the
                                // driving travel mode.
                                NavDriveRoutePlan navDrPlan = (NavDriveRoutePlan) plan;
                                List<NavDriveRoute> routes = navDrPlan.getRoutes();

                                int searchByRouteIDStatus =
                                        navDrPlan.getIsSearchByRouteIDWorking();

                                // When this is true, performBeforeTripPassengerSelectRoute marks
                                // the first returned route as the passenger's pick-up choice. Any
                                // other status value leads to a not-found notification.
                                boolean matchPsgSelected = (searchByRouteIDStatus == 1);

                                // Routes are assembled in a temporary manager and copied into the
                                // shared one afterwards, so readers never see a half-built set.
                                RouteManager routeManager = new RouteManager(DRIVER);
                                RouteManager.Editor edit = null;
                                for (NavDriveRoute navRoute : routes) {
                                    edit = routeManager.addNewRoute();
                                    NavConverter.fillRoute(edit, navRoute);

                                    List<TLSBWayPoint> wayPoitns
                                            = NavConverter.matchWayPoints(originWayPoints, navRoute.getWaypoints());

                                    // Each route keeps the caller's original waypoint list as well
                                    // as the matched waypoints, because notifyRemoveWayPoint later
                                    // maps current waypoints back to the originals.
                                    edit.setOriginalWayPoints(tlsdWPs).setWayPoints(wayPoitns)
                                            .setSourceFrom(DRIVER).setOrderId(id)
                                            .setStatus(getOrderManager().getOrderStatus());
                                }

                                // The first route in the engine's list becomes the current route.
                                routeManager.useRouteIndex(0);
                                SyncDelegate delegate = mSyncDelegate;
                                if (delegate != null) {
                                    routeManager.updateCache(delegate.getSearchCacheSize());
                                }

                                TLSAccount account = DRIVER;
                                TLSBOrder relayOrder = getOrderManager().getRelayOrder();
                                if (relayOrder != null) {
                                    Logger.devLog(account, "relayOrder: " + relayOrder.getOrderId()
                                            + ", " + relayOrder.getOrderStatus()
                                            + ", " + relayOrder.getOrderType());
                                }

                                // When the id belongs to the relay order, the routes go into the
                                // relay slot. Otherwise the second argument to copyFrom depends on
                                // whether the order status is 2.
                                if (!TextUtils.isEmpty(id) && relayOrder != null
                                        && id.equals(relayOrder.getOrderId())) {
                                    getRouteManager().copyRelayRouteFrom(routeManager, true);
                                } else if (getOrderManager().getOrderStatus() == 2) {
                                    getRouteManager().copyFrom(routeManager, true);
                                } else {
                                    getRouteManager().copyFrom(routeManager, false);
                                }

                                // Must run after the copy above, because it looks up the first new
                                // route by id in the shared route manager.
                                performBeforeTripPassengerSelectRoute(options, routes, matchPsgSelected);

                                callBack.onResultCallback(plan, navErrorInfo);

                            } else {
                                callBack.onResultCallback(plan, navErrorInfo);
                            }

                        }
                    });
        } catch (Exception e) {
            String msg = "search exception e : " + e.getMessage();
            Logger.errLog(DRIVER, msg);
            callBack.onInternalError(1006, msg);
        }
    }

    /**
     * Same as the waypoint overload, with an empty waypoint list.
     */
    @Override
    public void searchRelayRoutes(String orderId, TLSLatlng from, TLSLatlng to,
            DrivingParam.Policy policy, DrivingParam.Preference[] prefer,
            SyncProtocol.OnSearchResultListener listener) {
        searchRelayRoutes(orderId, from, to, new ArrayList<TLSDWayPointInfo>(), policy, prefer, listener);
    }
    /**
     * Searches routes for the relay order through the web driving search rather than the engine.
     * It returns without calling the listener when no search client exists, when orderId does not
     * equal the current relay order's id, or when from, to or the listener is null. On success,
     * the results replace the relay routes before the listener receives them.
     */
    @Override
    public void searchRelayRoutes(final String orderId, final TLSLatlng from, final TLSLatlng to,
            List<TLSDWayPointInfo> tlsdWPs, DrivingParam.Policy policy, DrivingParam.Preference[] prefer,
                                  final SyncProtocol.OnSearchResultListener listener) {

        TencentSearch search = getTencentSearch();
        if (search == null) {
            return;
        }

        Logger.usrLog(DRIVER, "searchRelayRoutes, orderId: " + orderId
                + ", from: " + from + ", to: " + to);

        if (tlsdWPs != null) {
            for (TLSDWayPointInfo info : tlsdWPs) {
                if (info != null) {
                    Logger.devLog(DRIVER, "info: " + info.getPoiId()
                            + ", " + info.getpOrderId() + ", " + info.getImage()
                            + ", " + info.getWayPointType() + ", " + info.getLat()
                            + ", " + info.getLng());
                }
            }
        }

        TLSAccount account = DRIVER;
        TLSBOrder relayOrder = getOrderManager().getRelayOrder();
        if (relayOrder != null) {
            Logger.usrLog(account, "relayOrder: " + relayOrder.getOrderId()
                    + ", " + relayOrder.getOrderStatus() + ", " + relayOrder.getOrderType());
        }

        // The relay check needs a non-empty id that equals the stored relay order's id exactly.
        // Any other id is rejected.
        if (TextUtils.isEmpty(orderId) || relayOrder == null
                || !orderId.equals(relayOrder.getOrderId())) {
            Logger.errLog(DRIVER, "illegal order id.");
            return;
        }

        if (from == null || to == null || listener == null) {
            Logger.errLog(DRIVER, "illegal params.");
            return;
        }

        // Requests one route with traffic speeds and caching, and asks for the route_id extra
        // field so that each route can be identified later.
        DrivingParam param = new DrivingParam();
        param.policy(policy, prefer);
        param.trafficSpeed(true);
        param.setMultRoute(1);
        param.cache(true);
        param.setExtraFields("route_id");
        param.fromPOI(from.getPoiId());
        param.addWayPoints(ConvertUtil.convertToLatLng(tlsdWPs));
        param.from(ConvertUtil.toLatLng(from));
        param.to(ConvertUtil.toLatLng(to));
        param.toPOI(to.getPoiId());

        search.getRoutePlan(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int p_status, Object p_object) {
                DrivingResultObject drivingResult = (DrivingResultObject) p_object;
                TLSAccount account = DRIVER;
                Logger.usrLog(account, "searchRelayRoutes success, status: " + p_status);
                RouteManager routeManager = new RouteManager(account);
                // When the response lacks a result or routes, the manager stays empty. That empty
                // set is still copied into the relay slot and passed to the listener.
                if (drivingResult != null && drivingResult.result != null && drivingResult.result.routes != null) {
                    for (DrivingResultObject.Route route : drivingResult.result.routes) {
                        // Distance and duration are cast to int. Waypoints are matched against the
                        // caller's list using the waypoints the search reports for this route.
                        routeManager.addNewRoute().setRouteId(route.routeId).setOrderId(orderId)
                                .setStartPosition(from).setDestPosition(to)
                                .setPoints(ConvertUtil.convertLatLngToTLS(route.polyline))
                                .setSegments(ConvertUtil.convertStepsToSegments(route.steps))
                                .setTrafficItems(ConvertUtil.convertTrafficSpeedToTrafficItem(route.trafficSpeeds))
                                .setRemainingDistance((int) route.distance).setSourceFrom(DRIVER)
                                .setTags(ConvertUtil.convertTagsToString(route.tags))
                                .setRemainingTime((int) route.duration)
                                .setWebServiceRequestId(drivingResult.request_id)
                                .setRemainingTrafficCount(route.traffic_light_count)
                                .setWayPoints(ConvertUtil.convertToTLSBWayPoints(
                                        tlsdWPs, route.waypoints))
                                .setOriginalWayPoints(tlsdWPs);
                    }
                }
                // Relay routes are replaced even when the search returned none.
                getRouteManager().copyRelayRouteFrom(routeManager, true);
                listener.onSuccess(routeManager.getRoutes());
            }

            @Override
            public void onFailure(int p_status, String p_description, Throwable p_error) {
                Logger.usrLog(DRIVER, "searchRelayRoutes failure"
                        + ", status: " + p_status + ", message: " + p_description);
                listener.onFail(p_status, p_description);
            }
        });
    }

    /**
     * Reconciles a passenger's route selection pulled during the trip with the driver's routes.
     * Nothing happens outside trip status or when no selection was pulled. A pull whose route id
     * and time match the previous pull is ignored. Otherwise a route is picked: by segment
     * matching when the id is empty, or by id lookup otherwise. Listeners hear either "want to
     * change" (with a success report) or "not found" (with a failure report). When the match is
     * already the current route, nothing is reported.
     */
    private void performOnTripPassengerSelectRoute(RouteManager routeManager) {
        if (!(getOrderManager().getUsingOrder().isTripStatus())) {
            return;
        }

        TLSBRoute selectedRoute = routeManager.getOnTripSelectRoute();
        if (selectedRoute == null) {
            return;
        }

        String selectedRouteId = selectedRoute.getRouteId();
        long selectTime = selectedRoute.getSelectedTime();

        TLSAccount account = DRIVER;
        Logger.devLog(account, "selectedRouteId: " + selectedRouteId + ", selectTime: " + selectTime);
        Logger.devLog(account, "mLastOnTripSelectedRouteIdFromServer: " + mLastOnTripSelectedRouteIdFromServer
                + ", mLastOnTripSelectRouteTimeFromServer: " + mLastOnTripSelectRouteTimeFromServer);
        if (!TextUtils.isEmpty(mLastOnTripSelectedRouteIdFromServer)
                && mLastOnTripSelectedRouteIdFromServer.equals(selectedRouteId)
                && mLastOnTripSelectRouteTimeFromServer == selectTime) {
            //the same route select info, return.
            Logger.devLog(account, "same select info, return.");
            return;
        }

        // Stored before matching, so the same pulled selection is not evaluated again, even if no
        // route matched it this time.
        mLastOnTripSelectedRouteIdFromServer = selectedRouteId;
        mLastOnTripSelectRouteTimeFromServer = selectTime;

        TLSBRoute maxMatchRoute = null;
        if (TextUtils.isEmpty(selectedRouteId)) {
            // With an empty id, getMaxMatchRoute compares segment names instead, and accepts a
            // route only when at least 70 percent of its segments match.
            maxMatchRoute = getMaxMatchRoute(getRouteManager(), selectedRoute);
        } else {
            maxMatchRoute = getRouteManager().getRouteById(selectedRouteId);
        }

        Logger.devLog(account, "mLastOnTripSelectedRouteId: " + mLastOnTripSelectedRouteId);
        // Skips a selection equal to the route last taken during the trip. onMainRouteDidChange
        // sets that value when the driver switches routes, so a passenger choosing the route
        // already in use triggers nothing.
        if (!TextUtils.isEmpty(mLastOnTripSelectedRouteId)
                && mLastOnTripSelectedRouteId.equals(selectedRouteId)) {
            //the same route select info, return.
            return;
        }

        mLastOnTripSelectedRouteId = selectedRouteId;

        SyncDelegate delegate = mSyncDelegate;
        if (delegate == null) {
            Logger.errLog(account, "on trip select route, sync delegate is null");
            return;
        }

        List<SyncProtocol.OnSelectedRouteExecuteBeforeNotifyListener> newListeners =
                delegate.getListeners(SyncProtocol.OnSelectedRouteExecuteBeforeNotifyListener.class);

        // A match that is already the current route falls through both branches, so no listener is
        // called and no result is reported.
        if (maxMatchRoute != null && !TextUtils.isEmpty(maxMatchRoute.getRouteId())
                && !maxMatchRoute.getRouteId().equals(getRouteManager().getRouteId())) {

            Logger.devLog(account, "onSelectedRouteWantToChangeNotify");
            for (SyncProtocol.OnSelectedRouteExecuteBeforeNotifyListener listener : newListeners) {
                listener.onSelectedRouteWantToChangeNotify(maxMatchRoute);
            }

            // The pulled selection time goes back to the server with the result, so the report can
            // be tied to that selection.
            selectRouteResult(selectedRouteId, mLastOnTripSelectRouteTimeFromServer, true);

        } else if (maxMatchRoute == null) {
            Logger.devLog(account, "onSelectedRouteNotFoundNotify");
            for (SyncProtocol.OnSelectedRouteExecuteBeforeNotifyListener listener : newListeners) {
                listener.onSelectedRouteNotFoundNotify(selectedRouteId);
            }

            selectRouteResult(selectedRouteId, mLastOnTripSelectRouteTimeFromServer, false);
        }

    }

    /**
     * Handles the passenger's pick-up route choice after an engine search. It runs only in pick-up
     * status, with a non-empty initial route id in the options and at least one new route. A
     * successful match marks the first new route as pick-up selected and announces it to
     * listeners. Otherwise listeners are told that the requested id was not found. The web service
     * request id is only logged.
     */
    private void performBeforeTripPassengerSelectRoute(final DriveRoutePlanOptions options,
            final List<NavDriveRoute> newRoutes, final boolean matchPsgSelect) {
        if (!(getOrderManager().getUsingOrder().isPickUpStatus())) {
            return;
        }

        final String selectedRouteId = options.getInitialRouteID();
        final String webServiceRequestId = options.getWebServiceRequestId();
        TLSAccount account = DRIVER;
        Logger.devLog(account, "pick up select route"
                + ", select route id: " + selectedRouteId
                + ", web service request id: " + webServiceRequestId
                + ", matchPsgSelect: " + matchPsgSelect);
        if (!TextUtils.isEmpty(selectedRouteId) && !newRoutes.isEmpty()) {

            SyncDelegate delegate = mSyncDelegate;
            if (delegate == null) {
                Logger.errLog(account, "pick up select route, sync delegate is null");
                return;
            }

            List<SyncProtocol.OnSelectedRouteExecuteBeforeNotifyListener> newListeners =
                    delegate.getListeners(SyncProtocol.OnSelectedRouteExecuteBeforeNotifyListener.class);
            if (matchPsgSelect) {

                String routeId = newRoutes.get(0).getRouteId();
                // The lookup can return null when the route was not stored. Listeners then receive
                // null in onSelectedRouteWantToChangeNotify.
                TLSBRoute tlsbRoute = getRouteManager().getRouteById(routeId);
                if (tlsbRoute != null) {
                    tlsbRoute.setPickUpSelected(true);
                }

                for (SyncProtocol.OnSelectedRouteExecuteBeforeNotifyListener listener : newListeners) {
                    listener.onSelectedRouteWantToChangeNotify(tlsbRoute);
                }
            } else {
                for (SyncProtocol.OnSelectedRouteExecuteBeforeNotifyListener listener : newListeners) {
                    listener.onSelectedRouteNotFoundNotify(selectedRouteId);
                }
            }

        }

    }

    /**
     * Sends a "select_route_result" message for the order in use. The success flag is inverted
     * into an integer, so true is sent as 0 and false as 1. The outcome of the send is only
     * logged.
     */
    private void selectRouteResult(String routeId, long selectedTime, boolean success) {
        MessageModel messageModel = new MessageModel();
        messageModel.setType("select_route_result");
        messageModel.addElement("selected_route", routeId);
        messageModel.addElement("selected_time", selectedTime);
        messageModel.addElement("success", success ? 0 : 1);

        mSyncDelegate.orderChange(getOrderManager().getUsingOrder(), messageModel,
                new SyncProtocol.OnRouteSelectResultListener() {
                    @Override
                    public void onRouteSelectSuccess() {
                        Logger.devLog(DRIVER, "select route result notify success."
                                );
                    }

                    @Override
                    public void onRouteSelectFail(int errorCode, String errorMsg) {
                        Logger.devLog(DRIVER, "select route result notify failure"
                                + ", code: " + errorCode + ", message: " + errorMsg);
                    }
                });
    }

    /**
     * Finds the stored route that best matches a selected route. When the selected route has an
     * id, it is an id lookup. Otherwise segment names are compared index by index, from
     * min(sizes)-1 down to 0. The score is matches × 100 divided by the candidate's own segment
     * count. The best score wins only if it is at least 70. For example, a candidate with 10
     * segments against a target with 8 compares indices 7 to 0. Seven equal names gives 70, which
     * is accepted.
     */
    private TLSBRoute getMaxMatchRoute(RouteManager routeManager, TLSBRoute tlsbRoute) {
        TLSBRoute returnRoute = null;
        if (!TextUtils.isEmpty(tlsbRoute.getRouteId())) {
            returnRoute = routeManager.getRouteById(tlsbRoute.getRouteId());
        } else {
            //当路线Id为空时需要匹配
            List<TLSBRouteSegment> dtlsbRouteSegments = tlsbRoute.getSegments();
            if (dtlsbRouteSegments == null || dtlsbRouteSegments.isEmpty()) {
                Logger.warnLog(DRIVER, "待匹配的路线没有Segment");
                return returnRoute;
            }

            double maxMatchPercentage = 0.0f;
            TLSBRoute matchRoute = null;

            // Iterates over a copy of the route list, so changes to the manager during the loop
            // cannot affect the walk.
            List<TLSBRoute> currentRoutesMap = new ArrayList<>(routeManager.getRoutes());
            for (int i = 0; i < currentRoutesMap.size(); i++) {
                TLSBRoute currentRoute = currentRoutesMap.get(i);
                Logger.warnLog(DRIVER, "当前路线：" + currentRoute.getRouteId());
                List<TLSBRouteSegment> currentTLSBSegments = currentRoute.getSegments();
                if (currentTLSBSegments == null || currentTLSBSegments.isEmpty()) {
                    Logger.warnLog(DRIVER, "当前路线没有Segment");
                    continue;
                }
                //从后往前算
                int start = Math.min(currentTLSBSegments.size(), dtlsbRouteSegments.size());
                // Keeps at least one comparison. Both lists are already known to be non-empty at
                // this point.
                start = Math.max(1, start);
                //匹配成功的个数
                int matchNum = 0;
                for (int j = start - 1; j >= 0; j--) {
                    TLSBRouteSegment currentTLSBSegment = currentTLSBSegments.get(j);
                    TLSBRouteSegment dtlsbRouteSegment = dtlsbRouteSegments.get(j);
                    if (currentTLSBSegment.getName().equals(dtlsbRouteSegment.getName())) {
                        matchNum ++;
                    }
                }
                //计算匹配百分比
                double percentage = (matchNum * 100.0f) / (currentTLSBSegments.size() * 1.0);
                // A strict greater-than test means that ties keep the earlier route, and a route
                // with zero matches is never chosen, because the best score starts at 0.
                if (maxMatchPercentage < percentage) {
                    maxMatchPercentage = percentage;
                    matchRoute = currentRoute;
                }

                Logger.warnLog(DRIVER, "匹配个数:" + matchNum + "|" + "总个数:" + currentTLSBSegments.size());
            }
            if (maxMatchPercentage >= 70.0f) {
                returnRoute = matchRoute;
            }
        }
        return returnRoute;
    }

    /**
     * Observer registered on the navigation engine. It switches position sources when navigation
     * starts and stops, uploads positions snapped to the route, and mirrors reroutes, main-route
     * switches, alternative routes, traffic and remaining-distance updates into the shared route
     * manager. Most handlers return at once when the inherited isRuning() is false.
     */
    public final class NotificationCenter extends SimpleNavigatorDriveObserver {

        private NotificationCenter() {}

        /**
         * While navigating, the standalone location observer is removed. Positions then come only
         * from onNavLocationInfoUpdate, because uploadPosition drops fixes while isNavigating() is
         * true.
         */
        @Override
        public void onDidStartNavigation() {

            if (mIsInitedNavi) {
                if (mNaviManager != null) {
                    SyncDelegate delegate = mSyncDelegate;
                    if (delegate != null && delegate.isAllTimeLocation()) {

                        NavigatorZygote.with(mContext).locationApi()
                                .removeLocationObserver(mGeoLocationObserver);
                    }
                }
            }

        }

        /**
         * Re-adds the standalone location observer after navigation ends, but only for all-time
         * location and only while the sync is running. createGeoObserver reuses the existing
         * observer when there is one.
         */
        @Override
        public void onDidStopNavigation() {

            SyncDelegate delegate = mSyncDelegate;
            if (delegate != null && delegate.isAllTimeLocation()) {

                if (!isRuning()) {
                    return;
                }

                createGeoObserver();

                NavigatorZygote.with(mContext).locationApi()
                        .addLocationObserver(mGeoLocationObserver, 1000);
            }
        }

        /**
         * Builds a driver position from the main route. The snapped (adsorbed) location supplies
         * course, the attached point, accuracy, bearing, speed, time and altitude, while latitude
         * and longitude come from the raw location. Remaining distance and time, waypoints, route
         * id and extra info come from the shared route manager. The position is uploaded through
         * the path that is not blocked during navigation. A detailed JSON record is then built for
         * the location log only.
         */
        @Override
        public void onNavLocationInfoUpdate(NavLocationInfo navLocationInfo) {

            if (!isRuning()) {
                return;
            }

            if (navLocationInfo == null) {
                return;
            }

            NavRouteLocation mainRoute = navLocationInfo.getMainRouteLocation();

            TLSBDriverPosition pos = new TLSBDriverPosition();

            if (mainRoute != null) {
                pos.setMatchedCourse(mainRoute.getAdsorbLocation().getDirection());
                pos.setAttachLat(mainRoute.getAdsorbLocation().getLatLng().getLatitude());
                pos.setAttachLng(mainRoute.getAdsorbLocation().getLatLng().getLongitude());
                pos.setPointIndex(mainRoute.getPointIdx());

                pos.setLatitude(mainRoute.getOrigLocation().getLatLng().getLatitude());
                pos.setLongitude(mainRoute.getOrigLocation().getLatLng().getLongitude());
                pos.setAccuracy(mainRoute.getAdsorbLocation().getAccuracy());
                pos.setBearing(mainRoute.getAdsorbLocation().getDirection());
                pos.setVelocity(mainRoute.getAdsorbLocation().getSpeed());
                pos.setTime(mainRoute.getAdsorbLocation().getTimestamp());
                pos.setAltitude(mainRoute.getAdsorbLocation().getAltitude());
                int key = mainRoute.getAdsorbLocation().getProvider();
                // Compares the provider code with the enum ordinals: GPS gives 2, NETWORK gives 1,
                // GPS_DR gives 5, NETWORK_DR gives 6, and any other code gives 0.
                int value = key == NavGpsLocation.LocationProvider.GPS.ordinal() ? 2 :
                        key == NavGpsLocation.LocationProvider.NETWORK.ordinal() ?
                                1 : key == NavGpsLocation.LocationProvider.GPS_DR.ordinal() ?
                                5 : key == NavGpsLocation.LocationProvider.NETWORK_DR.ordinal() ?
                                        6 : 0;
                pos.setProvider(value);
                pos.setMockGPS(mainRoute.isSmartMock() ? 1 : 0);
            }

            // These values are taken from the route manager, which onNavDataInfoUpdate and
            // onUpdateRouteTraffic keep up to date. Without a main route, the position carries
            // only these fields.
            pos.setRemainingDistance(getRouteManager().getRemainingDistance());
            pos.setRemainingTime(getRouteManager().getRemainingTime());

            pos.setWayPoints(getRouteManager().getWayPoints());
            pos.setRouteId(getRouteManager().getRouteId());
            pos.setExtraInfo(mExtraInfo);

            // Must use the inner path, because uploadPosition would return early while the engine
            // is navigating.
            innerUploadPosition(pos);

            JSONObject logJson = new JSONObject();

            try {
                logJson.put("type", "ls_loc");

                JSONObject dataObj = new JSONObject();

                // A missing delegate yields empty strings for the key and account id, so the log
                // record is still written.
                dataObj.put("key", mSyncDelegate == null
                        ? "" : mSyncDelegate.getAuthKey());
                dataObj.put("order_id", getOrderManager().getOrderId());
                dataObj.put("order_status", getOrderManager().getOrderStatus());
                dataObj.put("account_type", DRIVER.getType());
                dataObj.put("account_id", mSyncDelegate == null
                        ? "" : mSyncDelegate.getAccountId());

                JSONObject origin = new JSONObject();
                if (mainRoute != null) {
                    NavLocation nl = mainRoute.getOrigLocation();
                    if (nl != null) {
                        LatLng latLng = nl.getLatLng();
                        if (latLng != null) {
                            origin.put("lat", latLng.getLatitude());
                            origin.put("lng", latLng.getLongitude());

                            if (mSyncDelegate != null) {
                                // The raw, unsnapped coordinate becomes the delegate's current
                                // position, as the standalone observer does when navigation is
                                // off.
                                mSyncDelegate.setCurrentLatLng(latLng);
                            }
                        }
                        origin.put("accuracy", (int) nl.getAccuracy());
                        origin.put("direction", (int) nl.getDirection());
                        origin.put("speed", (int) nl.getSpeed());
                        origin.put("time", nl.getTimestamp());
                        int provider = nl.getProvider();
                        // Only plain GPS and NETWORK get their own names. The dead-reckoning
                        // variants are logged as "others".
                        if (provider == NavGpsLocation.LocationProvider.GPS.ordinal()) {
                            origin.put("provider", "gps");
                        } else if (provider == NavGpsLocation.LocationProvider.NETWORK.ordinal()) {
                            origin.put("provider", "network");
                        } else {
                            origin.put("provider", "others");
                        }
                    }
                }
                dataObj.put("origin", origin);

                JSONArray absorb = new JSONArray();
                List<NavRouteLocation> navRouteLocations = navLocationInfo.getRouteLocations();
                if (navRouteLocations != null && !navRouteLocations.isEmpty()) {
                    for (NavRouteLocation navRouteLoc : navRouteLocations) {
                        if (navRouteLoc != null) {
                            JSONObject absorbObj = new JSONObject();
                            absorbObj.put("route_id", navRouteLoc.routeId);

                            NavLocation routeLoc = navRouteLoc.getAdsorbLocation();
                            if (routeLoc != null) {
                                LatLng latLng = routeLoc.getLatLng();
                                if (latLng != null) {
                                    absorbObj.put("lat", latLng.getLatitude());
                                    absorbObj.put("lng", latLng.getLongitude());
                                }
                                absorbObj.put("direction", (int) routeLoc.getDirection());

                                // Per-route point index, eta and eda are added only for routes the
                                // manager knows. The eta is the route's remaining time multiplied
                                // by 60.
                                TLSBRoute route = getRouteManager().getRouteById(navRouteLoc.routeId);
                                if (route != null) {
                                    absorbObj.put("point_index", route.getPointIndex());
                                    absorbObj.put("eta", route.getRemainingTime() * 60);
                                    absorbObj.put("eda", route.getRemainingDistance());
                                }

                                absorbObj.put("time", routeLoc.getTimestamp());
                            }
                            absorb.put(absorbObj);
                        }
                    }
                }

                dataObj.put("absorb", absorb);

                JSONArray waypoints = new JSONArray();
                List<TLSBWayPoint> navWayPoints = getRouteManager().getWayPoints();
                if (navWayPoints != null && !navWayPoints.isEmpty()) {
                    for (TLSBWayPoint route : navWayPoints) {
                        if (route != null) {
                            JSONObject updateObj = new JSONObject();
                            updateObj.put("passenger_order_id", route.getPassengerOrderId());
                            updateObj.put("point_type", route.getWayPointType());
                            updateObj.put("point_index", route.getPointIndex());
                            updateObj.put("lat", route.getPosition().getLatitude());
                            updateObj.put("lng", route.getPosition().getLongitude());
                            updateObj.put("eta", route.getRemainingTime() * 60);
                            updateObj.put("eda", route.getRemainingDistance());
                            waypoints.put(updateObj);
                        }
                    }
                }

                dataObj.put("waypoints", waypoints);

                logJson.put("data", dataObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON is written to the location log tag only. It is not uploaded. A
            // JSONException leaves a partly filled record.
            Logger.devLog(Logger.TLSLogTag.Location, DRIVER, logJson.toString());
        }


        /**
         * Applies an engine reroute. The result is rejected when its first route's waypoint count
         * differs from the current one; order type 0 skips this check. Otherwise every returned
         * route is rebuilt against the current waypoints, replaces the shared set, becomes current
         * at index 0, is tagged with the reroute type, and is uploaded.
         */
        @Override
        public void onRerouteDidSucceed(int recalculateType,
                                        NavDriveRoutePlan p_data) {
            if (!isRuning()) {
                return;
            }

            List<NavDriveRoute> routes = p_data.getRoutes();
            if (routes == null || routes.size() == 0) {
                return;
            }

            Logger.devLog(DRIVER, "onRecalculateRouteSuccess: " + recalculateType);

            NavDriveRoute routeData = routes.get(0);
            if (!isSameCountOfWayPoints(routeData)) {
                Logger.errLog(DRIVER, "偏航路线跟当前行驶路线途经点数量不一致");
                return;
            }

            RouteManager routeManager = new RouteManager(DRIVER);
            RouteManager.Editor edit = null;
            for (NavDriveRoute navRoute : routes) {
                edit = routeManager.addNewRoute();
                NavConverter.fillRoute(edit, navRoute);

                // Reads the waypoints from the shared manager before copyFrom replaces its routes,
                // so the matching uses the pre-reroute waypoints.
                List<TLSBWayPoint> wayPoitns
                        = NavConverter.matchWayPoints(getRouteManager().getWayPoints(), navRoute.getWaypoints());
                edit.setWayPoints(wayPoitns).setSourceFrom(DRIVER)
                        .setOrderId(getOrderManager().getOrderId())
                        .setStatus(getOrderManager().getOrderStatus());
            }
            routeManager.useRouteIndex(0);
            getRouteManager().copyFrom(routeManager, false);

            // The index is set on the shared manager again after the copy, so that editCurrent
            // tags the first rerouted route.
            getRouteManager().useRouteIndex(0);
            getRouteManager().editCurrent().setRecalculateType(recalculateType);
            getRouteManager().refreshRoutes();

            uploadRoutes();
        }

        /**
         * Makes the engine's new main route current in the shared manager. The method aborts when
         * that id is unknown. During a trip, the id is remembered as the last selection, so a
         * later pulled passenger choice of the same route is skipped.
         */
        @Override
        public void onMainRouteDidChange(String routeId, final int reason) {
            if (!isRuning()) {
                return;
            }

            if (TextUtils.isEmpty(routeId)) {
                return;
            }
            Logger.devLog(DRIVER, "[onRouteDidChange]" + routeId + ", reason: " + reason);
            if (!getRouteManager().useRouteId(routeId)) {
                Logger.usrLog(DRIVER, "route 切换路线失败");
                return;
            }

            Logger.devLog(DRIVER, "mLastOnTripSelectedRouteId: " + mLastOnTripSelectedRouteId);
            if (getOrderManager().getUsingOrder().isTripStatus()
                    && !routeId.equals(mLastOnTripSelectedRouteId)) {
                mLastOnTripSelectedRouteId = routeId;
            }

            // Every main-route switch is tagged with the fixed type 1001, whatever reason the
            // engine gave.
            getRouteManager().editCurrent().setRecalculateType(1001);

            getRouteManager().refreshRoutes();
            uploadRoutes();


        }

        /**
         * Calls deleteOtherRoute first, then adds each engine route whose id is not already
         * stored. Each added route gets waypoints matched against the current ones and the id and
         * status of the order in use. Routes are uploaded even when nothing new was added.
         */
        @Override
        public void onAddAlternativeRoutes(final List<NavDriveRoute> routes) {

            if (!isRuning()) {
                return;
            }

            Logger.devLog(DRIVER, "[onAddBackupRoutes] before " + getRouteManager());

            getRouteManager().deleteOtherRoute();

            for (NavDriveRoute navRoute : routes) {
                if (getRouteManager().getRouteById(navRoute.getRouteId()) == null) {
                    Logger.devLog(DRIVER, "[onAddBackupRoutes]" + navRoute.getRouteId());
                    TLSBOrder order = getOrderManager().getUsingOrder();
                    RouteManager.Editor edit = null;
                    edit = getRouteManager().addNewRoute();

                    NavConverter.fillRoute(edit, navRoute);

                    List<TLSBWayPoint> warpoints
                            = NavConverter.matchWayPoints(getRouteManager().getWayPoints(), navRoute.getWaypoints());

                    edit.setWayPoints(warpoints)
                            .setOrderId(order.getOrderId())
                            .setStatus(order.getOrderStatus());
                }
            }
            Logger.devLog(DRIVER, "[onAddBackupRoutes] end " + getRouteManager());
            uploadRoutes();
        }

        /**
         * Removes the listed ids and uploads only when at least one removal changed the stored
         * set. Unknown ids are ignored.
         */
        @Override
        public void onDeleteAlternativeRoutes(List<String> routeIds) {

            if (!isRuning()) {
                return;
            }

            if (routeIds == null || routeIds.isEmpty()) {
                return;
            }
            Logger.devLog(DRIVER, "[onDeleteBackupRoutes]" + routeIds);

            Logger.devLog(DRIVER, "[onDeleteBackupRoutes] before " + getRouteManager());
            boolean changed = false;
            for (String routeId : routeIds) {
                if (getRouteManager().removeRouteById(routeId)) {
                    changed = true;
                }
            }

            Logger.devLog(DRIVER, "[onDeleteBackupRoutes] end" + getRouteManager());

            if (changed) {
                uploadRoutes();
            }
        }

        /**
         * Updates traffic items, remaining distance, remaining time and remaining traffic-light
         * count for each known route, and skips unknown ids. Refresh and upload happen once, after
         * the loop.
         */
        @Override
        public void onUpdateRouteTraffic(List<NavDriveRouteData> routeDatas) {

            if (!isRuning()) {
                return;
            }

            if (routeDatas == null || routeDatas.isEmpty()) {
                return;
            }

            for (NavDriveRouteData navRouteData : routeDatas) {

                Logger.devLog(DRIVER, "onUpdateRouteTraffic: " + navRouteData.getRouteId());

                TLSBRoute r = getRouteManager().getRouteById(navRouteData.getRouteId());
                if (r == null) {
                    continue;
                }

                RouteManager.Editor edit = getRouteManager().editRoute(r.getRouteId());
                if (edit != null) {
                    edit.setRouteId(navRouteData.getRouteId())
                            .setTrafficItems(NavConverter.convertTrafficItems(navRouteData.getTrafficItems()))
                            .setRemainingDistance(navRouteData.getRemainingDist())
                            .setRemainingTime(navRouteData.getRemainingTime())
                            .setRemainingTrafficCount(
                                    navRouteData.getRemainingTrafficLightCount());
                }
            }
            getRouteManager().refreshRoutes();
            uploadRoutes();
        }

        /**
         * Copies remaining time, distance, traffic-light count and current point index into each
         * known route, then refreshes. This method uploads nothing itself. The refreshed values
         * leave through later uploads, such as onNavLocationInfoUpdate, which reads them. It does
         * nothing unless main route data is present.
         */
        @Override
        public void onNavDataInfoUpdate(NavDriveDataInfo data) {

            if (!isRuning()) {
                return;
            }

            if (data != null && data.getMainRouteData() != null) {
                List<NavDriveRouteData> routeDataList = data.getRouteDataList();
                if (routeDataList != null) {
                    for (NavDriveRouteData navRouteData : routeDataList) {
                        if (navRouteData == null) {
                            continue;
                        }
                        String routeId = navRouteData.getRouteId();
                        TLSBRoute route =
                                getRouteManager().getRouteById(routeId);
                        if (route != null) {
                            RouteManager.Editor editor = getRouteManager().editRoute(routeId);
                            editor.setRemainingTime(navRouteData.getRemainingTime());
                            editor.setRemainingDistance(navRouteData.getRemainingDist());
                            editor.setRemainingTrafficCount(
                                    navRouteData.getRemainingTrafficLightCount()
                            );
                            editor.setPointIndex(navRouteData.getCurrPointIdx());
                        }
                    }
                }
                getRouteManager().refreshRoutes();

                List<NavWaypoint> navWayPoints = data.getWaypoints();

                if (navWayPoints == null) {
                    return;
                }

                List<TLSBWayPoint> wayPoints = getRouteManager().getWayPoints();

                // The engine may report fewer waypoints than are stored, for example after passing
                // some. For example, 3 stored and 2 reported are merged by
                // NavConverter.updateWayPoints, while 3 stored and 4 reported only log an error.
                if (wayPoints != null && navWayPoints.size() <= wayPoints.size()) {
                    getRouteManager().editCurrent()
                            .setWayPoints(NavConverter.updateWayPoints(wayPoints, navWayPoints));
                    getRouteManager().refreshRoutes();
                } else {
                    Logger.errLog(DRIVER, "导航面版数据跟当前行驶路线途经点数量不一致");
                }


            }
        }

        /**
         * Order type 0 always passes. Otherwise the counts must be equal, or both lists must be
         * null. A null list on only one side fails.
         */
        private boolean isSameCountOfWayPoints(NavDriveRoute navRoute) {
            List<TLSBWayPoint> tlsWayPoints =
                    getRouteManager().getWayPoints();
            List<NavWaypoint> navWayPoints = navRoute.getWaypoints();

            final int type = getOrderManager().getOrderType();

            if (type == 0) {
                return true;
            }
            if (tlsWayPoints == null && navWayPoints == null) {
                return true;
            } else if (tlsWayPoints != null && navWayPoints != null
                    && navWayPoints.size() == tlsWayPoints.size()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Pulls the current server state once, and reports the pick-up-selected route's web service
     * request id and route id. The order and routes are parsed from the returned JSON without
     * touching the shared managers. When no route is pick-up selected, or the pull fails, the
     * callback receives two empty strings.
     */
    @Override
    public void pullNaviSession(final NaviProtocol.NaviSessionDataCallback sessionCallback) {
        Logger.usrLog(DRIVER, "pullNaviSession");
        requestPositionInfo(false, false, new SyncProtocol.IPullLsInfoListener() {
            @Override
            public void onPullLsInfoSuc(String p_info) {
                TLSAccount account = DRIVER;
                RouteManager routeManager = Util.getRouteFromJson(account, Util.getOrderFromJson(account, p_info), p_info);
                if (sessionCallback != null) {
                    TLSBRoute pickupSelectRoute = routeManager.getPickUpSelectRoute();
                    sessionCallback.onResult(
                            pickupSelectRoute != null ? pickupSelectRoute.getWebServiceRequestId() : "",
                            pickupSelectRoute != null ? pickupSelectRoute.getRouteId() : "");
                }
            }

            @Override
            public void onPullLsInfoFail(int p_errCode, String p_errMsg) {
                if (sessionCallback != null) {
                    sessionCallback.onResult("", "");
                }
            }
        });

    }

    /**
     * Null and empty input are both stored as "", so the field is never null.
     */
    @Override
    public void setPositionExtraInfo(String extraInfo) {
        mExtraInfo = TextUtils.isEmpty(extraInfo) ? "" : extraInfo;
    }

    /**
     * A new relay order turns on position pushing to that order, keyed by its id, in addition to
     * the normal upload.
     */
    @Override
    public void onOrderNew(TLSBOrder order) {
        super.onOrderNew(order);
        if (order.isRelay()) {
            Logger.devLog(DRIVER, "new relay order ....");
            mRelayOrderPositionPush = true;
            mRelayOrderId = order.getOrderId();
        }
    }

    @Override
    public void onOrderChanged(TLSBOrder order) {
        super.onOrderChanged(order);
        // mRelayOrderId is read only when the flag is set, and onOrderNew sets both together. The
        // first change reported for the relay order stops the extra pushing.
        if (mRelayOrderPositionPush && mRelayOrderId.equals(order.getOrderId())) {
            Logger.devLog(DRIVER, "order change ....");
            mRelayOrderPositionPush = false;
        }
    }

    /**
     * Dropped while the engine navigates, because NotificationCenter uploads positions snapped to
     * the route instead. The base upload and the relay push each receive their own clone.
     */
    @Override
    public void uploadPosition(TLSBPosition position) {
        if (mNaviManager != null && mNaviManager.isNavigating()) {
            return;
        }
        super.uploadPosition(position.clone());
        relayPositionPush(position.clone());
    }

    // 导航中的位置上报，不受导航状态限制
    private void innerUploadPosition(TLSBPosition position) {
        super.uploadPosition(position.clone());
        relayPositionPush(position.clone());
    }

    @Override
    public void uploadPosition(TLSBOrder order, TLSBPosition position) {
        // Order-specific uploads are also suppressed while navigating.
        if (mNaviManager != null && mNaviManager.isNavigating()) {
            return;
        }
        super.uploadPosition(order, position);
    }

    /**
     * The relay order is looked up by its stored id on each push. When that order no longer exists
     * in the order manager, the push is skipped.
     */
    private void relayPositionPush(TLSBPosition position) {
        if (mRelayOrderPositionPush) {
            TLSBOrder relayOrder = getOrderManager().getOrderById(mRelayOrderId);
            if (relayOrder != null) {
                super.uploadPosition(relayOrder, position);
            }
        }
    }

    /**
     * The relay order must first become the order in use. When useOrder refuses, nothing is
     * removed. On success, the relay order is removed and every route is reset.
     */
    @Override
    public void removeRelayOrder() {
        TLSBOrder relayOrder = getOrderManager().getRelayOrder();
        if (relayOrder == null) {
            return;
        }

        boolean result = getOrderManager().useOrder(relayOrder);
        Logger.usrLog(DRIVER, "use order result: " + result);
        if (!result) {
            return;
        }

        getOrderManager().removeRelayOrder();
        getRouteManager().resetAll();
    }

    @Override
    public OrderManager.Editor getTLSBOrder() {
        // Returns the editor of the current order, so callers change it in place.
        return getOrderManager().editCurrent();
    }

    @Override
    public final void addTLSDriverListener(
            DriDataListener.ITLSDriverListener listener) {

        // Listeners are kept by the delegate. Before onCreate provides one, the call does nothing.
        SyncDelegate delegate = mSyncDelegate;
        if (delegate == null) {
            return;
        }
        delegate.addListener(listener);
    }

    @Override
    public void removeTLSDriverListener(
            DriDataListener.ITLSDriverListener listener) {

        SyncDelegate delegate = mSyncDelegate;
        if (delegate == null) {
            return;
        }
        delegate.removeListener(listener);
    }

    @Override
    public final void setDriverPullTimenterval(int interval) {

        Logger.usrLog(DRIVER, "setDriverPullTimeInterval:" + interval);

        // The interval goes straight to the inherited pull scheduling. Its range and unit are not
        // checked here.
        setPullTimeInterval(interval);
    }

    @Override
    public final void fetchPassengerPositionsEnabled(boolean enabled) {

        Logger.usrLog(DRIVER, "fetchPassengerPositionsEnabled:" + enabled);

        // Toggles the inherited pulling of positions, whose results reach PullInfoHandler.
        enablePullPosition(enabled);
    }

    @Override
    public final void arrivedPassengerStartPoint(String pOderId) {

        Logger.usrLog(DRIVER, "arrivedPassengerStartPoint:" + pOderId);

        // Type 1 is the waypoint type that notifyRemoveWayPoint matches for a passenger's start
        // point. arrivedPassengerEndPoint uses 2.
        notifyRemoveWayPoint(pOderId, 1);
    }

    @Override
    public final void arrivedPassengerEndPoint(String pOderId) {

        Logger.usrLog(DRIVER, "arrivedPassengerEndPoint:" + pOderId);

        notifyRemoveWayPoint(pOderId, 2);
    }

    /**
     * Reports the passed waypoint only after the engine has already dropped it from the current
     * waypoints. When the passenger order and type are still present, it only logs. Otherwise, for
     * each current waypoint in order, it takes the first original waypoint with the same passenger
     * order id and type. The callback gets that list. For example, arriving at P1's start with
     * current [P1 end, P2 start] yields the originals for P1 end and P2 start.
     */
    private void notifyRemoveWayPoint(String pOderId, int pointType) {

        List<TLSDWayPointInfo> originalWayPoints
                = getRouteManager().getOriginalWayPoints();
        List<TLSBWayPoint> wayPoints = getRouteManager().getWayPoints();
        // With no current waypoints there is nothing to compare, so the callback is not called.
        if (wayPoints == null || wayPoints.size() == 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < wayPoints.size(); i++) {
            TLSBWayPoint wayPoint = wayPoints.get(i);
            if (wayPoint.getPassengerOrderId() != null && wayPoint
                    .getPassengerOrderId().equals(pOderId)) {
                if (wayPoint.getWayPointType() == pointType) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            // 已经存在
            Logger.usrLog(DRIVER, "has not passed current waypoint:" + pOderId + ", " + pointType);
        } else {
            //不存在
            if (removeWPCallback != null) {
                // 取出需要的原始途经点
                ArrayList<TLSDWayPointInfo> sortedList = new ArrayList<>();
                for (TLSBWayPoint wayPoint : wayPoints) {
                    for (TLSDWayPointInfo originalWayPoint : originalWayPoints) {
                        if (Util.isEqual(wayPoint.getPassengerOrderId()
                                , originalWayPoint.getpOrderId())) {
                            // 匹配
                            if (wayPoint.getWayPointType() == originalWayPoint.getWayPointType()) {
                                sortedList.add(originalWayPoint);
                                break;
                            }
                        }
                    }
                }
                removeWPCallback.onRemoveWayPoint(sortedList);

            }
        }
    }

    @Override
    public final void addRemoveWayPointCallBack(
            DriDataListener.IRemoveWayByUserCallBack callBack) {

        // Only one callback is kept, and each call overwrites the previous one.
        Logger.usrLog(DRIVER, "addRemoveWayPointCallBack callBack:" + callBack);

        this.removeWPCallback = callBack;
    }

    /**
     * Receives every pull result. It first checks for a passenger route selection during the trip.
     * Then it drops pulled positions that are not newer than the last seen. Finally it notifies
     * driver listeners: the position list for order type 0, null for other types, and a 1003
     * failure when the list is null.
     */
    public final class PullInfoHandler implements SyncProtocol.PullInfoListener {

        public PullInfoHandler() {}

        @Override
        public void onPullInfoWith(TLSBOrder order
                , RouteManager routeManager
                , List<TLSBPosition> positionModels
                , List<MessageModel> messageModels) {

            performOnTripPassengerSelectRoute(routeManager);

            List<DriDataListener.ITLSDriverListener> newListeners = new ArrayList<>();
            if (mSyncDelegate != null) {
                newListeners = mSyncDelegate.getListeners(DriDataListener.ITLSDriverListener.class);
            }

            // Only the last position's time is compared. When it is not newer than the stored
            // time, the list is cleared in place. For example, with a stored time of 100, a last
            // time of 100 gives listeners an empty list, while 120 stores 120 and passes the list
            // on.
            if (positionModels != null && positionModels.size() > 0
                    && positionModels.get(positionModels.size() - 1) != null) {
                long posTime = positionModels.get(positionModels.size() - 1).getTime();
                if (getLastPositionTime() < posTime) {
                    setLastPositionTime(posTime);
                } else {
                    positionModels.clear();
                }
            }
            if (positionModels != null) {

                for (DriDataListener.ITLSDriverListener newListener : newListeners) {
                    // Listeners receive positions only for order type 0. Every other order type
                    // gets null, even when positions were pulled.
                    if (getOrderManager().getOrderType() == 0) {
                        newListener.onPullLsInfoSuc(positionModels);
                    } else {
                        newListener.onPullLsInfoSuc((List<TLSBPosition>)null);
                    }
                }

            } else {
                for (DriDataListener.ITLSDriverListener newListener : newListeners) {
                    newListener.onPullLsInfoFail(1003, "json解析异常!!");
                }
            }
        }

    }

}
