/*
 * Shows driving routes from the driver's start point, or the device location when there is none,
 * to a passenger point on a map. It draws the routes and hands their time, distance and
 * traffic-light figures to a bottom IndependentRouteSearchFragment. onCreate reads the launch
 * extras, builds the map view, subscribes to the order store and installs the fragment. It then
 * requests routes through the navigation-SDK planner, but only when the map engine is TENCENT. The
 * callbacks draw traffic-coloured polylines and add markers, then post text updates to the
 * fragment on the main looper. drawRoutesForIndex and the reset button redraw every route with one
 * of them highlighted, using the shared polylines, tencentRoutes, navRoutes and selectedIndex
 * state. Bid outcomes go back to the caller as the 5000x result codes through finishWithBidResult.
 */
package com.belralor.booking.map.gdmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp;
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.core.Action;
import com.tortelix.order.state.core.StateDispatcher;
import com.tortelix.order.state.driver.state.DOrderState;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.routeplan.BaseRouteSearchManager;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.ColorUtils2;
import com.evterix.didamap.util.GlobalMapDataTracker;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.DriverNavigationHelper;
import com.belralor.booking.common.util.MapScreenshotHelper;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.entity.DriverRouteEntity;
import com.belralor.booking.driver.entity.RouteDistanceEntity;
import com.belralor.booking.driver.utils.RouteDistanceCacheManager;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.PreBidActionParams;
import com.belralor.booking.map.entity.TencentRouteData;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.widget.PoiTextViewMax;
import com.belralor.booking.map.widget.PoiTextViewPro;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.NumberUtils;
import app.util2.ScreenUtil;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavRouteTrafficItem;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import abtest.flags.AbTestFeatures;
import app.map.config.MapSettings;
import map.option.MarkerOptions2;
import app.route4.NavSdkRoutePlanner;
import app.report.AppLogger;
import ride.state.RideStore;
import route2.DirectionQuery;
import route2.DirectionQueryDefault;
import route2.DirectionQueryAlt;
import app.chat2.DriverRouteDbUtil;
import app.ui.SpannableTextBuilder;

/**
 * Every field is public and mutable, so code outside this class can read or change route and order
 * state. Keep the shared lists and selectedIndex consistent with what is drawn on the map.
 */
@SuppressWarnings("deprecation")
public class IndependentRouteSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result codes for the launching activity's onActivityResult. 50001 is a normal bid success
     * that carries EXTRA_RIDE_ID. 50002 is used when needFinish is true. 50003 is set by
     * finishWithCancel. 50004 is used when the common config's intercity_contact_notify equals 1.
     */
    public static final int RESULT_CODE_BID_SUCCESS = 50001;
    public static final int RESULT_CODE_NEED_FINISH = 50002;
    public static final int RESULT_CODE_CANCEL = 50003;
    public static final int RESULT_CODE_INTERCITY_CONTACT = 50004;

    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.map_container)
    FrameLayout mapContainer;
    @BindView(R.id.rootview)
    ViewGroup rootview;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.iv_close)
    ImageView btnClose;
    @BindView(R.id.iv_reset_map)
    ImageView ivResetMap;
    @BindView(R.id.fl_other_nav)
    FrameLayout fl_other_nav;

    /**
     * Keys of the extras put on the result intent in finishWithBidResult; the caller must read
     * them with the same keys.
     */
    public static final String EXTRA_RIDE_ID = "result_extra_ride_id";
    public static final String EXTRA_BID_SUCCESS_INFO = "result_extra_bid_success_info";
    public static final String EXTRA_DRIVER_BID_PARAMS = "result_extra_driver_bid_params";
    public static final String EXTRA_DRIVER_BID_OTHER_PARAMS = "result_extra_driver_bid_other_params";

    /**
     * Request code passed by startRouteSearchForResult; the caller matches it in its own
     * onActivityResult to recognise results from this screen.
     */
    public static final int REQUEST_CODE_ROUTE_SEARCH = 11223;
    /**
     * Only touched in onDestroy, where it is removed from the map if it was ever set.
     */
    public Polyline routePolyline;
    public PolylineOptions polylineOptions = null;
    /**
     * The passenger point from the "currentEntity" extra. Its origin LatLng becomes currentLatlng,
     * the route destination, and its short address labels the destination marker.
     */
    public PointInfo endPoint;
    /**
     * When non-null it wins over myLatLng as the route origin everywhere a route is requested. It
     * also gets its own labelled marker plus a red line from the device location.
     */
    public MapPointEntity driverStart;
    public String orderId;
    /**
     * Value 1, together with non-null preBidActionParams, sets the filledPsd flag in
     * startRouteSearchForResult. It is also sent as scene_type in tracking events.
     */
    public int sceneType;
    public int matchPercent;
    /**
     * Chooses how requestTencentRoute finds the departure time and whether drawRoutesForIndex
     * refreshes it. Value 2 parses planStartTime, and value 1 recomputes the departure from the
     * selected route's duration.
     */
    public int fromSource;
    /**
     * Only used as route_id in the passenger-route view event.
     */
    public long routeId;
    public PreBidActionParams preBidActionParams;
    /**
     * Planned start time string, turned into epoch milliseconds by
     * DateTimeUtils.parseTimestampMillis wherever it is used. It may be null, for example when
     * launched with way points.
     */
    public String planStartTime;
    public LatLng currentLatlng;
    /**
     * Device location sampled once in onCreate; it stays null if LocationManager had no fix at
     * that moment, and no route is requested when both this and driverStart are null.
     */
    public LatLng myLatLng;
    /**
     * True only when launched for a result with sceneType 1 and pre-bid params. It gates the view
     * and back-click tracking and is passed to the fragment.
     */
    public boolean hasFilledPsd;

    public IndependentRouteSearchFragment routeFragment;


    /**
     * Order state store for orderId, created or fetched in initOrderStore and unsubscribed in
     * onDestroy.
     */
    public RideStore<DOrderState> orderStore = null;

    /**
     * Held in a final field so the very same listener instance is given to subscribe and later to
     * unsubscribe.
     */
    public final StateDispatcher<DOrderState> orderStateListener = state -> onOrderStateChanged(state);

    /**
     * Route callbacks post fragment and button updates through this main-looper handler, so they
     * run on the UI thread after the current message finishes.
     */
    public Handler mainHandler4 = new Handler(Looper.getMainLooper());

    public int lastSelectedIndex = 0;

    /**
     * Each route polyline drawn by drawTencentRoute or drawNavRoute is appended here so
     * clearPolylines can later remove them from the map.
     */
    public List<Polyline> polylines = new ArrayList<>();
    /**
     * Route results from the direction query. success uses addAll on this list, so routes from
     * every successful response pile up here, and drawRoutesForIndex walks the whole list.
     */
    public ArrayList<TencentRouteData.Result.Routes> tencentRoutes = new ArrayList<>();
    /**
     * The last route list from the navigation-SDK planner, replaced on each success.
     * drawRoutesForIndex and the exposure event index into it.
     */
    public List<NavDriveRoute> navRoutes;

    /**
     * Engine-neutral map wrapper. Its getRealMapView is cast to the Tencent MapView throughout,
     * which only matches when getMapType is TENCENT.
     */
    public DiDaMapView mapView;

    /**
     * Assigned a NavSdkRoutePlanner in onCreate before initRouteSearch runs; requestNavRoute uses
     * it.
     */
    public BaseRouteSearchManager routePlanner;

    /**
     * The query implementation is picked once, when the activity object is created, from the A/B
     * feature flag; later flag changes do not affect this instance.
     */
    public DirectionQuery routeSearcher = AbTestFeatures.INSTANCE.isPassengerHomeTxWebServiceEnabled() ?
            new DirectionQueryAlt() : new DirectionQueryDefault();

    /**
     * 路线请求使用的出发时间戳（秒）
     */
    public long expectedDurationSec = -1;

    /**
     * Used only by the other-navigation button to hand the destination to closeNavigation.
     */
    public DriverNavigationHelper navHelper;

    /**
     * When true, a successful bid returns RESULT_CODE_NEED_FINISH instead of the success or
     * intercity-contact codes.
     */
    public boolean needFinish;

    public boolean hasRouteSearched = false;

    /**
     * Holds this activity so anonymous callbacks and click tracking can pass a Context.
     */
    public Context activityContext;
    /**
     * Index last passed to drawRoutesForIndex; the reset button redraws with it, so it starts at
     * 0, meaning the first route.
     */
    public int selectedIndex = 0;

    public boolean mapInitialized = false;

    // 途经点
    public ArrayList<LatLng> wayPoints;

    /**
     * Styles the status bar black against rootview, then returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, rootview);
        return false;
    }

    /**
     * 启动路线搜索Activity - 带返回结果
     */
    public static void startRouteSearchForResult(Activity activity, PointInfo currentEntity, MapPointEntity driverStart,
                                                 String orderId, int sceneType, long routeId, int matchPercent,
                                                 int fromSource, PreBidActionParams preBidActionParams, String planStartTime,
                                                 boolean canUseFeatureSearch) {
        // 启动新Activity - 带返回结果
        Intent intent = new Intent(activity, IndependentRouteSearchActivity.class);
        // The launch extras are read back by key in onCreate, so any rename must change both
        // sides.
        intent.putExtra("currentEntity", currentEntity);
        intent.putExtra("driverStart", driverStart);
        intent.putExtra("orderId", orderId);
        intent.putExtra("sceneType", sceneType);
        // filledPsd is derived here rather than passed in. For example, sceneType 1 with non-null
        // pre-bid params gives true, and sceneType 2 gives false whatever the params are.
        intent.putExtra("filledPsd", sceneType == 1 && preBidActionParams != null);
        intent.putExtra("routeId", routeId);
        intent.putExtra("matchPercent", matchPercent);
        intent.putExtra("fromSource", fromSource);
        intent.putExtra("preBidActionParams", preBidActionParams);
        intent.putExtra("planStartTime", planStartTime);
        intent.putExtra("canUseFeatureSearch", canUseFeatureSearch);
        // The result comes back to the caller's onActivityResult under REQUEST_CODE_ROUTE_SEARCH
        // with one of the RESULT_CODE_* values.
        activity.startActivityForResult(intent, REQUEST_CODE_ROUTE_SEARCH);

    }


    /**
     * 启动路线搜索Activity - 单向跳转
     */
    public static void startRouteSearch(Context context, PointInfo currentEntity, MapPointEntity driverStart,
                                        String orderId, int sceneType, int fromSource,String planStartTime,boolean canUseFeatureSearch) {
        // Fire-and-forget launch. It omits routeId, matchPercent, filledPsd and
        // preBidActionParams, so onCreate reads 0, false and null for them.
        Intent intent = new Intent(context, IndependentRouteSearchActivity.class);
        intent.putExtra("currentEntity", currentEntity);
        intent.putExtra("driverStart", driverStart);
        intent.putExtra("orderId", orderId);
        intent.putExtra("sceneType", sceneType);
        intent.putExtra("fromSource", fromSource);
        intent.putExtra("planStartTime", planStartTime);
        intent.putExtra("canUseFeatureSearch", canUseFeatureSearch);
        context.startActivity(intent);
    }

    /**
     * 启动路线搜索Activity - 带途经点参数
     * 有途经点时使用腾讯地图作为地图引擎
     */
    public static void startRouteSearchWithWayPoints(Context context, PointInfo currentEntity, MapPointEntity driverStart,
                                        String orderId, int sceneType, int fromSource,ArrayList<LatLng> wayPoints) {
        // A non-empty wayPoints list makes getMapType return TENCENT, and requestNavRoute passes
        // the list to the planner. No planStartTime is sent, so it arrives as null.
        Intent intent = new Intent(context, IndependentRouteSearchActivity.class);
        intent.putExtra("currentEntity", currentEntity);
        intent.putExtra("driverStart", driverStart);
        intent.putExtra("orderId", orderId);
        intent.putExtra("sceneType", sceneType);
        intent.putExtra("fromSource", fromSource);
        intent.putParcelableArrayListExtra("wayPoints",wayPoints);
        context.startActivity(intent);
    }

    /**
     * 0 曝光 1点击
     */
    public final void trackRouteOverviewEvent(int type, String orderId, int scene_type, int index, String label,
                                         int time, int distance, int trafficLightNumber) {
        // A type of 0 reports the page view, and any other value reports a click.
        String event_name = type == 0 ? "qckd_driver_check_route_overview_page_view"
                : "qckd_driver_check_route_overview_page_click";

        Map<String, Object> hashMap = new HashMap();
        // route_no is 1-based: index 0 is reported as route 1.
        hashMap.put("route_no", index + 1);
        hashMap.put("route_label", label);
        // eta is whole minutes by integer division, for example 1530 seconds gives 25.
        hashMap.put("eta", time / 60);
        // Metres to kilometres as a float, for example 12345 m gives 12.345 before formatting with
        // NumberUtils.formatOneDecimal.
        float distanceKm = distance * 1.0f / 1000;
        hashMap.put("distance", NumberUtils.formatOneDecimal(distanceKm));
        hashMap.put("traffic_light_num", trafficLightNumber);
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("order_id", orderId);
        extraParams.put("scene_type", scene_type);
        // The per-route values are nested under a single route_info entry, produced by GsonUtil.g
        // from the map.
        extraParams.put("route_info", GsonUtil.g(hashMap));
        AdTrackUtil.onEvent(this, event_name, extraParams);

    }

    /**
     * Forwards order state to the fragment. initOrderStore subscribes before routeFragment is
     * created in onCreate, so any state delivered in that gap is dropped by the null check.
     */
    private void onOrderStateChanged(DOrderState state) {
        if (routeFragment != null) {
            routeFragment.onDriverStateUpdate(state);
        }
    }

    /**
     * The fragment must be attached, because showDepartureTime touches its views; otherwise the
     * value is dropped.
     */
    private void refreshRouteTime(long expectedDurationSec) {
        if (routeFragment != null && routeFragment.isAdded()) {
            routeFragment.showDepartureTime(expectedDurationSec);
        }
    }

    /**
     * Called through mainHandler4 after a reset redraw, so the button goes away after the current
     * message finishes.
     */
    private void hideResetButton() {
        ivResetMap.setVisibility(View.GONE);
    }

    /**
     * Turns both builders into their text and passes them to the fragment, but only while it is
     * attached.
     */
    private void updateRouteText(int index, String label, SpannableTextBuilder builder,
                                 SpannableTextBuilder distanceText, int trafficLightNumber) {
        // 通知Fragment更新路线列表
        if (routeFragment != null && routeFragment.isAdded()) {
            routeFragment.setRouteInfo(index, label, builder.getText(), distanceText.getText(), trafficLightNumber);
        }
    }

    /**
     * 初始化地图和路线搜索
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order is required: the window feature must be requested before setContentView, and
        // views are only usable after ButterKnife.bind.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_future_gd_navi);
        ButterKnife.bind(this);
        activityContext = this;
        navHelper = new DriverNavigationHelper(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The "currentEntity" extra is needed: endPoint is dereferenced a few lines below without
        // a null check, and every launcher here puts it.
        endPoint = extras.getParcelable("currentEntity");
        driverStart = (MapPointEntity) extras.getSerializable("driverStart");
        orderId = extras.getString("orderId");
        sceneType = extras.getInt("sceneType");
        // A missing "filledPsd" extra, as with startRouteSearch, reads as false.
        hasFilledPsd = extras.getBoolean("filledPsd");
        routeId = extras.getLong("routeId");

        planStartTime = extras.getString("planStartTime");
        matchPercent = extras.getInt("matchPercent");
        fromSource = extras.getInt("fromSource");
        preBidActionParams = (PreBidActionParams) extras.getSerializable("preBidActionParams");
        // wayPoints must be read before initMapView, because getMapType, which picks the engine,
        // depends on it.
        this.wayPoints = intent.getParcelableArrayListExtra("wayPoints");
        currentLatlng = endPoint.getOriginLatLng();

        // One-time location snapshot. Later location updates do not move the route origin or the
        // "my place" marker.
        DDLocation myLocation = LocationManager.getInstance().getLocation();
        if (myLocation != null) {
            myLatLng = myLocation.getLatLng();
        }


        ivResetMap.setOnClickListener(this);
        // 状态栏高度适配
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnClose.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.getStatusBarHeightRes(this);
        btnClose.setLayoutParams(layoutParams);
        btnClose.setOnClickListener(this);

        fl_other_nav.setOnClickListener(this);

        // The planner must exist before initRouteSearch, which may call requestNavRoute at once.
        routePlanner = new NavSdkRoutePlanner();
        // 初始化腾讯地图或高德地图
        initMapView();

        initOrderStore();

        // commitNowAllowingStateLoss attaches the fragment synchronously, so isAdded() is already
        // true when route callbacks later post updates to it.
        routeFragment = IndependentRouteSearchFragment.newInstance(hasFilledPsd, orderId, matchPercent, fromSource, preBidActionParams);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_bottom, routeFragment)
                .commitNowAllowingStateLoss();

        trackRouteViewIfFilled();
        // Runs after the fragment is committed so route results have somewhere to go.
        initRouteSearch();
        initMapTouchIfTencent();
        PoiTextViewPro poi = new PoiTextViewPro(this, null);
        poi.setPoiInfo(endPoint.getShortAddress(), R.drawable.starting_point_passenger);
        // The destination marker uses zIndex 11, one above the start markers at 10, so it is drawn
        // on top where they overlap.
        addMarkerWithView(11, poi, currentLatlng);


    }

    /**
     * The touch listener casts to the Tencent MapView, so it is only installed for that engine.
     */
    public final void initMapTouchIfTencent() {
        if (getMapType() == TYPE.TENCENT) {
            setMapTouchListener();
        }
    }

    /**
     * 初始化地图View
     */
    public final void initMapView() {
        // 创建 DiDaMapView
        mapView = new DiDaMapView(this, getMapType());

        // The map view's lifecycle is forwarded by hand: onCreate here, and onPause, onResume and
        // onDestroy in the activity callbacks below.
        mapView.onCreate(this, null);

        mapContainer.addView(mapView);


    }

    /**
     * Example: with two way points this returns TENCENT even when MapSettings names another
     * engine; without way points the global setting decides.
     */
    public final TYPE getMapType() {
        // 有途经点时固定使用腾讯地图
        if (wayPoints != null && wayPoints.size() > 0) {
            return TYPE.TENCENT;
        } else {
            return MapSettings.getMapType();
        }
    }

    /**
     * getOrCreateDOrder is keyed by orderId, so the store is shared per order; subscribing
     * registers the listener kept in orderStateListener.
     */
    public final void initOrderStore() {
        orderStore = OrderService.INSTANCE.getOrCreateDOrder(orderId);
        orderStore.subscribe(orderStateListener);
    }

    /**
     * 向订单状态Store分发Action
     */
    public void dispatchAction(Action action) {
        // Before initOrderStore has run the action is silently discarded.
        if (orderStore != null) {
            orderStore.dispatch(action);
        }
    }


    /**
     * Any touch on the map, such as a pan or zoom, reveals the reset button so the user can return
     * to the selected route's view.
     */
    public final void setMapTouchListener() {

        if (mapView == null) {
            return;
        }
        MapView map = (MapView) mapView.getRealMapView();
        map.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 显示重置按钮
                ivResetMap.setVisibility(View.VISIBLE);
                // Returning false leaves the event unconsumed, so the map still handles gestures
                // itself.
                return false;
            }
        });
    }

    /**
     * 返回上一页并携带抢单结果
     */
    public void finishWithBidResult(DriverBidParams bidParams, DriverBidOtherParams bidOtherParams,
                                    DriverBidResp bidResp) {
        // All three arguments and the ride entity must be present; otherwise nothing is set and
        // the activity stays open.
        if (bidParams != null && bidOtherParams != null && bidResp != null && bidOtherParams.getRideEntity() != null) {
            RideEntity ride = bidOtherParams.getRideEntity();
            // The duty URL is an empty string unless the response asks for the duty popup.
            String dutyUrl = bidResp.is_need_duty_popup() ? bidResp.getDuty_url() : "";
            BidSuccessInfo successInfo = new BidSuccessInfo(ride.getId(), dutyUrl);
            Intent resultIntent = new Intent();
            resultIntent.putExtra(EXTRA_DRIVER_BID_PARAMS, bidParams);
            resultIntent.putExtra(EXTRA_DRIVER_BID_OTHER_PARAMS, bidOtherParams);
            // In the needFinish branch the ride id and success info are both returned, and the
            // route is not saved locally.
            if (this.needFinish) {
                AppLogger.instance.info(logTag, "RouteSearchRideBid needFinish:rideId = " + bidOtherParams.getRideEntity().getId() + " lastRideId = " + bidParams.getLastRideId());
                resultIntent.putExtra(EXTRA_RIDE_ID, ride.getId());
                resultIntent.putExtra(EXTRA_BID_SUCCESS_INFO, successInfo);
                setResult(RESULT_CODE_NEED_FINISH, resultIntent);
                this.finish();
            } else {
                AppLogger.instance.info(logTag, "RouteSearchRideBid notNeedFinish:rideId = " + ride.getId() + " lastRideId = " + bidParams.getLastRideId());
                // The driver route is saved to the local route database only when both driver POIs
                // are present.
                if (bidOtherParams.getDriverFromPoi() != null && bidOtherParams.getDriverToPoi() != null) {
                    DriverRouteEntity driverRouteEntity = new DriverRouteEntity(ride.getId());
                    driverRouteEntity.setFromPoint(bidOtherParams.getDriverFromPoi());
                    driverRouteEntity.setToPoint(bidOtherParams.getDriverToPoi());
                    DriverRouteDbUtil.addRoute(driverRouteEntity);
                }

                CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
                resultIntent.putExtra(EXTRA_BID_SUCCESS_INFO, successInfo);
                // With intercity contact notification on, the result carries success info but no
                // EXTRA_RIDE_ID; otherwise the ride id is added and the plain success code is
                // used.
                if (commonConfigsEntity != null && commonConfigsEntity.getIntercity_contact_notify() == 1) {
                    setResult(RESULT_CODE_INTERCITY_CONTACT, resultIntent);
                } else {
                    resultIntent.putExtra(EXTRA_RIDE_ID, ride.getId());
                    setResult(RESULT_CODE_BID_SUCCESS, resultIntent);
                }

                this.finish();
            }
        }
    }


    /**
     * 设置取消结果码
     */
    public void finishWithCancel() {
        // Only sets the result code; the activity stays open until something calls finish.
        setResult(RESULT_CODE_CANCEL);
    }


    /**
     * 刷新路线信息，交给底部Fragment展示
     *
     * @param index             路线序号
     * @param label             路线标签
     * @param seconds           耗时：秒
     * @param meters            距离：米
     * @param trafficLightCount 红绿灯数
     */
    public final void showRouteInfo(int index, String label, int seconds, int meters, int trafficLightCount) {

        // 时间部分 - 使用SpannableTextBuilder设置不同字体大小
        SpannableTextBuilder builder = new SpannableTextBuilder(this);
        // Duration breakdown by integer division. Example: 5400 s gives 90 minutes and 1 hour, so
        // it shows 1小时30分钟. 93600 s gives 26 hours and 1 day, so it shows 1天02小时 with minutes
        // dropped. Under an hour, the minute count times 60 goes to formatSecondsMinutes.
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int days = hours / 24;

        if (days > 0) {
            builder.appendSizedWithSpan(String.valueOf(days), 19); // 天数字
            builder.appendSized("天", 14); // "天"小字
            builder.appendSizedWithSpan(String.format("%02d", hours % 24), 19); // 小时数字
            builder.appendSized("小时", 14); // "小时"小字
        } else if (hours > 0) {
            builder.appendSizedWithSpan(String.valueOf(hours), 19); // 小时数字
            builder.appendSized("小时", 14);                     // "小时"小字
            builder.appendSizedWithSpan(String.format("%02d", minutes % 60), 19); // 分钟数字
            builder.appendSized("分钟", 14); // "分钟"小字
        } else {
            builder.appendSizedWithSpan(DateTimeUtils.formatSecondsMinutes(60L * (minutes % 60)), 19);
            builder.appendSized("分钟", 19);
        }

        // 距离显示：公里
        SpannableTextBuilder distanceText = new SpannableTextBuilder(this);
        distanceText.clear();
        float distanceKm = meters * 1.0f / 1000;
        distanceText.appendSizedWithSpan(NumberUtils.formatOneDecimal(distanceKm), 12);
        distanceText.appendSized("公里", 12);
        // The builders are captured and handed to the fragment on the main looper, so the text
        // arrives one message later than this call.
        mainHandler4.post(() -> updateRouteText(index, label, builder, distanceText, trafficLightCount));
    }

    /**
     * 初始化路线搜索
     */
    public void initRouteSearch() {

        // Routes are requested only for the TENCENT engine; for any other engine this screen draws
        // no route here.
        TYPE engineType = getMapType();
        // 腾讯地图路线搜索
        if (engineType == TYPE.TENCENT) {
            requestNavRoute();
        }

    }

    /**
     * 通过路线规划服务请求腾讯路线，失败或无出发时间时改用导航SDK请求
     */
    public final void requestTencentRoute() {
        // For fromSource 2 the departure comes from planStartTime, for example epoch milliseconds
        // 1700000000000 becomes 1700000000 seconds. Otherwise it is looked up in the route
        // distance cache.
        if (fromSource == 2) {
            if (TextUtils.isEmpty(planStartTime)) {
                requestNavRoute();
            } else {
                expectedDurationSec = DateTimeUtils.parseTimestampMillis(planStartTime) / 1000L;
            }
        } else {
            RouteDistanceEntity cachedDistance;
            if (driverStart == null && myLatLng == null) {
                cachedDistance = null;
            } else {
                // The cache key combines origin, destination, orderId and planStartTime, so any
                // change to one of them misses the cache.
                String cacheKey = DirectionQuery.buildRideKey(driverStart != null ? driverStart.getDDLatLng() : myLatLng,
                        currentLatlng, orderId, planStartTime);
                cachedDistance = RouteDistanceCacheManager.getInstance().getEntity(cacheKey);
            }
            if (cachedDistance != null) {
                expectedDurationSec = cachedDistance.getTime();
            } else {
                requestNavRoute();
            }
        }
        // Without a positive departure value the direction query is not made and the
        // navigation-SDK planner is used instead.
        if (expectedDurationSec <= 0L) {
            requestNavRoute();
            return;
        }

        // Without a destination or a ready map there is nothing to draw, so the request is
        // skipped.
        if (currentLatlng == null || mapView == null || mapView.getDdMap() == null) {
            return;
        }

        if (driverStart == null && myLatLng == null) {
            return;
        }

        // The departure seconds are sent as a decimal string, built by concatenating with an empty
        // string.
        routeSearcher.requestRoute(
                driverStart != null ? driverStart.getDDLatLng() : myLatLng,
                currentLatlng,
                "" + expectedDurationSec,
                new DirectionQuery.Callback2<TencentRouteData>() {

                    // The service's duration is taken as minutes and multiplied by 60. For
                    // example, a duration of 25 gives 1500 seconds, formatted as in showRouteInfo.
                    private void showSingleRoute(List<TencentRouteData.Result.Routes> routeList, MapView map) {
                        if (!(routeFragment != null && routeFragment.isAdded())) {
                            return;
                        }
                        routeFragment.updateRouteLayout(routeList.size());
                        TencentRouteData.Result.Routes routes = routeList.get(0);
                        if (routes.tags != null && !routes.tags.isEmpty()) {
                            routes.tags.get(routes.tags.size() - 1).toString();
                        }
                        int seconds = routes.duration * 60; // 到达耗时（秒）
                        int meters = routes.distance; // 到达距离（米）
                        int trafficLightCount = routes.traffic_light_count; // 红绿灯数

                        SpannableTextBuilder builder = new SpannableTextBuilder(IndependentRouteSearchActivity.this);
                        int minutes = seconds / 60;
                        int hours = minutes / 60;
                        int days = hours / 24;

                        if (days > 0) {
                            builder.appendSizedWithSpan(String.valueOf(days), 19); // 天数字
                            builder.appendSized("天", 14); // "天"小字
                            builder.appendSizedWithSpan(String.format("%02d", hours % 24), 19); // 小时数字
                            builder.appendSized("小时", 14); // "小时"小字
                        } else if (hours > 0) {
                            builder.appendSizedWithSpan(String.valueOf(hours), 19); // 小时数字
                            builder.appendSized("小时", 14); // "小时"小字
                            builder.appendSizedWithSpan(String.format("%02d", minutes % 60), 19); // 分钟数字
                            builder.appendSized("分钟", 14); // "分钟"小字
                        } else {
                            builder.appendSizedWithSpan(DateTimeUtils.formatSecondsMinutes(60L * (minutes % 60)), 19);
                            builder.appendSized("分钟", 19);
                        }

                        // 距离显示：公里
                        SpannableTextBuilder distanceText = new SpannableTextBuilder(IndependentRouteSearchActivity.this);
                        distanceText.clear();
                        float distanceKm = meters * 1.0f / 1000;
                        distanceText.appendSizedWithSpan(NumberUtils.formatOneDecimal(distanceKm), 12);
                        distanceText.appendSized("公里", 12);

                        // Drawn as selected, so the camera also frames this route.
                        drawTencentRoute(routes, map.getMap(), true);
                        // 单条路线：底部只显示时间距离
                        routeFragment.showSingleRouteInfo(builder.getText(), distanceText.getText(), trafficLightCount);
                        routeFragment.showDepartureTime(expectedDurationSec);
                    }

                    // With several routes the fragment is only told how many there are and the
                    // departure time; per-route text comes from showRouteInfo.
                    private void showRouteCount(List<TencentRouteData.Result.Routes> routeList) {
                        if (routeFragment != null && routeFragment.isAdded()) {

                            if (routeFragment != null && routeFragment.isAdded()) {
                                routeFragment.updateRouteLayout(routeList.size());
                                routeFragment.showDepartureTime(expectedDurationSec);
                            }
                        }
                    }

                    // A failed query falls back to the navigation-SDK planner.
                    @Override
                    public void onFailure() {
                        requestNavRoute();
                    }

                    @Override
                    public void success(TencentRouteData tencentRouteData) {
                        // Only null data or a null result falls through to the planner fallback at
                        // the end; a result with no routes or no map just returns.
                        if (tencentRouteData != null) {
                            TencentRouteData.Result result = tencentRouteData.result;
                            if (result != null) {
                                List<TencentRouteData.Result.Routes> routeList = result.routes;
                                if (routeList != null) {
                                    // Routes are appended, not replaced, to tencentRoutes, which
                                    // drawRoutesForIndex later redraws.
                                    tencentRoutes.addAll(routeList);
                                }
                                MapView map = (MapView) mapView.getRealMapView();
                                if (routeList != null && !routeList.isEmpty() && map != null) {
                                    if (routeList.size() == 1) {
                                        mainHandler4.post(() -> showSingleRoute(routeList, map));
                                    } else {
                                        mainHandler4.post(() -> showRouteCount(routeList));
                                        // Every route is drawn with only index 0 selected, so the
                                        // first route sits on top at zIndex 15 and frames the
                                        // camera. Each label is the route's last tag, or 推荐路线 when
                                        // it has none.
                                        for (int i = 0; i < routeList.size(); i++) {
                                            TencentRouteData.Result.Routes routes = routeList.get(i);
                                            drawTencentRoute(routes, map.getMap(), i == 0);
                                            String label;
                                            if (routes.tags != null && !routes.tags.isEmpty()) {
                                                label = routes.tags.get(routes.tags.size() - 1).toString();
                                            } else {
                                                label = "推荐路线";
                                            }
                                            int seconds = routes.duration * 60; // 到达耗时（秒）
                                            int meters = routes.distance; // 到达距离（米）
                                            int trafficLightCount = routes.traffic_light_count; // 红绿灯数
                                            showRouteInfo(i, label, seconds, meters, trafficLightCount);
                                        }
                                    }

                                    // 起点
                                    if (driverStart != null) {
                                        PoiTextViewMax poi = new PoiTextViewMax(IndependentRouteSearchActivity.this, null);
                                        poi.setPoiInfo(driverStart.getShort_address(), R.drawable.starting_point_upper_driver_2);
                                        addMarkerWithView(10, poi, driverStart.getDDLatLng());
                                        if (myLatLng != null) {
                                            addMarkerWithResource(10, R.drawable.public_map_my_place_point, myLatLng);
                                        }

                                        // 连接当前位置与司机起点的直线
                                        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngs = new ArrayList<>();
                                        if (myLatLng != null) {
                                            latLngs.add(myLatLng.getTX());
                                        }
                                        latLngs.add(driverStart.getDDLatLng().getTX());
                                        PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngs)
                                                .color(Color.parseColor("#FF3939")).width(5).zIndex(5);
                                        map.getMap().addPolyline(polylineOptions);
                                        // These returns skip the planner fallback once markers are
                                        // in place.
                                        return;
                                    }
                                    if (myLatLng != null) {
                                        addMarkerWithResource(10, R.drawable.icon_route_current_location, myLatLng);
                                        return;
                                    }
                                }
                                return;
                            }
                        }
                        requestNavRoute();
                    }
                }
        );
    }

    /**
     * 请求路线图
     */
    public void requestNavRoute() {

        // No request is made without a destination, a map, or any origin.
        if (currentLatlng == null || mapView == null) {
            return;
        }

        if (driverStart == null && myLatLng == null) {
            // 起点为空时不请求
            return;
        }

        // The origin prefers driverStart over myLatLng. wayPoints may be null when the activity
        // was not launched with way points.
        routePlanner.planRouteWithWaypoints(
                activityContext,
                driverStart != null ? driverStart.getDDLatLng() : myLatLng,
                currentLatlng,
                wayPoints,
                new BaseRouteSearchManager.Callback<NavDriveRoute>() {

                    @Override
                    public void success(ArrayList<NavDriveRoute> routes) {
                        // navRoutes is replaced on each success, unlike tencentRoutes, so indices
                        // always refer to the latest plan.
                        navRoutes = routes;
                        MapView map = (MapView) mapView.getRealMapView();
                        if (routes != null && !routes.isEmpty() && map != null) {
                            if (routes.size() == 1) {
                                mainHandler4.post(() -> showSingleRoute(routes, map));
                            } else {
                                mainHandler4.post(() -> showRouteCount(routes));
                                // Same drawing scheme as the direction query: each route is drawn,
                                // index 0 is selected, and its tag, time and distance go to
                                // showRouteInfo.
                                for (int i = 0; i < routes.size(); i++) {
                                    NavDriveRoute route = routes.get(i);
                                    drawNavRoute(route, map.getMap(), i == 0);
                                    String label = route.getTag(); // 路线标签（如：速度快）
                                    int seconds = route.getTime() * 60; // 到达耗时（秒）
                                    int meters = route.getDistance(); // 到达距离（米）
                                    int trafficLightCount = route.getTrafficLightCount(); // 红绿灯数量
                                    showRouteInfo(i, label, seconds, meters, trafficLightCount);
                                }
                            }

                            // 起点
                            if (driverStart != null) {
                                PoiTextViewMax poi = new PoiTextViewMax(IndependentRouteSearchActivity.this, null);
                                poi.setPoiInfo(driverStart.getShort_address(), R.drawable.starting_point_upper_driver_2);
                                addMarkerWithView(10, poi, driverStart.getDDLatLng());
                                if (myLatLng != null) {
                                    addMarkerWithResource(10,
                                            R.drawable.public_map_my_place_point, myLatLng);
                                }

                                // 连接当前位置与司机起点的直线
                                List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngs = new ArrayList<>();
                                if (myLatLng != null) {
                                    latLngs.add(myLatLng.getTX());
                                }
                                latLngs.add(driverStart.getDDLatLng().getTX());
                                PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngs)
                                        .color(Color.parseColor("#FF3939")).width(5).zIndex(5);
                                map.getMap().addPolyline(polylineOptions);
                            } else if (myLatLng != null) {
                                addMarkerWithResource(10,
                                        R.drawable.icon_route_current_location, myLatLng);
                            }

                            // Reports the page view for the first route, with its time in minutes
                            // converted to seconds to match trackRouteOverviewEvent's input.
                            trackRouteOverviewEvent(0, orderId, sceneType, 0, navRoutes.get(0).getTag(),
                                    navRoutes.get(0).getTime() * 60, navRoutes.get(0).getDistance(),
                                    navRoutes.get(0).getTrafficLightCount());
                        }
                        // The success counter is bumped on every success callback, including an
                        // empty or null route list.
                        GlobalMapDataTracker.Companion.getInstance().incrementGd();
                    }

                    private void showRouteCount(ArrayList<NavDriveRoute> routes) {
                        if (routeFragment != null && routeFragment.isAdded()) {

                            if (routeFragment != null && routeFragment.isAdded()) {
                                routeFragment.updateRouteLayout(routes.size());
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                        // A planner failure only updates the failure counter; no retry is made and
                        // nothing is drawn.
                        GlobalMapDataTracker.Companion.getInstance().incrementGdFail();
                    }

                    // Single-route layout: the fragment shows only time, distance and light count,
                    // with no route list.
                    private void showSingleRoute(ArrayList<NavDriveRoute> routes, MapView map) {
                        if (!(routeFragment != null && routeFragment.isAdded())) {
                            return;
                        }
                        if (routeFragment != null && routeFragment.isAdded()) {
                            routeFragment.updateRouteLayout(routes.size());
                        }
                        // 单条路线：直接展示，无标签/选择文案
                        NavDriveRoute route = routes.get(0);
                        String label = route.getTag(); // 路线标签（如：速度快）
                        int seconds = route.getTime() * 60; // 到达耗时（秒）
                        int meters = route.getDistance(); // 到达距离（米）
                        int trafficLightCount = route.getTrafficLightCount(); // 红绿灯数量

                        // 时间部分 - 使用SpannableTextBuilder设置不同字体大小
                        SpannableTextBuilder builder = new SpannableTextBuilder(IndependentRouteSearchActivity.this);
                        int minutes = seconds / 60;
                        int hours = minutes / 60;
                        int days = hours / 24;

                        if (days > 0) {
                            builder.appendSizedWithSpan(String.valueOf(days), 19); // 天数字
                            builder.appendSized("天", 14); // "天"小字
                            builder.appendSizedWithSpan(String.format("%02d", hours % 24), 19); // 小时数字
                            builder.appendSized("小时", 14); // "小时"小字
                        } else if (hours > 0) {
                            builder.appendSizedWithSpan(String.valueOf(hours), 19); // 小时数字
                            builder.appendSized("小时", 14); // "小时"小字
                            builder.appendSizedWithSpan(String.format("%02d", minutes % 60), 19); // 分钟数字
                            builder.appendSized("分钟", 14); // "分钟"小字
                        } else {
                            builder.appendSizedWithSpan(DateTimeUtils.formatSecondsMinutes(60L * (minutes % 60)), 19);
                            builder.appendSized("分钟", 19);
                        }

                        // 距离显示：公里
                        SpannableTextBuilder distanceText = new SpannableTextBuilder(IndependentRouteSearchActivity.this);
                        distanceText.clear();
                        float distanceKm = meters * 1.0f / 1000;
                        distanceText.appendSizedWithSpan(NumberUtils.formatOneDecimal(distanceKm), 12);
                        distanceText.appendSized("公里", 12);

                        // Drawn as selected, so the camera frames the only route.
                        drawNavRoute(route, map.getMap(), true);
                        // 单条路线：底部只显示时间距离
                        routeFragment.showSingleRouteInfo(builder.getText(), distanceText.getText(), trafficLightCount);

                    }

                }
        );
    }

    @Override
    public void onPause() {
        super.onPause();

        // Forwards the pause to the map view so it can suspend rendering with the activity.
        mapView.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the resume to the map view to match onPause.
        mapView.onResume();

    }

    /**
     * 取消上一次的路线绘制
     */
    public final void clearPolylines() {
        // Removes each recorded polyline from the map, only for the TENCENT engine, which is the
        // only one that draws them here.
        TYPE engineType = getMapType();
        // 腾讯地图路线搜索
        if (engineType == TYPE.TENCENT && !polylines.isEmpty()) {
            for (Polyline polyline : polylines) {
                polyline.remove();
            }
        }
    }

    /**
     * 刷新当前选中路线
     */
    public void drawRoutesForIndex(int checkedId) {
        // Redraws every route with checkedId highlighted. The selected one gets zIndex 15 and the
        // camera, and the others get 10. selectedIndex is stored so the reset button can repeat
        // this.
        clearPolylines();
        TYPE engineType = getMapType();
        // 腾讯地图路线搜索
        if (engineType == TYPE.TENCENT) {
            selectedIndex = checkedId;
            if (tencentRoutes == null || tencentRoutes.isEmpty()) {
                // Ignore
            } else {
                MapView map = (MapView) mapView.getRealMapView();
                if (map == null) {

                    return;
                } else {
                    for (int i = 0; i < tencentRoutes.size(); i++) {
                        TencentRouteData.Result.Routes routes = tencentRoutes.get(i);

                        // 选中路线且有出发时间：刷新出发时间
                        if (i == checkedId && fromSource == 1 && !TextUtils.isEmpty(planStartTime)) {
                            long expectedTimeSeconds = DateTimeUtils.parseTimestampMillis(planStartTime) / 1000;
                            long expectedDurationSeconds = expectedTimeSeconds - routes.duration * 60;
                            // The departure text is updated on the main looper once the fragment
                            // is attached.
                            mainHandler4.post(() -> refreshRouteTime(expectedDurationSeconds));
                        }


                        drawTencentRoute(routes, map.getMap(), i == checkedId);
                        // 回调底部气泡展示路线提示信息

                        String label;
                        // Routes without tags get the default 推荐路线 label, matching the first draw.
                        if (routes.tags == null || routes.tags.isEmpty()) {
                            label = "推荐路线"; // 路线标签（如：速度快）
                        } else {
                            label = routes.tags.get(routes.tags.size() - 1).toString();
                        }
                        int seconds = routes.duration * 60; // 到达耗时（秒）
                        int meters = routes.distance; // 到达距离（米）
                        int trafficLightCount = routes.traffic_light_count; // 红绿灯数
                        showRouteInfo(i, label, seconds, meters, trafficLightCount);
                    }
                }
            }

            // Navigation-SDK routes are redrawn the same way, and the chosen route is reported as
            // a click.
            if (navRoutes == null || navRoutes.isEmpty()) {
                // Ignore
            } else {
                MapView map = (MapView) mapView.getRealMapView();
                if (map == null) {
                    return;
                } else {
                    for (int i = 0; i < navRoutes.size(); i++) {
                        NavDriveRoute routes = navRoutes.get(i);
                        drawNavRoute(routes, map.getMap(), i == checkedId);
                        // 回调底部气泡展示路线提示信息

                        String label = routes.getTag(); // 路线标签（如：速度快）
                        int seconds = routes.getTime() * 60; // 到达耗时（秒）
                        int meters = routes.getDistance(); // 到达距离（米）
                        int trafficLightCount = routes.getTrafficLightCount(); // 红绿灯数
                        showRouteInfo(i, label, seconds, meters, trafficLightCount);
                    }

                    // checkedId is used directly as an index into navRoutes.
                    trackRouteOverviewEvent(1, orderId, sceneType, checkedId, navRoutes.get(checkedId).getTag(),
                            navRoutes.get(checkedId).getTime() * 60, navRoutes.get(checkedId).getDistance(),
                            navRoutes.get(checkedId).getTrafficLightCount());

                }
            }
        }
    }

    /**
     * 绘制单条路线
     */
    public final void drawTencentRoute(TencentRouteData.Result.Routes routes, TencentMap mTencentMap, boolean isSelect) {
        // Routes from the direction query are decoded from a delta-encoded flat coordinate list
        // and drawn with per-point speed colours.
        if (routes == null || mTencentMap == null) {
            return;
        }


        try {
            // 解压差分编码的坐标串
            List<Double> wayLine = new ArrayList<>();
            // Decoding works on a copy, so routes.polyline keeps its raw values for later redraws.
            wayLine.addAll(routes.polyline);
            // Each value from index 2 on is the value two places back plus a delta in millionths.
            // Example: [39.9, 116.3, 1000, -2000] becomes [39.9, 116.3, 39.901, 116.298].
            for (int i = 2; i < wayLine.size(); i++) {
                wayLine.set(i, wayLine.get(i - 2) + (wayLine.get(i)) / 1e6);
            }


            // 创建完整的腾讯坐标系路线点列表
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngs = new ArrayList<>();
            // Even positions are latitudes and odd positions are longitudes; a trailing unpaired
            // value is ignored.
            for (int i = 0; i < wayLine.size() - 1; i += 2) {
                latLngs.add(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(wayLine.get(i), wayLine.get(i + 1)));
            }

            // 创建新的路线
            PolylineOptions options = null;
            int[] colors = new int[latLngs.size()];
            int[] colorInedx = new int[latLngs.size()];

            // polyline_idx holds positions in the flat list, so halving gives point indices.
            // Example: [0, 10] colours points 0 to 4. Points not covered by any segment keep 0 in
            // both arrays.
            for (int i = 0; i < routes.speed.size(); i++) {
                TencentRouteData.Result.Routes.Speed speed = routes.speed.get(i);
                int start = speed.polyline_idx.get(0) / 2;
                int end = speed.polyline_idx.get(1) / 2;

                for (int j = start; j < end; j++) {
                    colorInedx[j] = j;
                    colors[j] = ColorUtils2.getRouteColor(speed.level, isSelect);
                }
            }
            // The selected route is drawn above the others, zIndex 15 against 10.
            options = new PolylineOptions().addAll(latLngs).width(35).arrow(true).colors(colors, colorInedx)
                    .borderWidth(0).zIndex(isSelect ? 15 : 10);

            // 使用计算出的rect设置地图视野
            if (isSelect) {
                mTencentMap.moveCamera(CameraUpdateFactory
                        .newLatLngBoundsRect(LatLngBounds.builder().include(latLngs).build(), 200, 200, 300, 1100));
            }

            // The polyline is recorded so clearPolylines can remove it on the next redraw.
            Polyline polyline = mTencentMap.addPolyline(options);
            polylines.add(polyline);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制单条导航路线
     */
    public final void drawNavRoute(NavDriveRoute route, TencentMap mTencentMap, boolean isSelect) {
        // Draws a navigation-SDK route with one colour and one border colour per route point,
        // taken from its traffic items.
        if (mTencentMap == null) {
            return;
        }

        try {
            List<NavRouteTrafficItem> trafficItems = route.getTrafficItems();
            // The colour, index and border arrays have one slot per route point.
            int linesCount = route.getRoutePoints().size();
            int itemsCount = trafficItems.size();
            int colors[] = new int[linesCount];
            int colorInedx[] = new int[linesCount];
            int border[] = new int[linesCount];

            // 路线点索引
            int trunkFrom = 0;
            // 颜色数组索引
            int lineIndex = 0;

            // Each traffic item covers points from getFrom up to getTo, and lineIndex advances
            // once per point coloured. Example with 5 points and items [0,2] and [2,4]: points 0
            // and 1, then 2 and 3, then point 4 through the last-point condition.
            for (int i = 0; i < itemsCount; i++) {
                int itemFrom = trafficItems.get(i).getFrom();
                if (itemFrom >= trunkFrom) {
                    trunkFrom = itemFrom;
                }
                int itemTo = trafficItems.get(i).getTo();
                // 获取当前的交通状态
                int colorDark = ColorUtils2.getRouteColor(trafficItems.get(i).getTrafficStatus().asValue(), isSelect);
                int colorLight = ColorUtils2.getTrafficColor(trafficItems.get(i).getTrafficStatus().asValue(),
                        isSelect);
                for (; trunkFrom < itemTo || trunkFrom == linesCount - 1; trunkFrom++) {
                    colors[lineIndex] = colorDark;
                    colorInedx[lineIndex] = lineIndex;
                    border[lineIndex] = colorLight;
                    lineIndex++;
                }
                trunkFrom = itemTo;
            }

            PolylineOptions options = new PolylineOptions()
                    .addAll(route.getRoutePoints())
                    // 路线宽度
                    .width(35)
                    // 显示方向箭头
                    .arrow(true)
                    // 交通路况颜色
                    .colors(colors, colorInedx)
                    // 交通路况颜色对应的线段边框颜色
                    .borderColors(border)
                    // 路线线段边框, 宽度
                    .borderWidth(5)
                    // 路线线段边框, 已走过路线颜色
                    .eraseColor(Color.parseColor("#999B9D"))
                    .zIndex(isSelect ? 15 : 10);

            // 使概览线路显示完整
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngs = new ArrayList<>();

            // With fewer than two route points the bounds would have no extent, so the driver
            // start or device location is added to frame the camera.
            if (route.getRoutePoints().size() > 1) {
                latLngs.addAll(route.getRoutePoints());
            } else {
                if (route.getRoutePoints().size() > 0) {
                    latLngs.addAll(route.getRoutePoints());
                }
                if (driverStart != null && driverStart.newGetDDLatLng() != null) {
                    latLngs.add(driverStart.newGetDDLatLng().getTX());
                } else if (myLatLng != null) {
                    latLngs.add(myLatLng.getTX());
                }
            }

            // Only the selected route frames the camera, using a slightly smaller bottom padding
            // than drawTencentRoute.
            if (isSelect) {
                // 使用计算出的rect设置地图视野
                mTencentMap.moveCamera(CameraUpdateFactory
                        .newLatLngBoundsRect(LatLngBounds.builder().include(latLngs).build(), 200, 200, 300, 1000));
            }
            // The polyline is recorded for clearPolylines.
            Polyline polyline = mTencentMap.addPolyline(options);
            polylines.add(polyline);
        } catch (Exception e) {

        }
    }

    /**
     * 页面销毁时，释放地图与订阅
     */
    @Override
    public void onDestroy() {
        // Unsubscribes the same listener instance and removes drawn polylines. mapView.onDestroy
        // is forwarded for every engine type except GAODE.
        super.onDestroy();
        if (routePolyline != null) {
            routePolyline.remove();
        }
        if (orderStore != null) {
            orderStore.unsubscribe(orderStateListener);
        }
        clearPolylines();
        if (mapView != null && mapView.getType() != TYPE.GAODE) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The screenshot helper gets the first chance at every result; only results it does not
        // handle reach the base class.
        if (MapScreenshotHelper.handleActivityResult(this, requestCode, resultCode, data)) {
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The passenger-route view event is sent only for screens opened with filled passenger data.
     */
    public final void trackRouteViewIfFilled() {
        if (hasFilledPsd) {
            trackPassengerRouteView();
        }
    }

    /**
     * Back-click event carrying route similarity and source.
     */
    public final void trackBackClick() {
        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("ride_id", orderId);
        extraParams.put("similar_degree", matchPercent); //乘客路线相似度
        extraParams.put("w_addr", fromSource); //乘客路线来源
        AdTrackUtil.onEvent(this, "ckd_driver_passengerRouteParticulars_back_click", extraParams);
    }

    /**
     * View event carrying orderId, routeId and fromSource.
     */
    public final void trackPassengerRouteView() {
        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("ride_id", orderId);
        extraParams.put("route_id", routeId);
        extraParams.put("w_addr", fromSource);
        AdTrackUtil.onEvent(this, "ckd_driver_passengerRouteParticulars_view", extraParams);
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        int id = v.getId();
        // The other-navigation event reports scene_type 1 when sceneType is 1 and 2 for any other
        // value, for example 0 gives 2. The destination then goes to closeNavigation.
        if (id == R.id.fl_other_nav) {
            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("ride_id", orderId);
            extraParams.put("scene_type", sceneType != 1 ? 2 : 1);
            AdTrackUtil.onEvent(activityContext, "qckd_driver_check_route_overview_page_click_otherNav", extraParams);

            if (this.navHelper != null) {
                navHelper.closeNavigation(endPoint, null, "other_nav");
            }
        } else if (id == R.id.iv_close) {
            // 埋点
            if (hasFilledPsd) {
                trackBackClick();
            }
            finish();
        } else if (id == R.id.iv_reset_map) {
            onResetMapClick();
        }
    }

    /**
     * Reset redraws all routes around the stored selection, which also reframes the camera, then
     * hides the button on the main looper; it does nothing for other engines.
     */
    public final void onResetMapClick() {
        // 重置地图回当前选中路线
        TYPE engineType = getMapType();
        if (engineType == TYPE.TENCENT) {
            // 重新绘制当前选中路线
            drawRoutesForIndex(selectedIndex);
            // 隐藏重置按钮
            mainHandler4.post(() -> hideResetButton());
        }
    }

    /**
     * 添加Marker - 使用View作为图标
     */
    public final void addMarkerWithView(int zIndex, View dd_view, LatLng pt) {
        // Markers are centred on their position (anchor 0.5, 0.5) and cannot be dragged; the view
        // is turned into an icon for the current engine.
        if (mapView == null) {
            return;
        }
        mapView.getDdMap().
                addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).zIndex(zIndex).iconView(getMapType(), dd_view).draggable(false).position(pt));
    }

    /**
     * 添加Marker - 使用图片资源作为图标
     */
    public final void addMarkerWithResource(int zIndex, int layoutResId, LatLng pt) {


        // Despite its name, the id is passed to iconResource, and every caller here passes a
        // drawable resource.
        if (mapView == null) {
            return;
        }

        mapView.getDdMap().
                addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).zIndex(zIndex).iconResource(getMapType(), layoutResId).draggable(false).position(pt));
    }
}
