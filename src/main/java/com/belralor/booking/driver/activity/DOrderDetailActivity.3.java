package com.belralor.booking.driver.activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.driver.state.DCancelBlameState;
import com.tortelix.order.state.driver.state.DChangePickUpState;
import com.tortelix.order.state.driver.state.DOrderState;
import com.tortelix.order.state.driver.state.DStatusState;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.entity.DriverRouteEntity;
import com.belralor.booking.driver.fragment.DNaviProFragment;
import com.belralor.booking.driver.fragment.DOrderBaseFragment;
import com.belralor.booking.driver.fragment.DOrderCompleteInfoFragment;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.driver.fragment.DOrderToDesFragment;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.driver.fragment.DSCTXInnerNaviFragment;
import com.belralor.booking.driver.fragment.DSCTXMapFragment;
import com.belralor.booking.driver.fragment.RouteChangeFragment;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driver.viewmodel.AutoBiddingCancelViewModel;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.driver.widget.DOrderMoreDialog;
import com.belralor.booking.driver.widget.RecommendRideDialogFragment;
import com.belralor.booking.driver.widget.RecommendRideDialogFragmentNew;
import com.belralor.booking.entity.DriverOrderStartEntity;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.navigator.NavigatorDrive;

import app.analytics.events.ApiConfig;
import app.cydeza.CydeZaHelper;
import app.abtest2.ConfigGrayChecker;
import app.cache.LocationHelper;
import app.carpool.facecheck.NavigationManager;
import app.carpool.facecheck.RideStateCache;
import app.chat.db.DriverRouteCache;
import com.belralor.booking.me.controller.UserManager;
import app.dialog.presenters.DialogPresenter;
import app.navi.callback.LocationProvider;
import app.prefs.AppPreferences;
import app.ride.driver.DriverRideView;
import app.ride.driver.MapRideView;
import app.ride.driver.RideProvider;
import app.ride.order.SctxManager;
import app.util.NavigationHelper;
import app.util.TextHelper;
import app.util2.GdRouteSettings;
import app.util2.JsonUtils;
import app.util2.ScreenUtil;
import java.util.HashSet;
import java.util.Set;

@Instrumented
public class DOrderDetailActivity extends BaseOrderDetailActivity implements RideProvider, DriverRideView,
        DSCTXGDMapFragment.NavDataListener, RideStateCache.RefreshListener {
    public static final String EXTRA_MULTI_BID_CLOSE_THIS = "_is_multi_bid_close_this";
    public static ChangeQuickRedirect changeQuickRedirect;

    public String            fromType            = "0";
    /** 记录司机当前行程状态 **/
    public int               currentRideStatus   = 0;
    public boolean           bidSucceeded        = false;
    public int               guideStep           = 0;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    public Handler           mainHandler         = new Handler(Looper.getMainLooper());
    public DialogPresenter   dialogPresenter     = new DialogPresenter(this);
    public DialogPresenter   pendingDialogPresenter = null;
    public int               ecoRouteType        = 0;
    public String extraInfo = "";
    public  int    retryCount = 0;
    public  int    bidType;

    public DOrderDetailVM viewModel;

    /**
     * Creates the view model, passes in the order parameters and wires its three live data streams
     * to this screen. The observers are bound to this activity's lifecycle, so they stop once it
     * is destroyed.
     */
    private void initViewModel() {
        // If a hot patch is applied to this method, the patch runs in its place and the body below
        // is skipped. The same check opens the other methods here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4999, new Class[0], void.class).isSupported) {
            return;
        }
        viewModel = ViewModelProviders.of(this).get(DOrderDetailVM.class);
        // A time of zero or less reaches the view model as null, not as "0". The coupon id is read
        // from the select cache by couponCacheKey once, when the view model is set up.
        viewModel.initParams(chatType, mainTimeMs>0?String.valueOf(mainTimeMs):null,
                backupTimeMs>0?String.valueOf(backupTimeMs):null,
                candidateLineId, ecoRouteType, DCouponSelectCacheUtil.Companion.getInstance().getCouponId(couponCacheKey),retryCount,fromType,bidType);
        viewModel.getOrderState().observe(this, dOrderState -> {
            if (PatchProxy.proxy(new Object[]{dOrderState}, this, changeQuickRedirect, false, 5105,
                    new Class[]{DOrderState.class}, void.class).isSupported) {
                return;
            }
            if (dOrderState instanceof DStatusState) {
                applyStatus((DStatusState) dOrderState);
                return;
            }

            if (dOrderState instanceof DCancelBlameState) {
                DCancelBlameState state = (DCancelBlameState) dOrderState;
                // Cancel-blame states from any source type other than 0 are dropped here and never
                // reach the detail fragment.
                if(state.getSourceType() == 0) {
                    handleCancelBlame(state);
                }
                return;
            }

            // Pick-up change states go only to the route change fragment. When it is not added
            // they are dropped, not passed on to the detail fragment.
            if (dOrderState instanceof DChangePickUpState){
                if (routeChangeFragment != null && routeChangeFragment.isAdded()) {
                    routeChangeFragment.onOrderStateChanged(dOrderState);
                }
                return;
            }

            // Every other state goes to the detail fragment, and only while it is attached.
            if (fragment != null && fragment.isAdded()) {
                fragment.onOrderStateChanged(dOrderState);
            }
        });

        viewModel.getRecommendRide().observe(this, recommendRideResp -> {
            if (PatchProxy.proxy(new Object[]{recommendRideResp}, this, changeQuickRedirect, false, 5104,
                    new Class[]{RecommendRideResp.class}, void.class).isSupported) {
                return;
            }
            // The new dialog variant is shown only while the new driver home page switch is on.
            if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
                RecommendRideDialogFragmentNew.showIfNeeded(orderCheckViewModel,
                        getSupportFragmentManager(), recommendRideResp);
            } else {
                RecommendRideDialogFragment.showIfNeeded(orderCheckViewModel,
                        getSupportFragmentManager(), recommendRideResp);
            }
        });

        viewModel.getBasicRoute().observe(this,basicRouteEntity -> {
            if (PatchProxy.proxy(new Object[]{basicRouteEntity}, this, changeQuickRedirect, false, 5103,
                    new Class[]{BasicRouteEntity.class}, void.class).isSupported) {
                return;
            }
            // The route entity is stored even when it is null or lacks an end, but the points are
            // replaced only when both ends are present.
            basicRoute = basicRouteEntity;
            if (basicRoute != null && basicRoute.getStart_point() != null && basicRoute.getEnd_point() != null) {
                // fromPoint and destPoint are static, so every instance shares them. This observer
                // and onViewReady both write them, and the later write wins.
                fromPoint = basicRoute.getStart_point();
                destPoint = basicRoute.getEnd_point();

                if(fromPoint != null) {
                    //缓存司机上车起点信息
                    if (ConfigWrapperManager.Companion.getInstance().isDriverCarpoolTencentFutureRoute()) {
                        // The start point is cached under "sp_driver_order_start" only while the
                        // future-route config switch is on. Otherwise any earlier cached value
                        // stays.
                        DriverOrderStartEntity driverOrderStartEntity = new DriverOrderStartEntity(chatType, fromPoint.getDDLatLng());
                        String driverStartOrder = JsonUtils.toJson(driverOrderStartEntity);
                        AppPreferences.getInstance().cacheStringPlain("sp_driver_order_start", driverStartOrder);
                    }
                }
            }
        });

        GdRouteSettings.resetGdRouteSettings();
    }
    /** 上下车地点 **/
    public static MapPointEntity fromPoint;
    public static MapPointEntity destPoint;

    public SctxManager locationProvider;
    public MapRideView currentMapCallback;
    public DNaviProFragment naviProFragment;
    public int detailState;
    public int detailFlag;
    public NavigatorDrive navigatorDrive;
    public NavigatorLayerRootDrive navigatorLayerRoot;
    @BindView(com.belralor.booking.driver.R.id.clRoot)
    public ConstraintLayout clRoot;

    public static BaseOrderDetailFragment getDetailFragment(DOrderDetailActivity activity) {
        return activity.fragment;
    }

    private boolean isInPipMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5094, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // isInPictureInPictureMode exists only from API 26. Devices below that, or without the
        // picture-in-picture feature, report false.
        return Build.VERSION.SDK_INT >= 26
                && getPackageManager().hasSystemFeature("android.software.picture_in_picture")
                ? isInPictureInPictureMode() : false;
    }

    public static AppCompatActivity getHostActivity(DOrderDetailActivity activity) {
        return activity.hostActivity;
    }

    private boolean isOwnRide() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5033, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        RideEntity entity = ride;
        // A missing ride counts as not own. Otherwise the ride's driver cid must match the
        // signed-in user's cid.
        return entity != null && TextHelper.isSame(entity.getCidForDriver(), UserManager.getCid());
    }

    @Override
    public void onViewReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4996, new Class[0], void.class).isSupported) {
            return;
        }
        naviHelper = NavigationManager.getInstance();
        locationProvider = SctxManager.getInstance();
        locationProvider.setLocationProvider(new LocationProvider() {
            @Override
            public DDLocation getLocation() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5146,
                        new Class[0], DDLocation.class);
                if (result.isSupported) {
                    return (DDLocation) result.result;
                }
                return LocationHelper.getInstance().getLocation();
            }
        });
        bidPresenter = new NavigationHelper(this);
        DriverRouteEntity entity = null;
        // Without a previous ride id, the cached route is looked up by chatType instead.
        if (TextUtils.isEmpty(lastRideId)) {
            entity = DriverRouteCache.getByRideId(chatType);
        } else {
            entity = DriverRouteCache.getByRideId(lastRideId);
        }

        // When no cached route is found, the static points keep whatever value they had, which may
        // come from another order.
        if (entity != null) {
            fromPoint = entity.getFromPoint();
            destPoint = entity.getToPoint();
        }
    }

    @Override
    public boolean isPageTrackingEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4997, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ScreenUtil.applyLightStatusBar(this, clRoot);
        return false;
    }

    @Override
    public void reportPictureInPictureSupport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4958, new Class[0], void.class).isSupported) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("web-helpcenter/?");
        sb.append("type=2&cid=");
        sb.append(UserManager.getCid());
        sb.append("&rid=");
        sb.append(ride.getId());
        sb.append("&qiYvPageName=");
        // Statuses 20 and 30 map to page 13, 40 and 50 to 14, 60 to 15, 70 to 16 and 90 to 17. Any
        // other status leaves qiYvPageName empty. Example: status 50 gives
        // "...&qiYvPageName=14&highwayFeeGrayscale=...".
        if(ride.getBigStatus() == 20 || ride.getBigStatus() == 30){
            sb.append("13");
        }else if(ride.getBigStatus() == 40 || ride.getBigStatus() == 50){
            sb.append("14");
        }else if(ride.getBigStatus() == 60){
            sb.append("15");
        }else if(ride.getBigStatus() == 70){
            sb.append("16");
        }else if(ride.getBigStatus() == 90){
            sb.append("17");
        }
        sb.append("&highwayFeeGrayscale=");
        sb.append(ride.getHighwayFeeGrayscale());
        WebviewActivity.launch(this,app.analytics.events.ApiConfig.buildWebUrl(sb.toString()),"",false,false,true);
    }

    @Override
    public void initInputMethodManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5078, new Class[0], void.class).isSupported) {
            return;
        }
        // Only these three fragment types are refreshed. Any other fragment is left as it is.
        if (fragment instanceof DOrderOnRideFragment
                || fragment instanceof DOrderToDesFragment
                || fragment instanceof DOrderCompleteInfoFragment) {
            fragment.onRideRefreshed();
        }
    }

    @Override
    public boolean isRideOwner() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4959, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only once a map callback is set and its map reports ready.
        return currentMapCallback != null && currentMapCallback.isMapReady();
    }

    @Override
    public boolean isFeeEditable() {
        // Only DSCTXMapFragment counts. Any other callback, or null, gives false.
        return currentMapCallback instanceof DSCTXMapFragment;
    }

    @Override
    public void onRideLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4955, new Class[0], void.class).isSupported) {
            return;
        }
        // Only an attached fragment is told. A detached or missing one is skipped.
        if (fragment != null && fragment.isAdded()) {
            fragment.onDetailHidden();
        }
    }

    @Override
    public void onRideRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4963, new Class[0], void.class).isSupported) {
            return;
        }
        submitCancelBlame(ride);
    }

    /**
     * Keeps the stored auto-bidding cancel set in step with the current ride status.
     */
    public void updateAutoBindingCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5055, new Class[0], void.class).isSupported) {
            return;
        }
        Set<String> autoBiddingList = AppPreferences.getInstance().readStringSet("sp_driver_auto_binding_cancel");
        // Only statuses from 20 up to but excluding 70 keep chatType in the stored set. Each id is
        // added and loaded at most once while in that range, and any other status removes it
        // again. Example: status 20 adds "123" and loads its list, and a later call at status 70
        // drops "123".
        if (currentRideStatus >= 20 && currentRideStatus < 70) {
            // An absent or empty stored set counts the same as one that lacks chatType.
            if ((autoBiddingList == null || autoBiddingList.size() <= 0 || !autoBiddingList.contains(chatType))) {
                Set<String> autoBiddingNew = new HashSet<>();
                if (autoBiddingList != null && autoBiddingList.size() > 0) {
                    autoBiddingNew.addAll(autoBiddingList);
                }
                autoBiddingNew.add(chatType);
                // The load runs before the set is cached, so if chatType does not parse as a long
                // the exception leaves the stored set unchanged and the id is not recorded.
                // chatType must be a decimal long here.
                autoBiddingCancelViewModel.loadAutoBiddingList(Long.parseLong(chatType));

                AppPreferences.getInstance().cacheStringSet("sp_driver_auto_binding_cancel", autoBiddingNew);
            }
        } else if (autoBiddingList != null && autoBiddingList.size() > 0 && autoBiddingList.contains(chatType)) {
            // The stored set is rebuilt without chatType and saved as a whole rather than edited
            // in place.
            Set<String> autoBiddingNew = new HashSet<>();
            for (String bindMessage : autoBiddingList) {
                if (!bindMessage.equals(chatType)){
                    autoBiddingNew.add(bindMessage);
                }
            }
            AppPreferences.getInstance().cacheStringSet("sp_driver_auto_binding_cancel", autoBiddingNew);
        }
    }

    @Override
    public void onResumeRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4957, new Class[0], void.class).isSupported) {
            return;
        }
        if (fragment != null && fragment.isAdded()){
            fragment.onOverlayChanged();
        }
    }

    public String candidateLineId;
    public boolean bidFlag;
    public NavigationHelper bidPresenter;

    public NavigationManager naviHelper;
    public int orderListPosition;
    public long mainTimeMs;
    public long backupTimeMs;
    public BasicRouteEntity basicRoute;
    public RideEntity pendingRide;
    public RideEntity secondRide;
    public RouteChangeFragment routeChangeFragment;
    public DSCTXInnerNaviFragment innerNaviFragment;
    public AutoBiddingCancelViewModel autoBiddingCancelViewModel;
    public String lastRideId;
    public int couponCacheKey;

    public void removeRouteChangeFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5006, new Class[0], void.class).isSupported) {
            return;
        }
        if (routeChangeFragment != null && routeChangeFragment.isAdded()) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved, instead of throwing.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(com.belralor.booking.driver.R.animator.a,
                            com.belralor.booking.driver.R.animator.b)
                    .remove(routeChangeFragment).commitAllowingStateLoss();
            // bidFlag is one-shot: the status popup is reported once, then the flag is cleared.
            if(bidFlag){
                bidFlag = false;
                reportStatusPopup(ride);
            }
        }
        // The reference is cleared whether or not the fragment was attached.
        routeChangeFragment = null;
    }

    public void animateToRidesAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5069, new Class[0], void.class).isSupported) {
            return;
        }
        if(innerNaviFragment != null && innerNaviFragment.isAdded()) innerNaviFragment.updateNavViewState();
    }

    public void animateToInitialBounds() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5071, new Class[0], void.class).isSupported) {
            return;
        }
        if(innerNaviFragment != null && innerNaviFragment.isAdded()) innerNaviFragment.showRemainingOverview();
    }

    @Nullable
    public RecommendRideResp getRecommendRideResp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5000, new Class[0],
                RecommendRideResp.class);
        if (result.isSupported) {
            return (RecommendRideResp) result.result;
        }
        // Returns null before the view model is created or before any recommendation has arrived.
        return viewModel != null ? (RecommendRideResp) viewModel.getRecommendRide().getValue() : null;
    }

    @Override
    public void onRideClosed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5073, new Class[0], void.class).isSupported) {
            return;
        }
        if (ride == null) {
            return;
        }

        // Status 60 sets both the first and the third dialog flag. The second flag depends only on
        // whether a second ride is held.
        DOrderMoreDialog dialog = DOrderMoreDialog.newInstance(ride.getBigStatus() == 60, secondRide != null, ride.getBigStatus() == 60);
        dialog.setOnNavClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DOrderDetailActivity.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5134,
                    new Class[]{View.class}, void.class).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackViewClick(v);
            if (DOrderDetailActivity.getOrder(DOrderDetailActivity.this) != null
                    && DOrderDetailActivity.getLoadingHolder(DOrderDetailActivity.this) != null) {
                PointInfo endPoint=null;
                // Up to status 40, navigation targets the start point. Above it, navigation
                // targets the end point.
                if(DOrderDetailActivity.getCurrentOrder(DOrderDetailActivity.this).getBigStatus()<= 40){
                    endPoint = DOrderDetailActivity.getDisplayedOrder(DOrderDetailActivity.this).getStartPointInfo();
                }else{
                    endPoint = DOrderDetailActivity.getActiveOrder(DOrderDetailActivity.this).getEndPointInfo();
                }
                DOrderDetailActivity.getLoadingHolder(DOrderDetailActivity.this)
                        .showRoutePoiNavigation(endPoint, DOrderDetailActivity.getSelectedOrder(DOrderDetailActivity.this), "more_dialog");
            }
            // The status code is applied even when no navigation was started, for example when no
            // order is loaded.
            DOrderDetailActivity.applyStatusState(DOrderDetailActivity.this, 2);
            MethodInfo.onClickEventEnd();
        });

        dialog.setOnOrderClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DOrderDetailActivity.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5135,
                    new Class[]{View.class}, void.class).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackViewClick(v);
            DOrderDetailActivity.this.showRouteChangeFragment();
            DOrderDetailActivity.applyStatusState(DOrderDetailActivity.this, 1);
            MethodInfo.onClickEventEnd();
        });

        dialog.setOnCall110ClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DOrderDetailActivity.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5136,
                    new Class[]{View.class}, void.class).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackViewClick(v);
            if (DOrderDetailActivity.getPoliceCheckFragment(DOrderDetailActivity.this) != null
                    && DOrderDetailActivity.getPoliceAddedFragment(DOrderDetailActivity.this).isAdded()
                    && DOrderDetailActivity.getPoliceTypeFragment(DOrderDetailActivity.this) instanceof DOrderBaseFragment) {
                ((DOrderBaseFragment) DOrderDetailActivity.getPoliceMenuFragment(DOrderDetailActivity.this))
                        .onMenuAction(com.belralor.booking.driver.R.id.menu_call_police,
                                DOrderDetailActivity.getPoliceMenuRide(DOrderDetailActivity.this));
            }
            DOrderDetailActivity.applyStatusState(DOrderDetailActivity.this, 3);
            MethodInfo.onClickEventEnd();
        });
        /** 定位问题反馈*/
        dialog.setOnLocationFeedbackClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DOrderDetailActivity.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5137,
                    new Class[]{View.class}, void.class).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackViewClick(v);
            // With no ride, the ride_id parameter is sent empty. The source is always 4.
            WebviewActivity.launch((Context) DOrderDetailActivity.this, ApiConfig.buildWebUrl("web-location-feedback/") + "?ride_id="
                    + (DOrderDetailActivity.getLocationCheckRide(DOrderDetailActivity.this) == null ? ""
                    : DOrderDetailActivity.getLocationFeedbackRide(DOrderDetailActivity.this).getId())
                    + "&identity=" + UserManager.getCurrentRole()
                    + "&source=" + 4, "", false, false, false);
            MethodInfo.onClickEventEnd();
        });
        /** 路线问题反馈*/
        dialog.setOnRouteFeedbackClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DOrderDetailActivity.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5138,
                    new Class[]{View.class}, void.class).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackViewClick(v);
            WebviewActivity.launch((Context) DOrderDetailActivity.this, ApiConfig.buildWebUrl("web-road-feedback/") + "?rid="
                    + (DOrderDetailActivity.getRouteCheckRide(DOrderDetailActivity.this) == null ? ""
                    : DOrderDetailActivity.getRouteFeedbackRide(DOrderDetailActivity.this).getId())
                    + "&identity=" + UserManager.getCurrentRole()
                    + "&source=" + 4, "", false, false, false);
            MethodInfo.onClickEventEnd();
        });
        dialog.show(getSupportFragmentManager(), "DOrderMoreDialog");
        trackMoreDialogShow();
    }
}
