package com.belralor.booking.driver.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.fragment.DMapFragment;
import com.belralor.booking.driver.fragment.DMultiMapFragment;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.driver.fragment.DSCTXInnerNaviFragment;
import com.belralor.booking.driver.fragment.DSCTXMapFragment;
import com.belralor.booking.driver.fragment.RouteChangeFragment;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.entity.PreBidActionParams;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;

import app.util.NavigationHelper;
import app.util.ScreenUtil;
import app.main.core.driver.callback.MapFragmentCallback;
import app.ride.driver.MapRideView;
import app.main.core.driver.callback.OrderNavigationCallback;
import h.n.a.j.model.PipStateEvent;
import app.carpool.facecheck.RideStateCache;
import app.im.bridge.ImServiceBridge;
import com.belralor.booking.util.DisplayUtil;
import app.config.dynamic.DynamicConfigManager;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机订单详情界面
 */
@Instrumented
public class DOrderDetailActivity extends BaseOrderDetailActivity implements OrderNavigationCallback,
        MapFragmentCallback, DSCTXGDMapFragment.Callback, RideStateCache.StateListener {
    public static final int REQUEST_CODE_DEFAULT = 1;

    // 页面订单列表滑动位置
    public static final String EXTRA_RESULT_POSITION_ORDER_LIST = "result_position_order_list";
    public static final String EXTRA_LIST_SORT_ORDER = "LIST_SORT_ORDER";
    public static final String HIDE_MULTI_RIDE_SNAP_KEY = "hide_multi_ride_snap";

    /**
     * Static, so every instance of this activity shares these two points. parseIntent overwrites
     * them unless hideMultiRideSnap is 1, in which case earlier values stay.
     */
    public static MapPointEntity fromPoint;
    public static MapPointEntity destPoint;

    public boolean packPersonNumOverSeatRemind = false;

    public String fromType = "0";
    public DMapFragment mapFragment;
    public DSCTXMapFragment sctxMapFragment;
    public DSCTXGDMapFragment sctxGdMapFragment;
    public DMultiMapFragment multiMapFragment;
    public DSCTXInnerNaviFragment innerNaviFragment;
    public RouteChangeFragment routeChangeFragment;
    public String lastRideId;
    public int hideMultiRideSnap = 0;
    public RideEntity secondRide;
    public RideEntity thirdRide;
    public String candidateLineId;
    public BidSuccessInfo bidSuccessInfo;
    public boolean backToHome; // 直接返回首页

    public NavigatorLayerRootDrive navigatorLayer;
    public NavigationHelper bidPresenter;

    //处理自动竞价入口
    public int autoBiddingType = -1;

    public RideEntity[] lastRideEntities;
    public int hasSameWayFriends;

    public int pickIndex;

    @BindView(R.id.clRoot)
    public ConstraintLayout clRoot;
    public int bottomOffset;

    public boolean isMultiBidCloseThis;

    public boolean isConnectInnerNavigatorView;
    public MapPointEntity[] mapPoints;
    public String aiTrackInfo;
    public int ecoRouteType = 0;

    @BindView(R.id.flGuide)
    public ViewGroup flGuide;

    @BindView(R.id.flTop)
    public MonitorMeasureFrameLayout flTop;

    public int couponCacheKey;
    public String planStartTime = "";
    public int inviteFromType = 0;
    public double lastDistance = 0.0;

    public int bidType;
    public long tempRouteId;
    public long usualRouteId;

    public DOrderDetailVM viewModel;

    public String startDistance;

    public String endDistance;

    public int matchPercent;
    public String pushType;
    public MapRideView currentMapCallback;
    public String rideEntityId;
    public int orderListPosition;
    public String listSortOrder;
    /**
     * Delayed map work posts here so it runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * 更新地图界面
     *
     * @param mQueryMode 查询模式
     * @param dOrder0    行程1
     * @param dOrder1    行程2
     * @param dOrder2    行程3
     */
    private void refreshMapFragment(int mQueryMode,
                                    RideEntity dOrder0, RideEntity dOrder1, RideEntity dOrder2) {
        // Every map fragment is sized from bottomFragment's content and extra height, so nothing
        // is refreshed without it.
        if (bottomFragment == null)
            return;
        if (isDriverCurrentRide()) {
            bindRideEntities(dOrder0, dOrder1, dOrder2);
        }
        playBgMapFadeOut();
        // Runs 1500 ms later on the main looper. The page may be gone by then, hence the destroyed
        // or finishing check.
        mainHandler.postDelayed(() -> {
            if (isDestroyed() || isFinishing())
                return;
            if (null != flTop && flTop.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                flTop.getLocationInWindow(location);
                // A zero window y or zero measured height means flTop is not laid out yet. In that
                // case bottomOffset keeps its previous value.
                if (location[1] > 0 && flTop.getMeasuredHeight() > 0) {
                    if (null != innerBusinessStats && innerBusinessStats.getBigStatus()==20) {
                        if (fromPoint!=null&&null!=fromPoint.getLatLng() &&  innerBusinessStats!=null&&null!=innerBusinessStats.getFrom_poi()&&null!=innerBusinessStats.getFrom_poi().getLatLng()) {
                            //计算起点坐标差
                            if (fromPoint.getLatLng().lat-innerBusinessStats.getFrom_poi().getLatLng().lat >0.05f){
                                bottomOffset = (int) DisplayUtil.dpToPx(95);
                            } else {
                                bottomOffset = location[1] + ScreenUtil.dpToPx(105);
                            }
                        } else {
                            bottomOffset = location[1] + ScreenUtil.dpToPx(105);
                        }
                    } else {
                        // A top panel 105dp tall is assumed at big status 20 and 75dp otherwise,
                        // measured from flTop's window y.
                        bottomOffset = location[1] + ScreenUtil.dpToPx(75);
                    }
                }
            }
            if (null != bottomFragment && bottomFragment.isAdded())
                bottomFragment.refreshMapBounds();
        }, 1500);
        // Branch order decides the map: first inner navigation or the GD map, then the multi-ride
        // map when at least two rides exist, then the SCTX map, and last the plain map.
        if (isDriverCurrentRide() && checkSctxState(dOrder0, dOrder1, dOrder2)) {
            // A fully active ride state shows the inner navigator. Otherwise the GD map fragment
            // is used.
            if (RideStateCache.isFullyActive(this)) {
                showInnerNavi(mQueryMode, dOrder0, dOrder1, dOrder2);
            } else {
                showGdMap(mQueryMode, dOrder0, dOrder1, dOrder2);
            }
        } else if (isDriverCurrentRide() && null != dOrder0 && null != dOrder1) {
            if (multiMapFragment == null) {
                // Clears the previous map fragment before the new one is added to flGuide.
                removeDriverFragmentDelayed();
                multiMapFragment = DMultiMapFragment.newInstance(dOrder0, dOrder1, dOrder2, innerBusinessStats, fromPoint, destPoint,
                        mQueryMode,
                        bottomFragment.getContentHeight() + bottomFragment.getExtraHeight()
                );
                getSupportFragmentManager().beginTransaction().add(R.id.flGuide, multiMapFragment).commitAllowingStateLoss();
                // Callbacks are set after commit. commitAllowingStateLoss only schedules the add,
                // so the fragment is not attached yet.
                multiMapFragment.setCallback(this);
                mapHandler.sendEmptyMessageDelayed(1,1000);
                multiMapFragment.setLifecycleCallback(new BaseMapFragment.LifecycleCallback() {
                    @Override
                    public void onMapReady() {
                        updateTrafficToggle(DOrderDetailActivity.this);
                    }
                });
            } else {
                multiMapFragment.updateRides(dOrder0, dOrder1, dOrder2, innerBusinessStats);
                if (multiMapFragment.isAdded()) {
                    if(bottomFragment.isAdded())
                        bottomFragment.refreshMapBounds();
                    else
                        adjustMapPadding(bottomFragment.getContentHeight() + bottomFragment.getExtraHeight(),-1);
                }
            }
            // Exactly one map fragment field stays non-null, and currentMapCallback points at it.
            // The other fields are cleared so a later refresh creates a new fragment.
            currentMapCallback = multiMapFragment;
            sctxMapFragment = null;
            mapFragment = null;
            sctxGdMapFragment = null;
            innerNaviFragment = null;
        } else if (innerBusinessStats.getSctx_sdk() == 1 && innerBusinessStats.getDriver_status() >= 30 && innerBusinessStats.getBigStatus() < 70 && isDriverCurrentRide()) {
            if (sctxMapFragment == null) {
                removeDriverFragmentDelayed();
                sctxMapFragment = DSCTXMapFragment.newInstance(innerBusinessStats, fromType, lastRideId, null, null);
                sctxMapFragment.setQueryMode(mQueryMode);
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.m,
                                R.anim.n)
                        .add(R.id.flGuide, sctxMapFragment)
                        .commitAllowingStateLoss();
                sctxMapFragment.setCallback(this);
                sctxMapFragment.setOnReadyListener(new DSCTXMapFragment.OnReadyListener() {
                    @Override
                    public void onReady() {
                        updateTrafficToggle(DOrderDetailActivity.this);
                    }
                });
            } else {
                sctxMapFragment.updateRides(new RideEntity[]{innerBusinessStats});
            }
            currentMapCallback = sctxMapFragment;
            mapFragment = null;
            multiMapFragment = null;
            sctxGdMapFragment = null;
            innerNaviFragment = null;
        } else {
            if (mapFragment == null) {
                removeDriverFragmentDelayed();
                // Falls back to the intent only when neither point is set yet. A failed cast
                // leaves both points null.
                if (null == fromPoint && null == destPoint && null != getIntent()) {
                    Intent intent = getIntent();
                    try {
                        fromPoint = (MapPointEntity) intent.getSerializableExtra("fromPoint");
                        destPoint = (MapPointEntity) intent.getSerializableExtra("toPoint");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mapFragment = DMapFragment.newInstance(innerBusinessStats, fromType, lastRideId, fromPoint, destPoint, mQueryMode,
                        bottomFragment.getContentHeight() + bottomFragment.getExtraHeight());
                // Snapshot points apply only before pickup progress (driver_status 10 or less).
                // Two or three entries set just the primary pair; exactly four also set the
                // secondary pair.
                if (innerBusinessStats.getDriver_status() <= 10 && hideMultiRideSnap == 1 && mapPoints != null) {
                    if (mapPoints.length >= 2)
                        mapFragment.setPrimaryPoints(mapPoints[0], mapPoints[1]);
                    if (mapPoints.length == 4) {
                        mapFragment.setSecondaryPoints(mapPoints[2], mapPoints[3]);
                    }
                }
                getSupportFragmentManager().beginTransaction().add(R.id.flGuide, mapFragment).commitAllowingStateLoss();
                mapFragment.setCallback(this);
                mapHandler.sendEmptyMessageDelayed(1,1000);
                mapFragment.setLifecycleCallback(new BaseMapFragment.LifecycleCallback() {
                    @Override
                    public void onMapReady() {
                        updateTrafficToggle(DOrderDetailActivity.this);
                    }
                });
            } else {
                // Once a single ride reaches big status 20, the snapshot points are cleared so
                // only the live ride is drawn.
                if (secondRide == null && thirdRide == null && innerBusinessStats.getBigStatus() >= 20) {
                    mapFragment.setPrimaryPoints(null, null);
                    mapFragment.setSecondaryPoints(null, null);
                }
                mapFragment.updateRides(new RideEntity[]{innerBusinessStats});
                if (mapFragment.isAdded()) {
                    if(bottomFragment.isAdded())
                        bottomFragment.refreshMapBounds();
                    else
                        adjustMapPadding(bottomFragment.getContentHeight() + bottomFragment.getExtraHeight(),-1);
                }

            }
            currentMapCallback = mapFragment;
            sctxMapFragment = null;
            multiMapFragment = null;
            sctxGdMapFragment = null;
            innerNaviFragment = null;
        }
        if (null != currentMapCallback) {
            currentMapCallback.setMapListener(mapListener);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PipStateEvent event) {
        if (event == null) {
            return;
        }
        // Picture-in-picture events are handled only on API 26 and above on devices with the
        // feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            int pipId = event.getPageHash();
            //判断事件是否来自其他页面
            if (hashCode() != pipId) {
                if (isPipModeEnabled()) {
                    event.getAction();
                }
            }

            // Action 1 finishes this page whatever page hash the event carries.
            if (event.getAction() == 1) {
                finishFromPictureInPicture();
            }

        }
    }

    @Override
    public void onNaviAction(int direction) {
        // Delayed 300 ms on clRoot's handler before the bid action runs.
        clRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleBidAction(direction, null);
            }
        }, 300);
    }

    @Override
    public void onPreBidAction(PreBidActionParams actionParams) {
        // Passes -1 as the direction, so the direction check never selects the end point.
        handleBidAction(-1, actionParams);
    }


    private void handleBidAction(int mLastBottomAction, PreBidActionParams actionParams) {
        if (null != innerBusinessStats) {
            boolean showNaviBarParams = DynamicConfigManager.getInstance().getDynamicConfig().getDriverCarpoolDetail_UseInSideMapEnable()==1;
            // isArrived is 1 from big status 60. currentStatus is 1 for any big status above 10.
            final int isArrived = innerBusinessStats.getBigStatus() >= 60 ? 1 : 0;
            final int currentStatus = innerBusinessStats.getBigStatus() > 10 ? 1 : 0;
            // Controlled by the dynamic config flag for the in-app map. A value of 1 enables the
            // status-specific routing below.
            if (showNaviBarParams){
                //大状态为上车点  或者 下车点 触发导航
                if (innerBusinessStats.getBigStatus()==40  || innerBusinessStats.getBigStatus()==60){
                    // At status 40 or 60, an eligible active ride state only marks a refresh
                    // instead of navigating. Otherwise navigation goes to the start point at 40
                    // and the end point at 60.
                    if (RideStateCache.isEligibleActive(this)){
                        RideStateCache.markRefreshNeeded(this);
                    }else {
                        PointInfo navPoint = (innerBusinessStats.getBigStatus()==40) ?innerBusinessStats.getStartPointInfo() :innerBusinessStats.getEndPointInfo();
                        bidPresenter.navigateWithFlag(navPoint,isSctxMode(),2,innerBusinessStats.getId(),innerBusinessStats.getDriver_status(),isArrived, 1);
                    }
                }else if (innerBusinessStats.getBigStatus()>40){
                    bidPresenter.startNavigation(mLastBottomAction == 1 ? innerBusinessStats.getEndPointInfo() : innerBusinessStats.getStartPointInfo(),isSctxMode(), 2, innerBusinessStats.getId(), innerBusinessStats.getDriver_status(), isArrived, currentStatus);
                }else {
                        bidPresenter.showNavigationDialogWithEntity(innerBusinessStats.getStartPointInfo(),innerBusinessStats.getEndPointInfo(),mLastBottomAction, innerBusinessStats.getDriver_status(),innerBusinessStats.getPassenger_status()
                                , 2, innerBusinessStats.getId(), isArrived, currentStatus,fromPoint,getRideTimestamp(),matchPercent,actionParams,innerBusinessStats.getPlan_start_time());
                }
            }else {
                if (innerBusinessStats.getBigStatus()>=40){
                    bidPresenter.startNavigation(mLastBottomAction == 1 ? innerBusinessStats.getEndPointInfo() : innerBusinessStats.getStartPointInfo(),isSctxMode(), 2, innerBusinessStats.getId(), innerBusinessStats.getDriver_status(), isArrived, currentStatus);
                }else {
                        bidPresenter.showNavigationDialog(innerBusinessStats.getStartPointInfo(), innerBusinessStats.getEndPointInfo(), mLastBottomAction, innerBusinessStats.getDriver_status(),2, innerBusinessStats.getId(), isArrived, currentStatus,actionParams);
                }
            }
        }
       // Reported even when there is no ride to navigate.
       reportNavigationClick();
    }


    private void showInnerNavi(int mQueryMode,
                               RideEntity dOrder0, RideEntity dOrder1, RideEntity dOrder2) {
        // Rides are handed to the IM bridge on every call, whether the fragment is new or reused.
        ImServiceBridge.setRideEntities(dOrder0,dOrder1,dOrder2,innerBusinessStats);
        if (innerNaviFragment == null) {
            removeDriverFragmentDelayed();
            innerNaviFragment = DSCTXInnerNaviFragment.newInstance(dOrder0, dOrder1, dOrder2, innerBusinessStats);
            innerNaviFragment.setQueryMode(mQueryMode);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.m,
                            R.anim.n)
                    .add(R.id.flGuide, innerNaviFragment)
                    .commitAllowingStateLoss();
            innerNaviFragment.setCallback(this);
            innerNaviFragment.setRefreshListener(new DSCTXInnerNaviFragment.RefreshListener() {
                @Override
                public void onRefresh() {
                    updateTrafficToggle(DOrderDetailActivity.this);
                }
            });
        } else {
            // dOrder1 and dOrder2 may be null here, and they are passed through in the array as
            // they are.
            innerNaviFragment.updateRides(new RideEntity[]{dOrder0, dOrder1, dOrder2, innerBusinessStats});
        }
        currentMapCallback = innerNaviFragment;
        mapFragment = null;
        multiMapFragment = null;
        sctxMapFragment = null;
        sctxGdMapFragment = null;
        if(null != currentMapCallback){
            currentMapCallback.setMapListener(mapListener);
        }
    }


    private void parseIntent(Intent intent) {
        if (intent != null) {

            rideId = intent.getStringExtra("ride_entity_id");
            lastRideId = intent.getStringExtra("last_ride_id");
            candidateLineId = intent.getStringExtra("CANDIDATE_LINE_ID");
            bidSuccessInfo = (BidSuccessInfo) intent.getSerializableExtra("BID_SUCCESS_INFO");
            // fromType keeps its default "0" unless the extra is present.
            if (intent.hasExtra("from_type")) {
                fromType = intent.getStringExtra("from_type");
            }
            backToHome = intent.getBooleanExtra("back_to_home", false);
            hideMultiRideSnap = intent.getIntExtra(HIDE_MULTI_RIDE_SNAP_KEY,0);
            // With hideMultiRideSnap set to 1, the map draws LAST_POINTS (mapPoints) instead, so
            // fromPoint and destPoint are left as they were.
            if (hideMultiRideSnap!=1) {
                fromPoint = (MapPointEntity) intent.getSerializableExtra("fromPoint");
                destPoint = (MapPointEntity) intent.getSerializableExtra("toPoint");
            }
            int autoBiddingTypeIntent = intent.getIntExtra("auto_bidding_type", -1);
            hasSameWayFriends = intent.getIntExtra("driver_has_sameway_friends", 0);

            lastRideEntities = (RideEntity[]) intent.getSerializableExtra("last_ride_entities");

            orderListPosition = intent.getIntExtra("position_order_list", -1);

            listSortOrder = intent.getStringExtra(EXTRA_LIST_SORT_ORDER);

            isMultiBidCloseThis = intent.getBooleanExtra("_is_multi_bid_close_this", false);

            // The pick index defaults to 1 when the extra is absent.
            pickIndex = intent.getIntExtra("PICK_INDEX", 1);
            mapPoints = (MapPointEntity[]) intent.getSerializableExtra("LAST_POINTS");
            startDistance = intent.getStringExtra("START_DIS");
            endDistance = intent.getStringExtra("END_DIS");
            matchPercent = intent.getIntExtra("MATCH_PERCENT", 0);
            tempRouteId = intent.getLongExtra("DRIVER_TEMP_ROUTE_ID",0);
            usualRouteId = intent.getLongExtra("DRIVER_USUAL_ROUTE_ID", 0);
            aiTrackInfo = intent.getStringExtra("AI_TRACK_INFO");
            ecoRouteType=intent.getIntExtra("ECO_ROUTE_TYPE",0);
            couponCacheKey = intent.getIntExtra("CACHE_COUPON_SOURCE_KEY",0);
            planStartTime= intent.getStringExtra("DRIVER_PLAN_START_TIME");
            bidType = intent.getIntExtra("BID_TYPE",0);
            inviteFromType = intent.getIntExtra("DRIVER_INVITE_FROM_TYPE",0);
            // The coupon id is restored only if viewModel already exists when the intent is
            // parsed.
            if (viewModel != null) {
                viewModel.setCouponId(DCouponSelectCacheUtil.Companion.getInstance().getCouponId(couponCacheKey));
            }
            pushType = intent.getStringExtra("PUSH_TYPE");
            rideEntityId = rideId;
            // A missing extra (-1) leaves any earlier autoBiddingType unchanged.
            if (autoBiddingTypeIntent != -1) {
                autoBiddingType = autoBiddingTypeIntent;
            }

            // Only ever set to true here, never reset back to false.
            if (bidSuccessInfo != null && bidSuccessInfo.isPackPersonNumOverSeatNumRemind()) {
                packPersonNumOverSeatRemind = true;
            }
        }
    }

    @Override
    public void onRideNavigate(RideEntity ride) {
        if (null != ride) {
            final int isArrived = ride.getBigStatus() >= 60 ? 1 : 0;
            // Driver status 40 or less navigates to the ride's start point, and higher statuses to
            // its end point. The id and status passed come from innerBusinessStats, not from the
            // given ride.
            final int currentStatus = ride.getDriver_status() <= 40 ? 0 : 1;
            bidPresenter.navigateBuiltin(currentStatus == 1 ? ride.getEndPointInfo() : ride.getStartPointInfo(),isSctxMode(), 2, innerBusinessStats.getId(), innerBusinessStats.getDriver_status(), isArrived, 1);
        }
    }


    public void showSelectNavigation(PointInfo point, ArrayList<LatLng> waypoints) {
        if (null != bidPresenter)
            bidPresenter.showSelectNavigationDialog(point, waypoints);
    }


}
