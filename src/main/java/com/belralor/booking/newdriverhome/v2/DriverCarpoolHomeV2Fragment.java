/*
 * Runs the carpool part of the driver home screen. A single RecyclerView, fed by
 * DriverHomePageViewModelV2 LiveData, shows the banner, notice, yellow-warning and in-progress
 * ride cards. Below them sit an order header with three order types (0 inner city, 1 inter city, 2
 * usual routes) and the order list for the selected type. A change of type, filter or route
 * reloads the list and starts a "pin" sequence: it grows a filler item, scrolls the header up to
 * the parent's top tab and trims the filler again, while a token counter drops posted steps that a
 * newer pin or a drag has replaced. After every scroll and layout, syncOrderHeaderAdsorb tells the
 * parent MainDriverHomeV2Fragment where to draw its floating copy of the header. EventBus events,
 * request-coded activity results and a static deep-link request all feed into the same view-model
 * calls.
 */
package com.belralor.booking.newdriverhome.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralOtherRideEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.CheckRideStatusOtherParamsV2;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModelV2;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.PackageRouteLauncher;
import com.belralor.booking.driver.activity.ThreshEditUsualRouteActivity;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.driver.utils.DriverMapManager;
import com.belralor.booking.driver.viewmodel.FaceCheckVM;
import com.belralor.booking.driver.widget.RecommendRideDialogFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.entity.RideHomeEntity;
import com.belralor.booking.entity.UserHomeEntity;
import com.belralor.booking.home.entity.DriverHomeNoticeResult;
import com.belralor.booking.home.entity.DriverYellowStatusResult;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.fragment.SplashAdFragment;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.v2.orderfilter.DriverHomeOrderDialogHelper;
import com.belralor.booking.newdriverhome.v2.orderfilter.HomeOrderCategory;
import com.belralor.booking.newdriverhome.v2.orderfilter.HomeOrderFilterController;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.UserAddressModifyEventForDOrderList;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.notification.event.DRouteListChangeEvent;
import com.belralor.booking.notification.event.DriverVerifyStateChangeEvent;
import com.belralor.booking.notification.event.EmptyEvent;
import com.belralor.booking.notification.event.PushEvent;
import com.belralor.booking.notification.event.RefreshHomeUsusalRouteEvent;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.trackUtils.HomePageTrackUtil;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.refresh.PullRefreshHeader;

import app.chat2.DriverRouteDbUtil;
import app.chat2.InviteOrderDbUtil;

import app.ad.OrderTodoCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import abtest.flags.AbTestFeatures;

import app.tracking.OrderEventTracker;

import home.MainShareHelper;

import im.bridge2.IMServiceUtil;

import storage2.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverCarpoolHomeV2Fragment extends BaseFragment {
    /**
     * Request code passed to every order-detail page opened from a list click.
     */
    private static final int REQUEST_INVALID_ORDER = 112;
    /**
     * One-pixel slack used whenever a header top is compared with the sticky offset or two filler
     * heights are compared, so rounding differences do not start another fill or scroll pass.
     */
    private static final int ORDER_STICKY_FILL_TOLERANCE_PX = 1;
    /**
     * Release hysteresis for the usual-route filter bar. Once it is stuck, it stays stuck until
     * its top is more than 8 px below the stick line, so small scroll jitter does not toggle it on
     * and off.
     */
    private static final int USUAL_FILTER_RELEASE_SLOP_PX = 8;

    /**
     * Static, so a deep-link request made before this fragment exists survives until onViewCreated
     * or the OpenUsualRouteEvent handler consumes it through tryApplyPendingSchemaUsualRoute.
     */
    private static boolean pendingSchemaUsualRoute;
    @Nullable
    private static String pendingSchemaUsualRouteId;

    private SwipeRefreshPlus swipeRefreshPlus;
    private RecyclerView rvCarpool;
    private DriverHomePageViewModelV2 mHomePageViewModel;
    private HomeDriverViewModelV2 mDriverViewModel;
    private DriverHomePageV2Adapter carpoolAdapter;

    /**
     * Becomes true once a start point comes back from the map picker (request codes 1, 2 or 1022).
     * After that, requestCarpoolListData no longer asks for a recommended start point.
     */
    private boolean isSelectStartPointManually;
    /**
     * Mirrors whether onStartPoiPsgUpdated last received a guessed point. While true, it also
     * suppresses the recommended start lookup.
     */
    private boolean isDefaultPoint;
    /**
     * Lets startRecordIfSwitchOpen run for the first non-empty in-progress ride list after
     * creation only. It is cleared after that run and again in onDestroy.
     */
    private boolean isFirstCreated;
    /**
     * Last value from setUserVisibleHint, seeded in onCreateView. isFragmentValid and
     * isPageVisible use it to gate work.
     */
    private boolean isVisible;

    private final DriverHomeV2UsualRouteActionHelper usualRouteActionHelper =
            new DriverHomeV2UsualRouteActionHelper();
    /**
     * Set before opening route management or route creation pages. onResume consumes it to refresh
     * usual-route status once; the auto-bidding result (request 204) clears it instead.
     */
    private boolean usualRouteStatusNeedRefresh;
    /**
     * True from the start of a refresh until notifyPullRefreshFinished stops the pull-to-refresh
     * header. This makes the first list update or loading-finished signal end the spinner exactly
     * once. It is also forwarded as the show-toast flag when the usual route list reloads.
     */
    private boolean awaitingPullRefreshStop;
    private SecureViewModel secureViewModel;
    /**
     * Keys reported by the previous exposure tracking call. They are handed back to the tracker so
     * it can tell items already reported, and replaced only when the tracker returns a non-null
     * list.
     */
    private List<String> lastRideItemTrackList = new ArrayList<>();
    /**
     * Guards the one-time hand-over of the parent's floating header view to the adapter. It is
     * reset in onDestroyView so a new view binds again.
     */
    private boolean adsorbHeaderBound;
    /**
     * Result of the previous usual-filter stick decision; shouldStickUsualFilter reads it to apply
     * the release slop.
     */
    private boolean usualFilterSticking;
    /**
     * Last positive tab height read from the order header view. It is kept so the floating header
     * keeps its size after the real header is recycled off screen.
     */
    private int usualTabAdsorbHeight;
    /**
     * Last positive filter-bar height from the header view. It is used as the fallback answer when
     * the header view is not attached.
     */
    private int usualFilterAdsorbHeight;
    /**
     * Last measured header height for order types 0 and 1, including unmeasured chip space. It is
     * zeroed on every type switch because the header content changes.
     */
    private int cachedOrderAdsorbHeight;
    /**
     * Cached screen geometry for syncOrderHeaderAdsorb. Integer.MIN_VALUE marks it unknown; a
     * bounds change or onDestroyView invalidates it.
     */
    private int cachedAdsorbPinY = Integer.MIN_VALUE;
    private int cachedAdsorbTopTabHeight;
    private int cachedAdsorbRvTopInRoot = Integer.MIN_VALUE;
    /**
     * Order type whose side effects are still waiting for the posted runnable; -1 means none.
     * While it is set, setOrderType and the deep-link path treat a type switch as not yet
     * finished.
     */
    private int pendingOrderTypeIndex = -1;
    private final Runnable applyPendingOrderTypeRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads and clears the index before applying it, so a setOrderType call made during
            // the side effects sees nothing pending.
            if (pendingOrderTypeIndex < 0) {
                return;
            }
            int index = pendingOrderTypeIndex;
            pendingOrderTypeIndex = -1;
            applyOrderTypeSideEffects(index);
        }
    };
    /**
     * Callbacks installed by the host. They run on scroll start, on scroll stop, on any touch-down
     * in the list, and on coupon scroll or visibility changes.
     */
    private Runnable homeAssistantScrollStartListener;
    private Runnable homeAssistantScrollStopListener;
    private Runnable homeFloatInteractionListener;
    private Runnable homeWeekCouponVisibilityListener;
    private Runnable homeWeekCouponScrollListener;
    /**
     * Receives the coupon list for the selected order type together with its track page and
     * selection state.
     */
    private HomeWeekCouponListener homeWeekCouponListener;
    private FaceCheckVM faceCheckVM;
    private OrderCheckVMV2 orderCheckVM;
    /**
     * Ride built from the first in-progress ride in the last processing result.
     * showRecommendRideDialog reuses it later.
     */
    private RideEntity tempRideEntity;
    /**
     * Set once bindRecommendRideFromProcessing has tried to show the recommend dialog. From then
     * on showRecommendRideDialog does nothing.
     */
    private boolean isRecommendRideDialog;
    private InspecInfoEntity dialogInspecInfoEntity;
    /**
     * Whether the last inspection query returned an item of type "toast", and which item. The
     * dialog is shown only when the splash-dismiss signal arrives.
     */
    private boolean isShowVehicleDialog;
    /**
     * True only inside switchToCategoryForDialog. It makes setOrderType apply side effects
     * synchronously and skip the filter controller switch, the list reload and the pin.
     */
    private boolean switchingOrderTypeForDialog;
    /**
     * Latest fixed home info, or null when the result carried none.
     */
    private NewDriverHomeEntity recommendDriverHomeEntity;
    private DriverHomeNoticeResult driverHomeNotice;
    private @Nullable DriverYellowStatusResult latestYellowStatus;
    /** 黄码状态收到且至少绑定过一次首页卡片列表 */
    private boolean yellowStatusReady;
    /**
     * Posted 300 ms after a reload-triggered scroll to the header, ending the window in which
     * syncOrderHeaderAdsorb keeps the floating header instead of hiding it.
     */
    private final Runnable clearScrollToOrderHeaderRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToOrderHeaderAfterReload = false;
        }
    };

    /**
     * A pin sequence is in progress. A user drag ends it, as does an idle or scroll-finished check
     * once a list load has been seen and has completed.
     */
    private boolean pinOrderHeaderActive;
    /**
     * Becomes true when loading was already on at arm time or turns on later. It keeps the pin
     * from being released before the list request it waits for has started and finished.
     */
    private boolean pinOrderHeaderSawLoading;
    /**
     * Bumped by every new fill schedule and by cancelPinOrderHeader. Posted steps capture it and
     * quit when it has moved on.
     */
    private int pinOrderHeaderToken;
    /**
     * A smooth pin scroll is running. Filler trimming and load-more wait for the idle state, whose
     * handler clears this.
     */
    private boolean pinScrollAwaitingFill;
    /**
     * A pin-fill update arrived while a smooth scroll was running. The idle handler then schedules
     * a fresh pinned fill pass.
     */
    private boolean pinFillDirtyDuringScroll;
    /** 用户点 Tab 时，保持已粘住的 stickyHeader，滚动到第一个订单 */
    private boolean pinKeepCurrentSticky;
    /** Tab 切换/点击卡片后粘住订单列表时，滚动到第一个订单 */
    private boolean pinResetToFirstOrder;

    // 记录刷新列表点击之后需要滚动到订单列表
    private boolean scrollToOrderHeaderAfterReload;

    public static DriverCarpoolHomeV2Fragment newInstance() {
        return new DriverCarpoolHomeV2Fragment();
    }

    /**
     * Callable before the fragment exists. The request is stored statically, and the event lets a
     * live instance apply it at once; otherwise onViewCreated applies it. A null id becomes "".
     */
    public static void requestOpenUsualRoute(@Nullable String routeId) {
        pendingSchemaUsualRoute = true;
        pendingSchemaUsualRouteId = routeId == null ? "" : routeId.trim();
        EventBusHelper.post(new OpenUsualRouteEvent());
    }

    private static void clearPendingSchemaUsualRoute() {
        pendingSchemaUsualRoute = false;
        pendingSchemaUsualRouteId = null;
    }

    /**
     * Returns 0, the inner-city type, until the adapter exists.
     */
    public int getSelectedOrderType() {
        return carpoolAdapter == null ? 0 : carpoolAdapter.getSelectedOrderType();
    }

    public boolean hasHomeWeekCouponVisibleRide() {
        return carpoolAdapter != null && carpoolAdapter.hasVisibleRideItems();
    }

    public boolean hasProcessingRide() {
        return carpoolAdapter != null && carpoolAdapter.hasProcessing();
    }

    @Nullable
    public DriverHomePageViewModelV2 getHomePageViewModel() {
        return mHomePageViewModel;
    }

    public void setHomeAssistantScrollListeners(Runnable startListener, Runnable stopListener) {
        this.homeAssistantScrollStartListener = startListener;
        this.homeAssistantScrollStopListener = stopListener;
    }

    public void setHomeFloatInteractionListener(Runnable listener) {
        this.homeFloatInteractionListener = listener;
    }

    /**
     * When the view model already exists, pushes the coupon state of the current order type right
     * away, so a listener set late still gets the present coupons.
     */
    public void setHomeWeekCouponListener(HomeWeekCouponListener listener) {
        homeWeekCouponListener = listener;
        if (listener != null && mHomePageViewModel != null) {
            notifyHomeWeekCouponForSelectedOrderType(carpoolAdapter == null ? 0 : carpoolAdapter.getSelectedOrderType());
        }
    }

    /**
     * Records the coupon choice for the selected order type, then redraws the list and reloads it
     * with the first-page flag. Coupon set ids are overwritten only when selecting with a
     * non-empty value, so deselecting keeps the last ids.
     */
    public void applyHomeWeekCouponSelection(boolean selected, @Nullable String couponSetIds) {
        if (mHomePageViewModel == null || carpoolAdapter == null) {
            return;
        }
        int orderType = carpoolAdapter.getSelectedOrderType();
        // Type 2 keeps its own coupon state and reloads through the usual-route request with the
        // selected route and order kind.
        if (orderType == 2) {
            mHomePageViewModel.usualRideListCashCouponSelected = selected;
            if (selected && !TextUtils.isEmpty(couponSetIds)) {
                mHomePageViewModel.usualRideListCouponSetIds = couponSetIds;
            }
            notifyNearListChanged();
            mHomePageViewModel.retrieveUsualRouteRideList(
                    carpoolAdapter.getSelectedUsualRoute(),
                    carpoolAdapter.getSelectedUsualOrderKind(),
                    true);
        } else {
            // Types 0 and 1 share the temporary-route reload but keep separate selection flags and
            // id strings.
            if (orderType == 0) {
                mHomePageViewModel.innerRideListCashCouponSelected = selected;
                if (selected && !TextUtils.isEmpty(couponSetIds)) {
                    mHomePageViewModel.innerRideListCouponSetIds = couponSetIds;
                }
            } else {
                mHomePageViewModel.interRideListCashCouponSelected = selected;
                if (selected && !TextUtils.isEmpty(couponSetIds)) {
                    mHomePageViewModel.interRideListCouponSetIds = couponSetIds;
                }
            }
            notifyNearListChanged();
            mHomePageViewModel.retrieveTemporaryRouteRideList(true, false);
        }
    }

    public void setHomeWeekCouponScrollListener(Runnable listener) {
        this.homeWeekCouponScrollListener = listener;
    }

    public void setHomeWeekCouponVisibilityListener(Runnable listener) {
        this.homeWeekCouponVisibilityListener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Seeds the visibility flag from the current hint, because setUserVisibleHint may have run
        // before the view existed.
        View view = inflater.inflate(R.layout.fragment_driver_carpool_home_v2, container, false);
        isVisible = getUserVisibleHint();
        return view;
    }

    /**
     * EventBus registration lasts from here to onDestroy, so events can arrive while the view is
     * gone; the handlers null-check the view model and adapter for that case.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        // Both view models are scoped to this fragment, so they survive view recreation but not
        // the fragment.
        secureViewModel = new ViewModelProvider(this).get(SecureViewModel.class);
        faceCheckVM = new ViewModelProvider(this).get(FaceCheckVM.class);
        // Marks the instance as created; updateProcessingRideModule consumes the flag for the
        // one-time recording check.
        if (!isFirstCreated) {
            isFirstCreated = true;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters here. Swipe refresh needs rvCarpool. The view models must exist before the
        // adapter, which receives mHomePageViewModel. The list observers are attached after the
        // adapter so their callbacks can submit items.
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshPlus = view.findViewById(R.id.swipeRefreshPlus);
        rvCarpool = view.findViewById(R.id.rv_driver_home_v2_carpool);
        initSwipeRefresh();
        initHomeDriverViewModel();
        initHomePageViewModel();
        initOrderCheck();
        initCarpoolList();
        observeNaviAndProcessingRide();
        observeNearOrderList();
        observeUsualRouteRideList();
        // 首次进入若已带着 deeplink，需立即应用
        tryApplyPendingSchemaUsualRoute(false, false);
    }

    /**
     * Uses the parent fragment's scope when there is one, so this fragment and its parent share
     * the same driver view model and banner data; otherwise it falls back to its own scope.
     */
    private void initHomeDriverViewModel() {
        Fragment parent = getParentFragment();
        if (parent != null) {
            mDriverViewModel = new ViewModelProvider(parent).get(HomeDriverViewModelV2.class);
        } else {
            mDriverViewModel = new ViewModelProvider(this).get(HomeDriverViewModelV2.class);
        }
        mDriverViewModel.getDriverHomeTopBannerAdLiveData().observe(getViewLifecycleOwner(),
                this::bindTopAdBanner);
    }

    /**
     * Calls init before any observer is attached. The last step starts the first data load, before
     * the adapter exists; list values are picked up once the later observers attach.
     */
    private void initHomePageViewModel() {
        mHomePageViewModel = new ViewModelProvider(this).get(DriverHomePageViewModelV2.class);
        mHomePageViewModel.init();
        mHomePageViewModel.newHomeFixedResult.observe(getViewLifecycleOwner(), newHomeFixedResult -> {
            NewDriverHomeEntity newDriverHomeEntity = newHomeFixedResult == null ? null : newHomeFixedResult.getInfo();
            // For fixed info the order is fixed: prefs are written first, then
            // updateAutoBidForbidden reads the flags just written, then the terminal step runs.
            recommendDriverHomeEntity = newDriverHomeEntity;
            persistFixedInfoSideEffects(newDriverHomeEntity);
            updateAutoBidForbidden(recommendDriverHomeEntity);
            onRetrieveNewHomeFixedInfoTerminal(recommendDriverHomeEntity);
        });
        mHomePageViewModel.driverHomeNoticeResult.observe(getViewLifecycleOwner(), res -> {
            driverHomeNotice = res;
            refreshCarpoolShell();
        });
        // Marks yellow status as ready even for a null result, rebinds the warning card and
        // forwards the result to the parent when it is the main driver home fragment.
        mHomePageViewModel.driverYellowStatusResult.observe(getViewLifecycleOwner(), resultGatherTpl -> {
            latestYellowStatus = resultGatherTpl;
            yellowStatusReady = true;
            bindYellowWarningCard();
            Fragment parent = getParentFragment();
            if (parent instanceof MainDriverHomeV2Fragment) {
                ((MainDriverHomeV2Fragment) parent).onDriverYellowStatusUpdated(resultGatherTpl);
            }
        });
        observeSelectAddressData();
        observeVehicleInspection();
        // Shows a toast only for a non-empty message.
        mHomePageViewModel.toastEvent.observe(getViewLifecycleOwner(), toast -> {
            if (!StringUtils.isEmpty(toast)) {
                ToastUtil.showToastText(toast);
            }
        });
        // Initial load: needReloadList is true, so the order list for the selected type is
        // requested too. fromRefresh is false, so the banner ad is not re-requested.
        requestCarpoolListData(false, true);
    }

    /**
     * Handles the answer to checkRideState started by an order click. It unpacks the status
     * response and the click context captured at click time.
     */
    private void initOrderCheck() {
        orderCheckVM = new ViewModelProvider(this).get(OrderCheckVMV2.class);
        orderCheckVM.getCheckRideStateLive().observe(getViewLifecycleOwner(), t -> {
            if (t == null) {
                return;
            }
            CheckRideStatusResp checkRideStatusResp = (CheckRideStatusResp) t.t1;
            CheckRideStatusOtherParamsV2 checkRideStatusOtherParams = (CheckRideStatusOtherParamsV2) t.t2;
            // Nothing happens without click context, because the position and order type come from
            // it.
            if (checkRideStatusOtherParams == null
                    || checkRideStatusOtherParams.getDriverOrderListNormalModelV2() == null) {
                return;
            }
            DriverOrderListNormalModelV2 driverOrderListNormalModelV2 = checkRideStatusOtherParams.getDriverOrderListNormalModelV2();
            RideItemInfoEntity rideItemInfoEntity = driverOrderListNormalModelV2.getRide();
            int position = checkRideStatusOtherParams.getPosition();
            // A missing response or ride removes the clicked row at the recorded position instead
            // of opening it.
            if (checkRideStatusResp == null || rideItemInfoEntity == null) {
                if (carpoolAdapter != null) {
                    carpoolAdapter.removeItemAt(position);
                }
                return;
            }
            // A valid_status of 0 shows the server's forbidden message, or a fixed fallback text
            // when it is empty, and removes the row.
            if (checkRideStatusResp.getValid_status() == 0) {
                String errorMessage = StringUtils.isEmpty(checkRideStatusResp.getBid_forbidden_message())
                        ? "订单已失效" : checkRideStatusResp.getBid_forbidden_message();
                ToastUtil.showToastText(errorMessage);
                if (carpoolAdapter != null) {
                    carpoolAdapter.removeItemAt(position);
                }
                return;
            }
            // Marks the model and adds the ride's real id to the read-id set before navigating, so
            // the list shows it as read when redrawn.
            driverOrderListNormalModelV2.setFlagType(2);
            if (mHomePageViewModel != null && mHomePageViewModel.readIds != null) {
                mHomePageViewModel.readIds.add(rideItemInfoEntity.getRealId());
            }
            int orderType = checkRideStatusOtherParams.getOrderType();
            // Usual-route orders go through openUsualRouteOrderDetail. When that declines, for
            // example for an unknown route type, the item is not cleared as new and no click is
            // tracked.
            if (orderType == 2) {
                if (!openUsualRouteOrderDetail(driverOrderListNormalModelV2, rideItemInfoEntity, position,
                        checkRideStatusOtherParams.getUsualRoute(), checkRideStatusOtherParams.getSortOrder(),
                        checkRideStatusOtherParams.getStartDes(), checkRideStatusOtherParams.getEndDes(),
                        checkRideStatusOtherParams.getAiTrackInfo())) {
                    return;
                }
                finishOpenOrderDetail(driverOrderListNormalModelV2, rideItemInfoEntity, position);
            } else if (orderType == 0 || orderType == 1) {
                boolean innerCity = orderType == 0;
                // The business type string depends on inner or inter city and on the recommend
                // flag; the last argument is 5 for inner city and 6 otherwise.
                String bizType = innerCity
                        ? (driverOrderListNormalModelV2.isRecommend() ? "32" : "3")
                        : (driverOrderListNormalModelV2.isRecommend() ? "33" : "24");
                // The bid type is forwarded only when mix_order is 1, otherwise 0.
                int bidType = rideItemInfoEntity.getMix_order() == 1 ? rideItemInfoEntity.getBid_type() : 0;
                RideNavigationHelper.openDriverOrderDetailFromSimpleList(getActivity(), String.valueOf(rideItemInfoEntity.getId()), true,
                        bizType,
                        position, REQUEST_INVALID_ORDER, checkRideStatusOtherParams.getSortOrder(),
                        rideItemInfoEntity.getFrom_poi() != null ? rideItemInfoEntity.getFrom_poi().getBusiness() : "",
                        rideItemInfoEntity.getTo_poi() != null ? rideItemInfoEntity.getTo_poi().getBusiness() : "",
                        rideItemInfoEntity.getMatch_percent(),
                        rideItemInfoEntity.getAi_tracker(),
                        rideItemInfoEntity.getCandidate_ride_line_id(),
                        driverOrderListNormalModelV2.getEcoType(),
                        bidType,
                        innerCity ? 5 : 6, null);
                finishOpenOrderDetail(driverOrderListNormalModelV2, rideItemInfoEntity, position);
            }
        });
    }

    /**
     * Opens the detail page for an order in a usual-route list. It returns false without
     * navigating when the route is missing, its id is not positive, there is no activity, or the
     * route type is not 1, 2 or 3.
     */
    private boolean openUsualRouteOrderDetail(@NonNull DriverOrderListNormalModelV2 model,
            @NonNull RideItemInfoEntity ride,
            int position,
            @Nullable UsualRouteEntity usualRouteEntity,
            @Nullable String sortOrder,
            @Nullable String fromExtendedFede,
            @Nullable String toExtendedFede,
            @Nullable String aiTracker) {
        if (usualRouteEntity != null
                && usualRouteEntity.getUsual_route_id() > 0
                && getActivity() != null) {
            String type;
            int entrance;
            // Maps the route type to a page type string and an entrance number: 1 gives "1" and 2,
            // 2 gives "2" and 3, 3 gives "17" and 4.
            switch (usualRouteEntity.getUsual_route_type()) {
                case 1:
                    type = "1";
                    entrance = 2;
                    break;
                case 2:
                    type = "2";
                    entrance = 3;
                    break;
                case 3:
                    type = "17";
                    entrance = 4;
                    break;
                default:
                    return false;
            }
            int bidType = ride.getMix_order() == 1 ? ride.getBid_type() : 0;
            // Auto-bid state 1 is passed as 1 and any other state as 0. The candidate line, eco
            // type and plus flags come from the ride, the model and the route.
            RideNavigationHelper.openDriverOrderDetailFromList(getActivity(),
                    String.valueOf(ride.getId()), type,
                    fromExtendedFede,
                    toExtendedFede,
                    ride.getMatch_percent(),
                    usualRouteEntity.getStart_poi(),
                    usualRouteEntity.getEnd_poi(),
                    position,
                    REQUEST_INVALID_ORDER,
                    sortOrder,
                    0L,
                    usualRouteEntity.getUsual_route_id(),
                    usualRouteEntity.getAuto_bidding_state() == 1 ? 1 : 0,
                    0,
                    aiTracker,
                    ride.getCandidate_ride_line_id(),
                    model.getEcoType(),
                    usualRouteEntity.getPlan_start_time(),
                    bidType,
                    entrance,
                    null,
                    model.getRide_plus(),
                    usualRouteEntity.getRoute_plus(),
                    ride.getStationLineInfo());
            return true;
        }
        return false;
    }

    /**
     * Scroll mode 2 and the scroll view link the refresh header to the list. Only pull-down is
     * acted on: it asks the parent for atmosphere config and then forces a full refresh.
     */
    private void initSwipeRefresh() {
        if (swipeRefreshPlus == null) {
            return;
        }
        swipeRefreshPlus.setScrollMode(2);
        swipeRefreshPlus.setRefreshViewController(new PullRefreshHeader(requireContext(), swipeRefreshPlus));
        if (rvCarpool != null) {
            swipeRefreshPlus.setScrollView(rvCarpool);
        }
        swipeRefreshPlus.setOnRefreshListener(new SwipeRefreshPlus.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                Fragment parent = getParentFragment();
                if (parent instanceof MainDriverHomeV2Fragment) {
                    ((MainDriverHomeV2Fragment) parent).requestAtmosphereConfig();
                }
                refreshCarpoolTab(true);
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });
    }

    /**
     * The item animator is removed, so item changes and filler height changes are laid out
     * directly without animated moves.
     */
    private void initCarpoolList() {
        if (rvCarpool == null) {
            return;
        }
        rvCarpool.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCarpool.setItemAnimator(null);

        // The header listener turns each header action into a type switch, a dialog, a filter
        // change or a route page. Most paths end by requesting data and arming a pin.
        carpoolAdapter = new DriverHomePageV2Adapter(mHomePageViewModel, this,
                new DriverHomePageV2Adapter.OnOrderHeaderActionListener() {
                    @Override
                    public void onOrderTypeSelected(int orderType) {
                        setOrderType(orderType);
                    }

                    @Override
                    public void onNearbyClicked() {
                        openNearbyStartSelect();
                    }

                    @Override
                    public void onNearbyStartCleared() {
                        clearNearbyStartToLocation(currentHomeOrderCategory());
                    }

                    @Override
                    public void onDestClicked() {
                        openOrderDestination(currentHomeOrderCategory());
                    }

                    @Override
                    public void onFilterClicked() {
                        openOrderFilter(currentHomeOrderCategory());
                    }

                    @Override
                    public void onSortClicked() {
                        openOrderSort(currentHomeOrderCategory());
                    }

                    @Override
                    public void onChipToggled(int quickTagIndex) {
                        DriverCarpoolHomeV2Fragment.this.onQuickTagToggled(quickTagIndex);
                    }

                    @Override
                    public void onUsualRouteSelected(@NonNull UsualRouteEntity route) {
                        // Grows the filler before changing content and reads the sticky state
                        // before the route changes, so the new list can still scroll the header to
                        // the top. The pin then jumps to the first order.
                        if (carpoolAdapter != null && route != null) {
                            ensureStickyFillSafeguard();
                            boolean keepCurrentSticky = isOrderHeaderAlreadySticky();
                            carpoolAdapter.setSelectedUsualRouteId(route.getUsual_route_id());
                            retrieveUsualRouteRideList();
                            armPinOrderHeader(keepCurrentSticky, true);
                        }
                    }

                    @Override
                    public void onUsualRouteAutoBidClicked(@NonNull UsualRouteEntity route, int status) {
                        usualRouteActionHelper.onAutoBidClicked(DriverCarpoolHomeV2Fragment.this, route, status);
                        trackUsualRoutePlusClick(route, 4);
                    }

                    // Marks route status for refresh on return and hands the current route list to
                    // the edit page, or an empty response when none has arrived.
                    @Override
                    public void onManageUsualRouteClicked() {
                        if (getContext() == null) {
                            return;
                        }
                        markUsualRouteStatusNeedRefresh();
                        GetUsualRouteListResp respData = mHomePageViewModel
                                .usualRouteListResultMutableLiveData.getValue();
                        if (respData == null) {
                            respData = new GetUsualRouteListResp();
                        }
                        ThreshEditUsualRouteActivity.Companion.start(getContext(), respData, true);
                        HomePageTrackUtil.trackSetUsualRouteClick();
                    }

                    @Override
                    public void onUsualOrderKindSelected(int orderKind) {
                        ensureStickyFillSafeguard();
                        boolean keepCurrentSticky = isOrderHeaderAlreadySticky();
                        carpoolAdapter.setUsualOrderKind(orderKind);
                        retrieveUsualRouteRideList();
                        armPinOrderHeader(keepCurrentSticky, true);
                    }

                    // Opens route creation with the number of routes whose type is not 1, 2, 102
                    // or 103. For example, types 1, 3, 3 and 102 give a count of 2.
                    @Override
                    public void onAddUsualRouteClicked() {
                        if (getContext() == null) {
                            return;
                        }
                        markUsualRouteStatusNeedRefresh();
                        HashMap<String, Object> objectHashMap = new HashMap<>();
                        objectHashMap.put("routeId", "");
                        List<UsualRouteEntity> usualRouteEntityList = null;
                        if (mHomePageViewModel != null) {
                            GetUsualRouteListResp respData = mHomePageViewModel
                                    .usualRouteListResultMutableLiveData.getValue();
                            if (respData != null) {
                                usualRouteEntityList = respData.getRoutes();
                            }
                        }
                        int length = 0;
                        if (usualRouteEntityList != null) {
                            int count = 0;
                            for (int i = 0; i < usualRouteEntityList.size(); i++) {
                                UsualRouteEntity item = usualRouteEntityList.get(i);
                                int type = item.getUsual_route_type();
                                if (type != 1
                                        && type != 2
                                        && type != 102
                                        && type != 103
                                ) {
                                    count++;
                                }
                            }
                            length = count;
                        }
                        objectHashMap.put("count", length);
                        objectHashMap.put("usual_route_type", 3);
                        ThreshPageRouter.INSTANCE.openPage(getContext(), "belralor://DEditUsualRoutePlusNewPage", -1,
                                objectHashMap, 0);
                        HomePageTrackUtil.trackUsualRouteCardClickWithId(false, 0, 0, 0L, 2);
                    }
                });
        // Seeds the shell cards with the notice, which is null unless the last notice result
        // succeeded and has content, then binds the yellow warning card if data is ready.
        carpoolAdapter.submitShellItems(currentDriverHomeNotice());
        bindYellowWarningCard();
        // Order clicks do not navigate directly. They start a validity check, and the check
        // observer opens the detail. The sort order string comes from the filter controller for
        // usual routes and from the temporary-route order type otherwise.
        carpoolAdapter.setOrderItemClickListener(new DriverHomeV2NearOrderViewHolder.OnNearOrderClickListener() {
            @Override
            public void onOrderInfoClicked(@NonNull DriverOrderListNormalModelV2 model, int position) {
                if (orderCheckVM != null) {
                    int orderType = carpoolAdapter.getSelectedOrderType();
                    UsualRouteEntity route = orderType == 2 ? carpoolAdapter.getSelectedUsualRoute() : null;
                    String sortOrder = orderType == 2
                            ? String.valueOf(mHomePageViewModel.getOrderFilterController().condition(2).getSortType())
                            : orderType == 1
                            ? String.valueOf(mHomePageViewModel.getTemporaryRouteInterCitySelectedRideListOrderType())
                            : String.valueOf(mHomePageViewModel.getTemporaryRouteInnerCitySelectedRideListOrderType());
                    String fromExtendedFede = model.getAddressModel() == null ? "" : model.getAddressModel().getStartDistance();
                    String toExtendedFede = model.getAddressModel() == null ? "" : model.getAddressModel().getEndDistance();
                    // For usual routes the AI tracker comes from the view model's list-level
                    // value; for the other types it comes from the ride itself.
                    String aiTracker = orderType == 2
                            ? mHomePageViewModel.usualAiTrackInfo
                            : model.getRide().getAi_tracker();
                    orderCheckVM.checkRideState(model, position, fromExtendedFede,
                            toExtendedFede, orderType, route, sortOrder, aiTracker);
                }
            }
        });
        // Pack clicks ask the view model to validate the pack. The checked-pack LiveData observer
        // then opens the detail.
        carpoolAdapter.setPackClickListener(new DriverHomeV2NearPackViewHolder.OnPackClickListener() {
            @Override
            public void onPackClicked(@NonNull DriverOrderListPackageModel model) {
                if (mHomePageViewModel != null && model.getPackEntity() != null) {
                    mHomePageViewModel.checkPackageValid(model.getPackEntity());
                }
            }
        });
        carpoolAdapter.setPackViewAllClickListener(new DriverHomeV2NearPackViewHolder.OnPackViewAllClickListener() {
            @Override
            public void onPackViewAllClicked(@NonNull DriverOrderListPackageModel model) {
                openPackList(model);
            }
        });
        rvCarpool.setAdapter(carpoolAdapter);
        // The adapter keeps a reference to the list for its own scrolling; onDestroyView detaches
        // it.
        carpoolAdapter.attachRecyclerView(rvCarpool);
        rvCarpool.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            // Reports every touch-down to the float interaction listener and returns false, so the
            // touch still reaches the list.
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN
                        && homeFloatInteractionListener != null) {
                    homeFloatInteractionListener.run();
                }
                return false;
            }
        });
        rvCarpool.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A user drag takes over from any running pin sequence and cancels it.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cancelPinOrderHeader();
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && homeWeekCouponScrollListener != null) {
                    homeWeekCouponScrollListener.run();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (homeAssistantScrollStopListener != null) {
                        homeAssistantScrollStopListener.run();
                    }
                    // On idle, the floating header and exposure tracking are updated first, then
                    // the filler is handled in one of three ways.
                    syncOrderHeaderAdsorb();
                    trackVisibleRideItems();
                    // The filler went stale during the smooth scroll, so a fresh pinned fill pass
                    // is scheduled now that the list is still.
                    if (pinFillDirtyDuringScroll && pinOrderHeaderActive) {
                        pinFillDirtyDuringScroll = false;
                        pinScrollAwaitingFill = false;
                        scheduleStickyFillUpdate(true);
                    } else if (pinScrollAwaitingFill) {
                        pinScrollAwaitingFill = false;
                        trimExcessStickyFill();
                        if (pinOrderHeaderActive && pinOrderHeaderSawLoading && !isRideListLoading()) {
                            pinOrderHeaderActive = false;
                            pinKeepCurrentSticky = false;
                            pinResetToFirstOrder = false;
                        }
                    } else {
                        // Ordinary idle: trims filler left from an earlier pin and releases a pin
                        // whose load has completed.
                        trimExcessStickyFill();
                        if (pinOrderHeaderActive && pinOrderHeaderSawLoading && !isRideListLoading()) {
                            pinOrderHeaderActive = false;
                            pinKeepCurrentSticky = false;
                            pinResetToFirstOrder = false;
                        }
                    }
                } else if (homeAssistantScrollStartListener != null) {
                    homeAssistantScrollStartListener.run();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                syncOrderHeaderAdsorb();
                // Load-more runs only for downward scrolls and not while a pin scroll waits for
                // its filler, so pin scrolls do not trigger paging.
                if (dy > 0 && !pinScrollAwaitingFill) {
                    maybeLoadMore(recyclerView);
                }
            }
        });
        rvCarpool.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a real bounds change drops the cached screen geometry; any layout pass
                // still resyncs the floating header.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    invalidateAdsorbGeometryCache();
                }
                syncOrderHeaderAdsorb();
            }
        });
        // Posted so the first sync runs after the list has been laid out.
        rvCarpool.post(new Runnable() {
            @Override
            public void run() {
                syncOrderHeaderAdsorb();
            }
        });
    }

    /**
     * Clears the new flag, redraws that row and tracks the click; it runs only after a detail page
     * was opened.
     */
    private void finishOpenOrderDetail(@NonNull DriverOrderListNormalModelV2 model,
                                       @NonNull RideItemInfoEntity ride,
                                       int position) {
        ride.setNew(false);
        if (carpoolAdapter != null) {
            carpoolAdapter.notifyItemChanged(position);
        }
        trackNormalOrderClick(model, position);
    }

    /**
     * Toggles a quick filter chip through the filter controller and does nothing if the controller
     * rejects it. The filler safeguard is applied only when the header is already stuck, and the
     * pin keeps the current position instead of jumping to the first order.
     */
    private void onQuickTagToggled(int quickTagIndex) {
        OrderFilterModel chip = carpoolAdapter.getFilterChip(quickTagIndex);
        if (chip == null) {
            return;
        }
        int category = currentHomeOrderCategory();
        if (!mHomePageViewModel.getOrderFilterController()
                .applyQuickTag(category, chip, !chip.isSelected()).success) {
            return;
        }
        boolean keepCurrentSticky = isOrderHeaderAlreadySticky();
        if (keepCurrentSticky) {
            ensureStickyFillSafeguard();
        }
        refreshHomeOrderAfterConfirm(category);
        armPinOrderHeader(keepCurrentSticky);
    }

    /**
     * Refreshes the given category with the selected route and order kind; the completion callback
     * ignores the outcome.
     */
    private void refreshHomeOrderAfterConfirm(int category) {
        if (mHomePageViewModel == null) {
            return;
        }
        UsualRouteEntity route = carpoolAdapter != null ? carpoolAdapter.getSelectedUsualRoute() : null;
        int orderKind = carpoolAdapter != null ? carpoolAdapter.getSelectedUsualOrderKind() : 0;
        mHomePageViewModel.refreshHomeOrderCategory(category, route, orderKind, true,
                (success, message) -> {
                });
    }

    /**
     * Starts a destination edit, adds the start coordinates to the page params, then switches to
     * the category in dialog mode, so no list reload or pin happens before the page opens.
     */
    private void openHomeOrderDestinationDialog(int category) {
        HashMap<String, Object> results = mHomePageViewModel.getOrderFilterController()
                .beginDestination(category);
        fillDestinationStartParams(results, category);
        switchToCategoryForDialog(category);
        DriverHomeOrderDialogHelper.openDestination(this, category, results);
    }

    /**
     * Syncs the selected usual route into the controller first, so beginSort or beginFilter builds
     * params for that route.
     */
    private void openHomeOrderDialog(int category, boolean sort) {
        HomeOrderFilterController controller = mHomePageViewModel.getOrderFilterController();
        UsualRouteEntity route = carpoolAdapter.getSelectedUsualRoute();
        controller.synchronizeUsualRoute(route);
        HashMap<String, Object> results = sort
                ? controller.beginSort(category, route)
                : controller.beginFilter(category, route);
        switchToCategoryForDialog(category);
        if (sort) {
            DriverHomeOrderDialogHelper.openSort(this, results);
        } else {
            DriverHomeOrderDialogHelper.openFilter(this, results);
        }
    }

    /**
     * Resets the nearby start by applying a null point. Category 1 maps to tab 1 and every other
     * category, including 2, to tab 0.
     */
    private void clearNearbyStartToLocation(int category) {
        if (mHomePageViewModel == null) {
            return;
        }
        int tabIndex = category == 1 ? 1 : 0;
        mHomePageViewModel.applyNearbyStart(tabIndex, null);
        refreshNearbyStartAndOrders(tabIndex);
    }

    /**
     * Runs the deferred work of a type switch. It quits when the adapter has since moved to
     * another type, so only the latest posted switch takes effect.
     */
    private void applyOrderTypeSideEffects(int index) {
        if (carpoolAdapter != null && carpoolAdapter.getSelectedOrderType() != index) {
            return;
        }
        if (rvCarpool != null) {
            // Stops any fling first, so stickiness and filler are judged from a still list.
            rvCarpool.stopScroll();
        }
        // If the header was already stuck, the filler is grown so it can stay stuck after the
        // content swap; otherwise leftover filler is dropped.
        boolean keepCurrentSticky = !switchingOrderTypeForDialog && isOrderHeaderAlreadySticky();
        if (keepCurrentSticky) {
            ensureStickyFillSafeguard();
        } else if (carpoolAdapter != null && carpoolAdapter.getOrderStickyFillHeight() > 0) {
            carpoolAdapter.setOrderStickyFillHeight(0);
        }
        cachedOrderAdsorbHeight = 0;
        if (!switchingOrderTypeForDialog && mHomePageViewModel != null) {
            mHomePageViewModel.getOrderFilterController().onCategorySwitched(index);
        }
        if (mHomePageViewModel != null) {
            // Only types 0 and 1 are temporary-route tabs, so only they are pushed into the
            // selected tab index.
            if (index != 2) {
                mHomePageViewModel.temporaryRouteSelectedTabIndex.setValue(
                        new ResultGatherTpl<>(false, index));
            }
        }
        if (carpoolAdapter != null) {
            carpoolAdapter.applyOrderTypeContent();
        }
        if (homeWeekCouponVisibilityListener != null) {
            homeWeekCouponVisibilityListener.run();
        }
        notifyHomeWeekCouponForSelectedOrderType(index);
        // Dialog-mode switches skip the reload and the pin; the dialog result triggers its own
        // refresh.
        if (!switchingOrderTypeForDialog) {
            if (index == 2) {
                refreshUsualRouteStatus();
                retrieveUsualRouteRideList();
            } else {
                retrieveNearOrderList();
            }
            armPinOrderHeader(keepCurrentSticky, true);
        }
        syncOrderHeaderAdsorb();
    }

    /**
     * The try/finally clears the dialog flag even if setOrderType throws, so later switches are
     * not left in dialog mode.
     */
    private void switchToCategoryForDialog(int category) {
        switchingOrderTypeForDialog = true;
        try {
            setOrderType(category);
        } finally {
            switchingOrderTypeForDialog = false;
        }
    }

    private int currentHomeOrderCategory() {
        return carpoolAdapter == null ? 0 : carpoolAdapter.getSelectedOrderType();
    }

    // --- 订单列表粘性谓词 ---

    private boolean isOrderHeaderAlreadySticky() {
        if (rvCarpool == null || carpoolAdapter == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = rvCarpool.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        int headerPos = carpoolAdapter.getOrderHeaderPosition();
        if (headerPos < 0) {
            return false;
        }
        if (llm.findFirstVisibleItemPosition() > headerPos) {
            return true;
        }
        View headerView = llm.findViewByPosition(headerPos);
        return headerView != null
                && headerView.getHeight() > 0
                && headerView.getTop() - getOrderHeaderStickyOffset() <= ORDER_STICKY_FILL_TOLERANCE_PX;
    }

    /**
     * Decides whether the usual-route filter bar should stick below the tab. Without the custom
     * header view it reuses the last known filter height, and a zero height never sticks.
     */
    private boolean shouldStickUsualFilter(@Nullable View orderHeaderView, int pinY, int tabHeight, int orderRootTop) {
        if (!(orderHeaderView instanceof DriverHomeOrderHeaderView)) {
            return usualFilterAdsorbHeight > 0;
        }
        int filterHeight = ((DriverHomeOrderHeaderView) orderHeaderView).getOrderFilterHeight();
        if (filterHeight <= 0) {
            return false;
        }
        usualFilterAdsorbHeight = filterHeight;
        // Converts the filter's screen top into root coordinates and compares it with pinY plus
        // the tab height. For example, with pinY 100 and tab height 48 the line is 148: the bar
        // sticks at 148 or less and, once stuck, lets go only above 156.
        int filterTop = ((DriverHomeOrderHeaderView) orderHeaderView).getOrderFilterTopOnScreen() - orderRootTop;
        int stickLine = pinY + tabHeight;
        if (usualFilterSticking) {
            return filterTop <= stickLine + USUAL_FILTER_RELEASE_SLOP_PX;
        }
        return filterTop <= stickLine;
    }

    /**
     * Loading counts only when the LiveData holds TRUE; null and FALSE mean not loading.
     */
    private boolean isRideListLoading() {
        return mHomePageViewModel != null && Boolean.TRUE.equals(mHomePageViewModel.isLoadingMore.getValue());
    }

    /**
     * Inside a BaseActivity, visibility also requires the activity's resumed flag.
     */
    private boolean isPageVisible() {
        boolean visible = isVisible;
        if (getActivity() instanceof BaseActivity) {
            visible = ((BaseActivity) getActivity()).resumed && isVisible;
        }
        return visible;
    }

    /**
     * Voice counts as open when voice_state is 1 and the record manager is not already recording
     * that business id.
     */
    private boolean isVoiceOpen(Long businessId, int voiceState) {
        return voiceState == 1 && !com.belralor.booking.record.manager.RecordManager.getInstance()
                .isRecord(2, "1", String.valueOf(businessId));
    }

    private boolean isUsualRouteTabSelected() {
        return carpoolAdapter != null
                && carpoolAdapter.getSelectedOrderType() == 2;
    }

    /**
     * Reloads the list of the selected type from the first page so paid coupons show on the
     * orders.
     */
    public void refreshHomeWeekCouponAfterPay() {
        if (mHomePageViewModel == null || carpoolAdapter == null) {
            return;
        }
        if (carpoolAdapter.getSelectedOrderType() == 2) {
            mHomePageViewModel.retrieveUsualRouteRideList(
                    carpoolAdapter.getSelectedUsualRoute(),
                    carpoolAdapter.getSelectedUsualOrderKind(),
                    true);
        } else {
            mHomePageViewModel.retrieveTemporaryRouteRideList(true, false);
        }
    }

    /**
     * Track page for coupons: 1 for types 0 and 1, and for usual routes 2, 3 or 4 by route type 1,
     * 2 or any other. It is null before the adapter exists or when no route is selected.
     */
    @Nullable
    public Integer getHomeWeekCouponTrackPage() {
        if (carpoolAdapter == null) {
            return null;
        }
        if (carpoolAdapter.getSelectedOrderType() != 2) {
            return 1;
        }
        UsualRouteEntity entity = carpoolAdapter.getSelectedUsualRoute();
        if (entity == null) {
            return null;
        }
        if (entity.getUsual_route_type() == 1) {
            return 2;
        }
        if (entity.getUsual_route_type() == 2) {
            return 3;
        }
        return 4;
    }

    public interface HomeWeekCouponListener {
        void onCouponChanged(List<CashCouponAdContent> list, int trackPage, boolean selected);
    }

    /**
     * Requests the next page when the last visible position reaches the final four items. For
     * example, with 20 items it fires from position 16 on.
     */
    private void maybeLoadMore(@NonNull RecyclerView listView) {
        if (mHomePageViewModel == null || carpoolAdapter == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int totalItemCount = carpoolAdapter.getItemCount();
        if (totalItemCount <= 0 || lastVisibleItem < totalItemCount - 4) {
            return;
        }
        if (carpoolAdapter.getSelectedOrderType() == 2) {
            mHomePageViewModel.loadMoreUsualRouteRideList(
                    carpoolAdapter.getSelectedUsualRoute(),
                    carpoolAdapter.getSelectedUsualOrderKind());
        } else {
            mHomePageViewModel.loadMoreTemporaryRouteRideList();
        }
    }

    // --- 粘性填充/吸附 ---

    private void scheduleTrimStickyFillAfterPin() {
        if (rvCarpool == null) {
            return;
        }
        final int token = pinOrderHeaderToken;
        rvCarpool.post(new Runnable() {
            @Override
            public void run() {
                if (token != pinOrderHeaderToken
                        || pinScrollAwaitingFill
                        || isOrderHeaderSmoothScrolling()) {
                    return;
                }
                trimExcessStickyFill();
                syncOrderHeaderAdsorb();
            }
        });
    }

    /**
     * Only ever shrinks the filler, and never while a pin scroll is running.
     */
    private void trimExcessStickyFill() {
        if (rvCarpool == null || carpoolAdapter == null) {
            return;
        }
        if (pinScrollAwaitingFill || isOrderHeaderSmoothScrolling()) {
            return;
        }
        int currentFillHeight = carpoolAdapter.getOrderStickyFillHeight();
        if (currentFillHeight <= 0) {
            return;
        }
        int requiredFillHeight = computeFillHeightBeforePinScroll();
        // When the required height cannot be measured, it only caps the filler at the maximum.
        if (requiredFillHeight < 0) {
            if (currentFillHeight > maxStickyFillHeight()) {
                carpoolAdapter.setOrderStickyFillHeight(maxStickyFillHeight());
            }
            return;
        }
        requiredFillHeight = clampStickyFillHeight(requiredFillHeight);
        // The filler shrinks only when the requirement is more than 1 px lower. For example, a
        // current height of 900 and a requirement of 400 sets 400, while 899 leaves 900.
        if (requiredFillHeight >= currentFillHeight - ORDER_STICKY_FILL_TOLERANCE_PX) {
            return;
        }
        carpoolAdapter.setOrderStickyFillHeight(requiredFillHeight);
    }

    /**
     * Starts the header scroll once the filler is in place. A smooth scroll leaves the rest to the
     * idle handler; a finished or skipped scroll trims and resyncs at once.
     */
    private void startPinScrollAfterFillReady() {
        scrollOrderHeaderToSticky();
        if (isOrderHeaderSmoothScrolling()) {
            pinScrollAwaitingFill = true;
            return;
        }
        pinScrollAwaitingFill = false;
        // Without an active pin it trims now; with one, the trim is posted so it runs after the
        // scroll's layout.
        if (!pinOrderHeaderActive) {
            trimExcessStickyFill();
        } else {
            scheduleTrimStickyFillAfterPin();
        }
        syncOrderHeaderAdsorb();
        // If the awaited load has already come and gone, the pin ends here and leftover filler is
        // trimmed.
        if (pinOrderHeaderSawLoading && !isRideListLoading()) {
            pinOrderHeaderActive = false;
            pinKeepCurrentSticky = false;
            pinResetToFirstOrder = false;
            trimExcessStickyFill();
        }
    }

    /**
     * Runs the action once after the next layout pass. The listener removes itself before running,
     * and requestLayout makes sure a pass happens. A dead observer falls back to a plain post.
     */
    private void runAfterNextLayout(@NonNull Runnable action) {
        View host = rvCarpool;
        if (host == null) {
            return;
        }
        ViewTreeObserver observer = host.getViewTreeObserver();
        if (!observer.isAlive()) {
            host.post(action);
            return;
        }
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Takes the observer from the list again, because the one captured earlier can
                // have died since registration.
                ViewTreeObserver layoutObserver = rvCarpool == null ? null : rvCarpool.getViewTreeObserver();
                if (layoutObserver != null && layoutObserver.isAlive()) {
                    layoutObserver.removeOnGlobalLayoutListener(this);
                }
                action.run();
            }
        });
        host.requestLayout();
    }

    /**
     * Resubmits the recommend cards using the notice filter of currentDriverHomeNotice.
     */
    private void refreshCarpoolShell() {
        if (carpoolAdapter == null) {
            return;
        }
        carpoolAdapter.submitRecommendItems(currentDriverHomeNotice());
    }

    private void bindYellowWarningCard() {
        if (carpoolAdapter == null) {
            return;
        }
        // Before the observer has fired, it takes the LiveData's current value and binds nothing
        // until a value exists.
        if (!yellowStatusReady) {
            if (mHomePageViewModel == null) {
                return;
            }
            DriverYellowStatusResult result =
                    mHomePageViewModel.driverYellowStatusResult.getValue();
            if (result == null) {
                return;
            }
            latestYellowStatus = result;
            yellowStatusReady = true;
        }
        carpoolAdapter.submitYellowWarningItems(latestYellowStatus);
    }

    /**
     * Returns the notice only when it succeeded and has content to show, otherwise null.
     */
    @Nullable
    private DriverHomeNoticeResult currentDriverHomeNotice() {
        DriverHomeNoticeResult result = driverHomeNotice;
        if (result != null && result.isSuccess() && result.hasDisplayContent()) {
            return result;
        }
        return null;
    }

    public void refreshCarpoolTab(boolean force) {
        // When nothing can be loaded, the refresh is still marked as awaited and finished at once,
        // so the pull-to-refresh spinner stops.
        if (mHomePageViewModel == null || !UserManager.isLoggedIn()) {
            awaitingPullRefreshStop = true;
            notifyPullRefreshFinished(false);
            return;
        }
        awaitingPullRefreshStop = true;
        requestDriverYellowStatus();
        requestCarpoolListData(force, true);
    }

    public void requestDriverYellowStatus() {
        if (mHomePageViewModel == null || !UserManager.isLoggedIn()) {
            return;
        }
        mHomePageViewModel.retrieveDriverYellowStatus();
    }

    public void rebindYellowWarningCard() {
        bindYellowWarningCard();
    }

    public void requestRecommendData() {
        requestCarpoolListData(false, false);
    }

    /**
     * Fires the home requests in a fixed order. Yellow status is not among them; refreshCarpoolTab
     * requests it separately. fromRefresh also reloads the top banner ad, and needReloadList
     * reloads the order list.
     */
    private void requestCarpoolListData(boolean fromRefresh, boolean needReloadList) {
        if (mHomePageViewModel == null || !UserManager.isLoggedIn()) {
            return;
        }
        if (fromRefresh && mDriverViewModel != null) {
            mDriverViewModel.getDriverHomeTopBannerAd();
        }
        mHomePageViewModel.retrieveNewHomeFixedInfo();
        mHomePageViewModel.retrieveDriverHomeNotice();
        // The recommended start point is fetched only when the user has not picked one and no
        // guessed default was given.
        if (!isSelectStartPointManually && !isDefaultPoint) {
            mHomePageViewModel.retrieveRecommendStartPointIfNeeded();
        }
        refreshUsualRouteStatus();
        mHomePageViewModel.getGuessWhereGo();
        // 下拉刷新或重新加载列表时同时刷新多单接口
        if (fromRefresh || needReloadList) {
            mHomePageViewModel.getMultiOrderTaskCase();
        }
        mHomePageViewModel.getIndexDriverCouponInfo();
        mHomePageViewModel.getVehicleInspecQueryInfo();
        mHomePageViewModel.retrieveDriverProcessingRide();
        if (needReloadList) {
            reloadOrderList(fromRefresh);
        }
    }

    /**
     * Reloads the first page of the selected type's list, with the toast flag controlling the
     * new-order count toast.
     */
    private void reloadOrderList(boolean showRefreshToast) {
        if (mHomePageViewModel == null
                || !UserManager.isLoggedIn()) {
            return;
        }
        if (carpoolAdapter != null && carpoolAdapter.getSelectedOrderType() == 2) {
            UsualRouteEntity route = carpoolAdapter.getSelectedUsualRoute();
            mHomePageViewModel.retrieveUsualRouteRideList(
                    route,
                    carpoolAdapter.getSelectedUsualOrderKind(),
                    true,
                    showRefreshToast);
        } else {
            retrieveNearOrderList(showRefreshToast);
        }
    }

    private void retrieveNearOrderList() {
        retrieveNearOrderList(false);
    }

    private void retrieveNearOrderList(boolean showRefreshToast) {
        if (mHomePageViewModel == null || !UserManager.isLoggedIn()) {
            return;
        }
        // The temporary-route list is not requested while the usual-route tab is selected.
        if (carpoolAdapter != null && carpoolAdapter.getSelectedOrderType() == 2) {
            return;
        }
        mHomePageViewModel.retrieveTemporaryRouteRideList(true, showRefreshToast);
    }

    private void retrieveUsualRouteRideList() {
        retrieveUsualRouteRideList(false);
    }

    private void retrieveUsualRouteRideList(boolean showRefreshToast) {
        if (mHomePageViewModel == null || !UserManager.isLoggedIn() || carpoolAdapter == null) {
            return;
        }
        UsualRouteEntity route = carpoolAdapter.getSelectedUsualRoute();
        mHomePageViewModel.retrieveUsualRouteRideList(
                route,
                carpoolAdapter.getSelectedUsualOrderKind(),
                true,
                showRefreshToast);
    }

    /**
     * Usual routes are refreshed only while their tab is selected; callers on other tabs do
     * nothing.
     */
    public void refreshUsualRouteStatus() {
        if (mHomePageViewModel != null && isUsualRouteTabSelected()) {
            mHomePageViewModel.refreshUsualRoutes();
        }
    }

    /**
     * Redraws the header when the category is on screen, then refreshes orders only for categories
     * 0 and 1.
     */
    private void refreshNearbyStartAndOrders(int categoryType) {
        if (carpoolAdapter != null && carpoolAdapter.getSelectedOrderType() == categoryType) {
            carpoolAdapter.notifyOrderHeaderChanged();
        }
        if (mHomePageViewModel == null || !UserManager.isLoggedIn()) {
            return;
        }
        if (categoryType != 0
                && categoryType != 1) {
            return;
        }
        mHomePageViewModel.refreshHomeOrderCategory(categoryType, null, 0, true, null);
    }

    /**
     * Opens the start-point picker for the nearby filter. The start falls back from the category's
     * actual start to the shared start point, and a toast is shown when neither has coordinates.
     */
    private void openNearbyStartSelectPage(int categoryType) {
        if (!isAdded() || getActivity() == null || mHomePageViewModel == null) {
            return;
        }
        int categoryTabType = categoryType == 1 ? 1 : 0;
        MapPointEntity startPoint = mHomePageViewModel.getTemporaryActualStartPoint(categoryTabType);
        if (startPoint == null || TextUtils.isEmpty(startPoint.getLongitude()) || TextUtils.isEmpty(startPoint.getLatitude())) {
            startPoint = mHomePageViewModel.startMapPointEntity.getValue();
        }
        if (startPoint == null || TextUtils.isEmpty(startPoint.getLongitude()) || TextUtils.isEmpty(startPoint.getLatitude())) {
            ToastUtil.showToastText("未获取到起点，请检查网络设置");
            return;
        }
        // The request code encodes the category, so handleNearbyStartResult can map the answer
        // back to it.
        int requestCode = HomeOrderCategory.nearbyStartRequestCode(categoryTabType);
        // The A/B flag picks between the routed select page, which takes the start as JSON, and
        // the map select activity.
        if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("startLocation", GsonUtil.toJson(startPoint));
            hashMap.put("endLocation", "");
            hashMap.put("jump_tag", 1);
            hashMap.put("business_type", 105);
            hashMap.put("source", 1);
            hashMap.put("pageSource", 2);
            ThreshPageRouter.INSTANCE.openPage(getContext(),
                    MapSelectPointActivity.selectAddressPageUrl,
                    requestCode, hashMap, 0);
        } else {
            MapSelectPointActivity.startFromFragmentWithFromPage(this, startPoint, null, 1,
                    requestCode, 105, 1, true, "homeDriver");
        }
    }

    /**
     * The filter controller decides whether the result is its own and whether it was confirmed;
     * only a confirmed result refreshes that category.
     */
    private void handleHomeOrderDialogResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (mHomePageViewModel == null) {
            return;
        }
        Bundle results = data == null ? null : data.getExtras();
        HomeOrderFilterController.ConsumeResult result = mHomePageViewModel.getOrderFilterController()
                .consumePageResult(requestCode, resultCode, results);
        if (!result.handled || !result.confirmed) {
            return;
        }
        refreshHomeOrderAfterConfirm(result.category);
    }

    private void handleNearbyStartResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data == null || mHomePageViewModel == null) {
            return;
        }
        // With the static address page the result code is not checked and only the payload is
        // used; the activity path needs RESULT_OK.
        boolean addressSelectStatic = AbTestFeatures.INSTANCE.isAddressSelectStatic();
        if (!addressSelectStatic && resultCode != Activity.RESULT_OK) {
            return;
        }
        MapPointEntity selectStart = parseSelectStartPoint(data, addressSelectStatic);
        if (selectStart == null
                || TextUtils.isEmpty(selectStart.getLongitude())
                || TextUtils.isEmpty(selectStart.getLatitude())) {
            return;
        }
        int categoryType = HomeOrderCategory.categoryOfNearbyStart(requestCode);
        mHomePageViewModel.applyNearbyStart(categoryType, selectStart);
        refreshNearbyStartAndOrders(categoryType);
    }

    /**
     * The static page returns the start as a JSON string under "select_start"; otherwise, or if
     * that yields nothing, a serializable extra is read. A failed read or cast gives null.
     */
    @Nullable
    private MapPointEntity parseSelectStartPoint(@NonNull Intent data, boolean addressSelectStatic) {
        if (addressSelectStatic) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String selectStart = bundle.getString("select_start");
                if (!TextUtils.isEmpty(selectStart)) {
                    MapPointEntity point = GsonUtil.fromJson(selectStart, MapPointEntity.class);
                    if (point != null) {
                        return point;
                    }
                }
            }
        }
        try {
            return (MapPointEntity) data.getSerializableExtra("select_start");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when there are no extras or the "select_end" string is empty.
     */
    @Nullable
    private MapPointEntity parseSelectEndPoint(@NonNull Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return null;
        }
        String selectEnd = bundle.getString("select_end");
        if (TextUtils.isEmpty(selectEnd)) {
            return null;
        }
        return GsonUtil.fromJson(selectEnd, MapPointEntity.class);
    }

    /**
     * Adds the start coordinates for the destination page. For category 1 it also adds the city id
     * under two keys, and only when the id is positive.
     */
    private void fillDestinationStartParams(@NonNull HashMap<String, Object> results, int categoryType) {
        MapPointEntity start = mHomePageViewModel.getTemporaryActualStartPoint(categoryType);
        if (start == null || TextUtils.isEmpty(start.getLongitude()) || TextUtils.isEmpty(start.getLatitude())) {
            start = mHomePageViewModel.startMapPointEntity.getValue();
        }
        if (start == null) {
            return;
        }
        if (!TextUtils.isEmpty(start.getLongitude())) {
            results.put("start_lon", start.getLongitude());
        }
        if (!TextUtils.isEmpty(start.getLatitude())) {
            results.put("start_lat", start.getLatitude());
        }
        if (categoryType == 1
                && start.getCity() != null
                && start.getCity().getId() > 0) {
            int cityId = start.getCity().getId();
            results.put("city_id", cityId);
            results.put("start_city_id", cityId);
        }
    }

    /**
     * Ignores results flagged as going back, or with no positive seat number, and applies the seat
     * to the first attached address item only.
     */
    private void applyPublishSeatResult(@Nullable Intent data) {
        if (data == null || rvCarpool == null) {
            return;
        }
        int isSelectBack = data.getIntExtra("isSelectBack", 0);
        if (isSelectBack != 0) {
            return;
        }
        int seatNumber = data.getIntExtra("seatNumber", 0);
        int hasSamewayFriends = data.getIntExtra("hasSamewayFriends", 0);
        String carPlate = data.getStringExtra("carPlate");
        if (seatNumber <= 0) {
            return;
        }
        for (int i = 0; i < rvCarpool.getChildCount(); i++) {
            View child = rvCarpool.getChildAt(i);
            if (child instanceof HomeDriverAddressItemV2) {
                ((HomeDriverAddressItemV2) child).applySelectedSeat(seatNumber, hasSamewayFriends, carPlate);
                return;
            }
        }
    }

    /**
     * The start time is read from "startTime", then "time", then "planStartTime", and the bottom
     * text from "timeStr", then "bottomStr". If both end up empty, nothing is applied.
     */
    private void applyPublishTimeResult(@Nullable Intent data) {
        if (data == null || rvCarpool == null) {
            return;
        }
        int isSelectBack = data.getIntExtra("isSelectBack", 0);
        if (isSelectBack != 0) {
            return;
        }
        String startTime = data.getStringExtra("startTime");
        if (TextUtils.isEmpty(startTime)) {
            startTime = data.getStringExtra("time");
        }
        if (TextUtils.isEmpty(startTime)) {
            startTime = data.getStringExtra("planStartTime");
        }
        String endTime = data.getStringExtra("endTime");
        String bottomStr = data.getStringExtra("timeStr");
        if (TextUtils.isEmpty(bottomStr)) {
            bottomStr = data.getStringExtra("bottomStr");
        }
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(bottomStr)) {
            return;
        }
        for (int i = 0; i < rvCarpool.getChildCount(); i++) {
            View child = rvCarpool.getChildAt(i);
            if (child instanceof HomeDriverAddressItemV2) {
                ((HomeDriverAddressItemV2) child).applySelectedDepartureTime(startTime, endTime, bottomStr);
                return;
            }
        }
    }

    /**
     * Searches only attached child views, so it returns null when the address card is scrolled out
     * of view.
     */
    @Nullable
    private HomeDriverAddressItemV2 findPublishAddressItem() {
        if (rvCarpool == null) {
            return null;
        }
        for (int i = 0; i < rvCarpool.getChildCount(); i++) {
            View child = rvCarpool.getChildAt(i);
            if (child instanceof HomeDriverAddressItemV2) {
                return (HomeDriverAddressItemV2) child;
            }
        }
        return null;
    }

    /**
     * Applies a pending deep link to a usual route and returns true only when the route list was
     * present and the request was consumed.
     */
    private boolean tryApplyPendingSchemaUsualRoute(boolean giveUpWhenListMissing, boolean refreshIfMissing) {
        // Keeps the request when the fragment is detached or not set up, so a later call can still
        // apply it.
        if (!pendingSchemaUsualRoute || !isAdded() || carpoolAdapter == null || mHomePageViewModel == null) {
            return false;
        }

        Fragment outer = getParentFragment();
        if (outer instanceof MainDriverHomeV2Fragment) {
            ((MainDriverHomeV2Fragment) outer).showCarpoolTab();
        }

        // With no route list yet, the usual tab is selected. The request stays pending only when
        // logged in and allowed to wait, optionally refreshing the routes; the route list observer
        // calls again with giveUpWhenListMissing set.
        GetUsualRouteListResp usualRouteListResp = mHomePageViewModel.usualRouteListResultMutableLiveData.getValue();
        if (usualRouteListResp == null) {
            if (carpoolAdapter.getSelectedOrderType() != 2) {
                setOrderType(2);
            }
            if (UserManager.isLoggedIn() && !giveUpWhenListMissing) {
                if (refreshIfMissing) {
                    mHomePageViewModel.refreshUsualRoutes();
                }
            } else {
                clearPendingSchemaUsualRoute();
            }
            return false;
        }

        String nextId = pendingSchemaUsualRouteId;
        // Consumed before resolving, so a failure below cannot apply it twice.
        clearPendingSchemaUsualRoute();

        long routeId = carpoolAdapter.resolveDisplayedUsualRouteId(nextId);
        // When the usual tab is already active with no pending switch, the route changes in place
        // with a reload and a pin; otherwise the route is preselected and setOrderType's side
        // effects do the reload.
        boolean isCurrent = carpoolAdapter.getSelectedOrderType() == 2
                && pendingOrderTypeIndex < 0;
        if (isCurrent) {
            ensureStickyFillSafeguard();
            boolean keepCurrentSticky = isOrderHeaderAlreadySticky();
            carpoolAdapter.setSelectedUsualRouteId(routeId);
            retrieveUsualRouteRideList();
            armPinOrderHeader(keepCurrentSticky, true);
        } else {
            carpoolAdapter.setSelectedUsualRouteId(routeId);
            setOrderType(2);
        }
        // Only a positive resolved id scrolls the route strip to put that route first.
        if (routeId > 0) {
            carpoolAdapter.scrollUsualRouteToFirst(String.valueOf(routeId));
        }
        return true;
    }

    /**
     * Scrolls the order header to the sticky offset under the parent's top tab. It does nothing if
     * a smooth scroll is already running or the header is within 1 px of that spot.
     */
    private void scrollOrderHeaderToSticky() {
        if (rvCarpool == null || carpoolAdapter == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = rvCarpool.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int headerPos = carpoolAdapter.getOrderHeaderPosition();
        if (headerPos < 0) {
            return;
        }
        if (rvCarpool.getContext() == null) {
            return;
        }
        if (linearLayoutManager.isSmoothScrolling()) {
            return;
        }
        int stickyOffset = getOrderHeaderStickyOffset();
        View headerView = linearLayoutManager.findViewByPosition(headerPos);
        if (headerView != null && Math.abs(headerView.getTop() - stickyOffset) <= ORDER_STICKY_FILL_TOLERANCE_PX) {
            return;
        }
        // A pin that keeps the current sticky position and does not reset to the first order never
        // moves the list.
        if (pinKeepCurrentSticky && !pinResetToFirstOrder) {
            return;
        }
        // When already stuck but resetting to the first order, it jumps instead of animating.
        if (pinKeepCurrentSticky) {
            linearLayoutManager.scrollToPositionWithOffset(headerPos, stickyOffset);
            return;
        }
        // The smooth scroller targets the header and overrides the distance, so the header's top
        // ends at stickyOffset below the list top. For example, box start 0, offset 120 and header
        // top 600 give dt = -480.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(rvCarpool.getContext()) {
            @Override
            public int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return boxStart + stickyOffset - viewStart;
            }
        };
        smoothScroller.setTargetPosition(headerPos);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Switching to the current type with nothing pending does nothing. Otherwise the adapter and
     * the parent's floating tabs update at once, and the side effects run on the next frame.
     */
    public void setOrderType(int orderType) {
        if (carpoolAdapter != null
                && carpoolAdapter.getSelectedOrderType() == orderType
                && pendingOrderTypeIndex < 0) {
            return;
        }
        if (carpoolAdapter != null) {
            carpoolAdapter.setOrderType(orderType);
        }
        syncAdsorbSelectedTab(orderType);
        // Dialog mode runs the side effects synchronously, so the header shows the category before
        // the dialog opens.
        if (switchingOrderTypeForDialog) {
            applyOrderTypeSideEffects(orderType);
            return;
        }
        pendingOrderTypeIndex = orderType;
        View root = getView();
        if (root != null) {
            // Removing the earlier post coalesces rapid taps, so only the last type's side effects
            // run. Without a view they run at once.
            root.removeCallbacks(applyPendingOrderTypeRunnable);
            root.post(applyPendingOrderTypeRunnable);
        } else {
            applyPendingOrderTypeRunnable.run();
        }
    }

    /**
     * Refreshes the cached tab height from the header view when it reports a positive value, then
     * returns the cache.
     */
    private int resolveUsualTabHeight(@Nullable View orderHeaderView) {
        if (orderHeaderView instanceof DriverHomeOrderHeaderView) {
            int tabHeight = ((DriverHomeOrderHeaderView) orderHeaderView).getOrderTabHeight();
            if (tabHeight > 0) {
                usualTabAdsorbHeight = tabHeight;
            }
        }
        return usualTabAdsorbHeight;
    }

    /**
     * The height includes chip space not yet measured; for example, a 200 px header with 36 px
     * left over gives 236. It falls back to the cache when the view is absent or unmeasured.
     */
    private int getOrderTabAdsorbHeight(@Nullable View orderHeaderView) {
        if (!(orderHeaderView instanceof DriverHomeOrderHeaderView)) {
            return cachedOrderAdsorbHeight;
        }
        DriverHomeOrderHeaderView header = (DriverHomeOrderHeaderView) orderHeaderView;
        int headerHeight = header.getHeight();
        if (headerHeight <= 0) {
            return cachedOrderAdsorbHeight;
        }
        int chipsLeftoverHeight = header.getUnmeasuredChipsSpace();
        if (chipsLeftoverHeight > 0) {
            headerHeight += chipsLeftoverHeight;
        }
        cachedOrderAdsorbHeight = headerHeight;
        return headerHeight;
    }

    /**
     * Settling, which covers flings too, and a smooth scroller both count as scrolling.
     */
    private boolean isOrderHeaderSmoothScrolling() {
        if (rvCarpool == null) {
            return false;
        }
        if (rvCarpool.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = rvCarpool.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).isSmoothScrolling();
    }

    /**
     * Sizes the filler so the header can reach the sticky offset, then scrolls. A changed filler
     * is first laid out and re-measured once through allowRetry before scrolling.
     */
    private void prepareFillThenPinScroll(int token, boolean allowRetry) {
        if (rvCarpool == null || carpoolAdapter == null) {
            return;
        }
        int requiredFillHeight = computeFillHeightBeforePinScroll();
        // When the height cannot be measured, the first pass retries once on the next frame; the
        // second pass scrolls anyway.
        if (requiredFillHeight < 0) {
            if (allowRetry) {
                rvCarpool.post(new Runnable() {
                    @Override
                    public void run() {
                        applyStickyFillUpdate(token, true, false);
                    }
                });
            } else {
                startPinScrollAfterFillReady();
            }
            return;
        }
        requiredFillHeight = clampStickyFillHeight(requiredFillHeight);
        int currentFillHeight = carpoolAdapter.getOrderStickyFillHeight();
        boolean fillChanged = Math.abs(requiredFillHeight - currentFillHeight) > ORDER_STICKY_FILL_TOLERANCE_PX;
        boolean fillShrinking = requiredFillHeight < currentFillHeight - ORDER_STICKY_FILL_TOLERANCE_PX;
        boolean fillOverMax = currentFillHeight > maxStickyFillHeight();
        // Too much filler is left for the trim after scrolling, unless it exceeds the maximum or
        // the pin jumps to the first order.
        if (fillShrinking && !fillOverMax && !pinResetToFirstOrder) {
            startPinScrollAfterFillReady();
            return;
        }
        // After setting a new height, or when the filler view has not yet reached it, the list
        // waits for one layout and re-checks the token and the active pin before the second pass.
        if (fillChanged || !isStickyFillLaidOut(requiredFillHeight)) {
            if (fillChanged) {
                carpoolAdapter.setOrderStickyFillHeight(requiredFillHeight);
            }
            if (allowRetry) {
                runAfterNextLayout(new Runnable() {
                    @Override
                    public void run() {
                        if (token != pinOrderHeaderToken || !pinOrderHeaderActive) {
                            return;
                        }
                        prepareFillThenPinScroll(token, false);
                    }
                });
                return;
            }
        }
        startPinScrollAfterFillReady();
    }

    /**
     * Pre-increments the token so every earlier posted fill step becomes stale, then runs the
     * update on the next frame with one retry allowed.
     */
    private void scheduleStickyFillUpdate(boolean pinAfterFill) {
        if (rvCarpool == null || carpoolAdapter == null) {
            return;
        }
        final int token = ++pinOrderHeaderToken;
        rvCarpool.post(new Runnable() {
            @Override
            public void run() {
                applyStickyFillUpdate(token, pinAfterFill, true);
            }
        });
    }

    private void applyStickyFillUpdate(int token, boolean pinAfterFill, boolean allowRetry) {
        if (token != pinOrderHeaderToken || rvCarpool == null || carpoolAdapter == null) {
            return;
        }
        // A pinned update that finds a smooth scroll running only marks the filler dirty, and the
        // idle handler restarts it.
        if (pinAfterFill) {
            RecyclerView.LayoutManager layoutManager = rvCarpool.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).isSmoothScrolling()) {
                pinFillDirtyDuringScroll = true;
                return;
            }
            prepareFillThenPinScroll(token, allowRetry);
            return;
        }
        // A non-pinned update lets load-more run again and trims leftover filler after the next
        // layout.
        pinScrollAwaitingFill = false;
        runAfterNextLayout(new Runnable() {
            @Override
            public void run() {
                if (token != pinOrderHeaderToken) {
                    return;
                }
                trimExcessStickyFill();
            }
        });
    }

    private void armPinOrderHeader() {
        armPinOrderHeader(false, false);
    }

    private void armPinOrderHeader(boolean keepCurrentSticky) {
        armPinOrderHeader(keepCurrentSticky, false);
    }

    /**
     * Starts a pin. It stops flings, records whether loading is already on, stores the keep and
     * reset options, clears scroll flags, and schedules the first fill pass with a fresh token.
     */
    private void armPinOrderHeader(boolean keepCurrentSticky, boolean resetToFirstItem) {
        if (rvCarpool != null) {
            rvCarpool.stopScroll();
        }
        pinOrderHeaderActive = true;
        pinOrderHeaderSawLoading = isRideListLoading();
        pinKeepCurrentSticky = keepCurrentSticky;
        pinResetToFirstOrder = resetToFirstItem;
        pinFillDirtyDuringScroll = false;
        pinScrollAwaitingFill = false;
        scheduleStickyFillUpdate(true);
    }

    /**
     * Clears every pin flag and bumps the token so posted fill and trim steps drop out; it does
     * nothing when no pin is active.
     */
    private void cancelPinOrderHeader() {
        if (!pinOrderHeaderActive) {
            return;
        }
        pinOrderHeaderActive = false;
        pinOrderHeaderSawLoading = false;
        pinOrderHeaderToken++;
        pinScrollAwaitingFill = false;
        pinFillDirtyDuringScroll = false;
        pinKeepCurrentSticky = false;
        pinResetToFirstOrder = false;
    }

    // --- Tab/订单列表联动 ---

    private void syncAdsorbSelectedTab(int index) {
        Fragment parent = getParentFragment();
        if (parent instanceof MainDriverHomeV2Fragment) {
            ((MainDriverHomeV2Fragment) parent).setOrderTabsAdsorbSelected(index);
        }
    }

    /**
     * Places the parent's floating order header from the real header's position. It shows it
     * pinned under the top tab once the header reaches that line and hides it while the header is
     * still below it.
     */
    public void syncOrderHeaderAdsorb() {
        Fragment parent = getParentFragment();
        if (!(parent instanceof MainDriverHomeV2Fragment)) {
            return;
        }
        MainDriverHomeV2Fragment mainFragment = (MainDriverHomeV2Fragment) parent;
        // Binding happens once per view, so the adapter can fill the floating header with the same
        // content.
        if (carpoolAdapter != null && !adsorbHeaderBound) {
            carpoolAdapter.setAdsorbHeaderView(mainFragment.getOrderHeaderAdsorb());
            adsorbHeaderBound = true;
        }
        if (rvCarpool == null || carpoolAdapter == null || !isAdded()) {
            mainFragment.hideOrderTabsAdsorb();
            return;
        }
        RecyclerView.LayoutManager layoutManager = rvCarpool.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            mainFragment.hideOrderTabsAdsorb();
            return;
        }
        int headerPos = carpoolAdapter.getOrderHeaderPosition();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();
        if (headerPos < 0 || firstVisibleItemPos < headerPos) {
            // During the reload scroll window the floating header is left as it is instead of
            // being hidden.
            if (scrollToOrderHeaderAfterReload) {
                return;
            }
            usualFilterSticking = false;
            mainFragment.hideOrderTabsAdsorb();
            return;
        }
        View root = mainFragment.getView();
        View topTabWrapper = mainFragment.getTopTabView();
        // Until the parent's views are measured, the floating header is left unchanged.
        if (root == null || topTabWrapper == null || topTabWrapper.getHeight() <= 0) {
            return;
        }
        int topTabHeight;
        int pinY;
        int rvTopInRoot;
        // Screen positions are measured again only when a cached value is unknown or the top tab
        // height changed; otherwise the cache avoids location queries on every scroll frame.
        if (cachedAdsorbPinY == Integer.MIN_VALUE
                || cachedAdsorbTopTabHeight != topTabWrapper.getHeight()
                || cachedAdsorbRvTopInRoot == Integer.MIN_VALUE) {
            int[] rootLoc = new int[2];
            int[] topTabLoc = new int[2];
            int[] rvLoc = new int[2];
            root.getLocationOnScreen(rootLoc);
            topTabWrapper.getLocationOnScreen(topTabLoc);
            rvCarpool.getLocationOnScreen(rvLoc);
            pinY = topTabLoc[1] - rootLoc[1];
            topTabHeight = topTabWrapper.getHeight();
            rvTopInRoot = rvLoc[1] - rootLoc[1];
            cachedAdsorbPinY = pinY;
            cachedAdsorbTopTabHeight = topTabHeight;
            cachedAdsorbRvTopInRoot = rvTopInRoot;
        } else {
            pinY = cachedAdsorbPinY;
            topTabHeight = cachedAdsorbTopTabHeight;
            rvTopInRoot = cachedAdsorbRvTopInRoot;
        }

        int orderType = carpoolAdapter.getSelectedOrderType();
        View headerView = linearLayoutManager.findViewByPosition(headerPos);
        int adsorbTop;
        boolean attached = true;
        if (headerView == null) {
            // A header that is not laid out has scrolled far up, so the floating copy is pinned.
            adsorbTop = pinY;
        } else {
            int screenTop = rvTopInRoot + headerView.getTop();
            // The condition reduces to screenTop <= pinY. With pinY 200, a header at 150 gives a
            // pinned copy at 200, and one at 260 gives a copy at 260 that is not attached.
            if (pinY + topTabHeight - screenTop >= topTabHeight) {
                adsorbTop = pinY;
            } else {
                attached = false;
                adsorbTop = screenTop;
            }
        }

        int filterHeight = 0;
        boolean usualFilterSticky = false;
        // Types 0 and 1 use the whole header height; the usual type uses only the tab height, plus
        // the filter bar when it sticks.
        if (orderType == 0 || orderType == 1) {
            filterHeight = getOrderTabAdsorbHeight(headerView);
        } else if (orderType == 2) {
            filterHeight = resolveUsualTabHeight(headerView);
            if (attached && filterHeight > 0) {
                int rootTopOnScreen = 0;
                if (headerView instanceof DriverHomeOrderHeaderView) {
                    // The root's screen top is needed because the filter top is read in screen
                    // coordinates.
                    int[] rootLoc = new int[2];
                    root.getLocationOnScreen(rootLoc);
                    rootTopOnScreen = rootLoc[1];
                }
                usualFilterSticky = shouldStickUsualFilter(
                        headerView,
                        pinY,
                        filterHeight,
                        rootTopOnScreen);
                if (usualFilterSticky) {
                    filterHeight += usualFilterAdsorbHeight;
                }
            }
        }
        usualFilterSticking = usualFilterSticky;
        mainFragment.updateOrderTabsAdsorb(
                true,
                adsorbTop,
                filterHeight,
                orderType,
                attached,
                usualFilterSticky);
    }

    /**
     * Stops flings before animating to the top, then resyncs the floating header on the next
     * frame.
     */
    public void scrollToTop() {
        if (rvCarpool == null) {
            return;
        }
        rvCarpool.stopScroll();
        rvCarpool.smoothScrollToPosition(0);
        rvCarpool.post(new Runnable() {
            @Override
            public void run() {
                syncOrderHeaderAdsorb();
            }
        });
    }

    public void openNearbyStartSelect() {
        openNearbyStartSelect(currentHomeOrderCategory());
    }

    public void openOrderDestination(int categoryType) {
        openHomeOrderDestinationDialog(categoryType);
    }

    public void openOrderFilter(int categoryType) {
        openHomeOrderDialog(categoryType, false);
    }

    public void openOrderSort(int categoryType) {
        openHomeOrderDialog(categoryType, true);
    }

    /**
     * Sets the reload-scroll flag before reloading, so the arriving list jumps the header to the
     * sticky spot.
     */
    public void refreshList() {
        scrollToOrderHeaderAfterReload = true;
        reloadOrderList(true);
    }

    /**
     * Clears the end point only when one is set, avoiding an extra LiveData emission.
     */
    public void clearSelectedEndAddress() {
        if (mHomePageViewModel == null || mHomePageViewModel.endMapPointEntity.getValue() == null) {
            return;
        }
        mHomePageViewModel.endMapPointEntity.setValue(null);
    }

    /**
     * Refreshes coupon info only while added and visible.
     */
    public void notifyCityIdChanged() {
        if (isFragmentValid()) {
            if (mHomePageViewModel != null) {
                mHomePageViewModel.getIndexDriverCouponInfo();
            }
        }
    }

    public boolean isFragmentValid() {
        return isAdded() && isVisible;
    }

    public void markUsualRouteStatusNeedRefresh() {
        usualRouteStatusNeedRefresh = true;
    }

    /**
     * Opens the map picker with request code 2, which onActivityResult handles together with codes
     * 1 and 1022.
     */
    public void jumpMapSelectPointPage() {
        if (carpoolAdapter == null) {
            return;
        }
        MapPointEntity dynamicStartPoint = mHomePageViewModel == null
                ? carpoolAdapter.getStartPoint()
                : mHomePageViewModel.startMapPointEntity.getValue();
        MapSelectPointActivity.startFromFragmentWithCouponData(this, dynamicStartPoint,
                null, 2, 2, 105, 1, null);
    }

    public void openNearbyStartSelect(int categoryType) {
        openNearbyStartSelectPage(categoryType);
    }

    private void notifySelectAddressItem() {
        if (carpoolAdapter != null) {
            carpoolAdapter.notifySelectAddressChanged();
        }
    }

    /**
     * An end point without a short address is ignored.
     */
    public void applySelectedEndAddress(@Nullable MapPointEntity endPoint) {
        if (mHomePageViewModel == null || endPoint == null || TextUtils.isEmpty(endPoint.getShort_address())) {
            return;
        }
        mHomePageViewModel.endMapPointEntity.setValue(endPoint);
    }

    /**
     * Passes the picked points to the address card. If the card is not attached yet, it tries once
     * more on the next frame and then gives up.
     */
    private void notifyAddressSelected(@Nullable MapPointEntity startPoint, @NonNull MapPointEntity endPoint) {
        if (rvCarpool == null) {
            return;
        }
        HomeDriverAddressItemV2 addressItem = findPublishAddressItem();
        if (addressItem != null) {
            addressItem.onStartAndEndSelected(startPoint, endPoint);
            return;
        }
        rvCarpool.post(() -> {
            HomeDriverAddressItemV2 postedItem = findPublishAddressItem();
            if (postedItem != null) {
                postedItem.onStartAndEndSelected(startPoint, endPoint);
            }
        });
    }

    /**
     * postValue delivers the guessed point on the main thread later; a null guess clears the
     * default flag and asks for a recommended start instead.
     */
    public void onStartPoiPsgUpdated(@Nullable MapPointEntity guessPoint) {
        if (mHomePageViewModel == null) {
            return;
        }
        if (guessPoint != null) {
            isDefaultPoint = true;
            mHomePageViewModel.startMapPointEntity.postValue(guessPoint);
        } else {
            isDefaultPoint = false;
            mHomePageViewModel.retrieveRecommendStartPointIfNeeded();
        }
    }

    public void showUsualRouteActionLoading() {
        showLoadingDialog("");
    }

    public void dismissUsualRouteActionLoading() {
        dismissLoadingDialog();
    }

    /**
     * 绑定首页顶部广告，背景图为空时不展示。
     */
    public void bindTopAdBanner(AdEntityVO adEntity) {
        if (carpoolAdapter == null || TextUtils.isEmpty(getBackgroundImage(adEntity))) {
            return;
        }
        carpoolAdapter.setTopBannerAd(adEntity);
    }

    /**
     * Reads "background_image" from the ad's rich-content JSON. Any failure, such as malformed
     * JSON or a missing key, is caught and gives null.
     */
    private String getBackgroundImage(AdEntityVO adEntity) {
        if (adEntity == null) {
            return null;
        }
        String richContent = adEntity.getRichContent();
        if (TextUtils.isEmpty(richContent)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(richContent, JsonObject.class);
            return jsonObject.get("background_image").getAsString();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored for isPageVisible and isFragmentValid.
        this.isVisible = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate.
        EventBusHelper.unregister(this);
        isFirstCreated = false;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        if (root != null) {
            root.removeCallbacks(applyPendingOrderTypeRunnable);
        }
        pendingOrderTypeIndex = -1;
        adsorbHeaderBound = false;
        cachedOrderAdsorbHeight = 0;
        invalidateAdsorbGeometryCache();
        if (carpoolAdapter != null) {
            carpoolAdapter.setAdsorbHeaderView(null);
            carpoolAdapter.attachRecyclerView(null);
        }
        if (rvCarpool != null) {
            rvCarpool.removeCallbacks(clearScrollToOrderHeaderRunnable);
        }
        scrollToOrderHeaderAfterReload = false;
        cancelPinOrderHeader();
        usualRouteActionHelper.release();
        super.onDestroyView();
    }

    /**
     * Integer.MIN_VALUE makes syncOrderHeaderAdsorb measure again on its next call.
     */
    private void invalidateAdsorbGeometryCache() {
        cachedAdsorbPinY = Integer.MIN_VALUE;
        cachedAdsorbTopTabHeight = 0;
        cachedAdsorbRvTopInRoot = Integer.MIN_VALUE;
    }

    /**
     * Distance from the list top to the parent's top tab on screen; for example, a tab at 300 and
     * a list at 180 give 120. It is 0 without that parent or before the tab is measured.
     */
    private int getOrderHeaderStickyOffset() {
        int stickyOffset = 0;
        Fragment parent = getParentFragment();
        if (parent instanceof MainDriverHomeV2Fragment && rvCarpool != null) {
            View topTabWrapper = ((MainDriverHomeV2Fragment) parent).getTopTabView();
            if (topTabWrapper != null && topTabWrapper.getHeight() > 0) {
                int[] topTabLoc = new int[2];
                int[] rvLoc = new int[2];
                topTabWrapper.getLocationOnScreen(topTabLoc);
                rvCarpool.getLocationOnScreen(rvLoc);
                stickyOffset = topTabLoc[1] - rvLoc[1];
            }
        }
        return stickyOffset;
    }

    /**
     * When the list height is unknown, the maximum is 0 and only negatives are clamped.
     */
    private int clampStickyFillHeight(int fillHeight) {
        int maxHeight = maxStickyFillHeight();
        if (maxHeight <= 0) {
            return Math.max(0, fillHeight);
        }
        return Math.max(0, Math.min(fillHeight, maxHeight));
    }

    /**
     * The filler may be at most the list height plus the absolute sticky offset; for example, 1600
     * + 120 = 1720.
     */
    private int maxStickyFillHeight() {
        if (rvCarpool == null || rvCarpool.getHeight() <= 0) {
            return 0;
        }
        return rvCarpool.getHeight() + Math.abs(getOrderHeaderStickyOffset());
    }

    /**
     * Returns -1 when the header is not attached or has no height; otherwise it computes how far
     * the header must still move.
     */
    private int computeFillHeightBeforePinScroll() {
        if (rvCarpool == null || carpoolAdapter == null) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = rvCarpool.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return -1;
        }
        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        int headerPos = carpoolAdapter.getOrderHeaderPosition();
        if (headerPos < 0) {
            return -1;
        }
        View headerView = llm.findViewByPosition(headerPos);
        if (headerView == null || headerView.getHeight() <= 0) {
            return -1;
        }
        int stickyOffset = getOrderHeaderStickyOffset();
        int headerDeltaBeforeScroll = headerView.getTop() - stickyOffset;
        return computeRequiredFillHeight(llm, headerDeltaBeforeScroll);
    }

    /**
     * Works out how tall the filler item must be so that, after scrolling the header up by the
     * given delta, content still reaches the list's visible bottom. It returns -1 when that cannot
     * be judged from attached views.
     */
    private int computeRequiredFillHeight(@NonNull LinearLayoutManager llm, int headerDeltaBeforeScroll) {
        if (rvCarpool == null || carpoolAdapter == null) {
            return -1;
        }
        int fillPosition = carpoolAdapter.getOrderStickyFillPosition();
        if (fillPosition < 0) {
            return -1;
        }
        // A header already at or above the sticky line needs no extra room.
        int stickyScrollDelta = Math.max(0, headerDeltaBeforeScroll);
        int visibleBottom = rvCarpool.getHeight() - rvCarpool.getPaddingBottom();
        View fillView = llm.findViewByPosition(fillPosition);
        if (fillView != null) {
            // If the filler is attached, its height plus the delta minus the current overflow is
            // needed. For example, height 0, bottom 1500, visible bottom 1600 and delta 400 give 0
            // + 400 + 100 = 500.
            int fillOverflow = fillView.getBottom() - visibleBottom;
            return clampStickyFillHeight(Math.max(0, fillView.getHeight() + stickyScrollDelta - fillOverflow));
        }
        // If only the item just before the filler is attached, that item's overflow sets the
        // requirement.
        View previousView = llm.findViewByPosition(fillPosition - 1);
        if (previousView != null) {
            int previousOverflow = previousView.getBottom() - visibleBottom;
            return clampStickyFillHeight(Math.max(0, stickyScrollDelta - previousOverflow));
        }
        int lastVisible = llm.findLastVisibleItemPosition();
        if (lastVisible >= 0 && lastVisible < fillPosition) {
            View lastView = llm.findViewByPosition(lastVisible);
            if (lastView == null) {
                return -1;
            }
            int effectiveOverflow = lastView.getBottom() - visibleBottom;
            // When more than three items lie between the last visible one and the filler, and the
            // view already overflows, no filler is needed.
            if (effectiveOverflow >= 0 && fillPosition - lastVisible > 3) {
                return 0;
            }
            return clampStickyFillHeight(Math.max(0, stickyScrollDelta - effectiveOverflow));
        }
        return -1;
    }

    /**
     * Checks that the attached filler view already has the target height within 1 px. A target of
     * zero or less always counts as laid out.
     */
    private boolean isStickyFillLaidOut(int fillHeight) {
        if (fillHeight <= 0 || rvCarpool == null || carpoolAdapter == null) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = rvCarpool.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        int fillPosition = carpoolAdapter.getOrderStickyFillPosition();
        View fillView = fillPosition >= 0
                ? ((LinearLayoutManager) layoutManager).findViewByPosition(fillPosition)
                : null;
        return fillView != null && Math.abs(fillView.getHeight() - fillHeight) <= ORDER_STICKY_FILL_TOLERANCE_PX;
    }

    /**
     * Before content changes, grows the filler to at least the list height, capped at the maximum,
     * keeping any larger current value. For example, a list of 1600, a current 300 and a maximum
     * of 1720 give 1600.
     */
    private void ensureStickyFillSafeguard() {
        if (rvCarpool == null || carpoolAdapter == null || rvCarpool.getHeight() <= 0) {
            return;
        }
        int viewportHeight = rvCarpool.getHeight();
        int safeguardHeight = Math.max(
                Math.min(carpoolAdapter.getOrderStickyFillHeight(), maxStickyFillHeight()),
                Math.min(viewportHeight, maxStickyFillHeight()));
        carpoolAdapter.setOrderStickyFillHeight(safeguardHeight);
        RecyclerView.LayoutManager layoutManager = rvCarpool.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int fillPosition = carpoolAdapter.getOrderStickyFillPosition();
        View fillView = fillPosition >= 0
                ? ((LinearLayoutManager) layoutManager).findViewByPosition(fillPosition)
                : null;
        if (fillView == null) {
            return;
        }
        // The attached filler view is resized directly, so the next layout already has the height
        // without waiting for the adapter to rebind it.
        ViewGroup.LayoutParams params = fillView.getLayoutParams();
        if (params == null) {
            fillView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, safeguardHeight));
            return;
        }
        if (params.height != safeguardHeight) {
            params.height = safeguardHeight;
            fillView.setLayoutParams(params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenUsualRouteEvent event) {
        // Uses refreshIfMissing, so a missing route list is requested and the list observer can
        // finish the request.
        tryApplyPendingSchemaUsualRoute(false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull PushEvent pushEvent) {
        // Only these push types are handled.
        int type = pushEvent.getPushType();
        if (type != 105
                && type != 116
                && type != 161
                && type != 175
                && type != 326) {
            return;
        }
        // In-progress rides are refreshed only when this fragment is added and visible and the
        // main tab activity shows the driver tab.
        if (mHomePageViewModel != null && isFragmentValid() && getActivity() instanceof DiDaTabMainActivity
                && TabNameEnum.DRIVER.getValue().equals(((DiDaTabMainActivity) getActivity()).getCurrentTabId())) {
            mHomePageViewModel.retrieveDriverProcessingRide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The request codes are checked before super, so the publish time, auto-bid remind,
        // publish seat, filter and nearby-start results never reach super.
        if (requestCode == 3380) {
            applyPublishTimeResult(data);
            return;
        }
        if (requestCode == 3382) {
            if (carpoolAdapter != null) {
                // Scrolls to the route saved when the remind dialog was scheduled, then clears it.
                carpoolAdapter.scrollUsualRouteToFirst(autoBidRemindScrollRouteId);
            }
            autoBidRemindScrollRouteId = null;
            return;
        }
        if (requestCode == 3381) {
            applyPublishSeatResult(data);
            return;
        }
        if (HomeOrderCategory.isHomeOrderRequestCode(requestCode)) {
            handleHomeOrderDialogResult(requestCode, resultCode, data);
            return;
        }
        if (HomeOrderCategory.isNearbyStartRequestCode(requestCode)) {
            handleNearbyStartResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == 204) {
            // Cleared so onResume does not refresh route status again after the helper handled the
            // auto-bid result. A successful result starts a face check, with 1 for inter city and
            // 0 otherwise.
            usualRouteStatusNeedRefresh = false;
            usualRouteActionHelper.handleAutoBiddingPageResult(this, resultCode, data);
            if (resultCode == Activity.RESULT_OK && faceCheckVM != null) {
                boolean isInterCity = false;
                if (data != null && data.getExtras() != null) {
                    isInterCity = data.getExtras().getBoolean("result_is_inter_city", false);
                }
                faceCheckVM.checkFace(getActivity(), isInterCity ? 1 : 0);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Map picker results. 1022 carries JSON strings, 2 carries a serializable end, and 1
        // carries only a start. A start is required before anything is stored.
        if (requestCode == 1 || requestCode == 2 || requestCode == 1022) {
            if (data != null && mHomePageViewModel != null) {
                boolean isAddressSelectStatic = requestCode == 1022;
                MapPointEntity selectStart = parseSelectStartPoint(data, isAddressSelectStatic);
                if (selectStart == null) {
                    return;
                }
                isSelectStartPointManually = true;
                MainShareHelper.showMapPoint(mActivity, selectStart);
                mHomePageViewModel.startMapPointEntity.setValue(selectStart);
                MapPointEntity selectEnd = null;
                if (requestCode == 1022) {
                    selectEnd = parseSelectEndPoint(data);
                    if (selectEnd != null) {
                        mHomePageViewModel.endMapPointEntity.setValue(selectEnd);
                    }
                } else if (requestCode == 2) {
                    selectEnd = (MapPointEntity) data.getSerializableExtra("select_end");
                    if (selectEnd != null) {
                        mHomePageViewModel.endMapPointEntity.setValue(selectEnd);
                    }
                }
                // The address card is told only when an end with a short address came back.
                if (selectEnd != null && !TextUtils.isEmpty(selectEnd.getShort_address())) {
                    notifyAddressSelected(selectStart, selectEnd);
                }
            }
        }
    }

    /**
     * Shows the recommend dialog from the cached ride only when it has not been shown yet.
     */
    public void showRecommendRideDialog() {
        if (!isRecommendRideDialog && tempRideEntity != null) {
            ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> result
                    = mHomePageViewModel.driverRideTodoListMutableLiveData.getValue();
            RecommendRideResp rideResp = result != null ? (RecommendRideResp) result.t2 : null;
            RecommendRideDialogFragment.showIfNeeded(isPageVisible(),
                    getChildFragmentManager(), rideResp, tempRideEntity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent event) {
        // Refreshes fixed info and lists without forcing the banner ad.
        refreshCarpoolTab(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent emptyEvent) {
        if (mHomePageViewModel == null) {
            return;
        }
        // Reloads the selected type's list with a false flag for usual routes.
        if (carpoolAdapter != null && carpoolAdapter.getSelectedOrderType() == 2) {
            mHomePageViewModel.retrieveUsualRouteRideList(
                    carpoolAdapter.getSelectedUsualRoute(),
                    carpoolAdapter.getSelectedUsualOrderKind(),
                    false);
        } else {
            mHomePageViewModel.retrieveTemporaryRouteRideList(true, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeUsusalRouteEvent event) {
        refreshUsualRouteStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DRouteListChangeEvent event) {
        refreshCarpoolTab(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAddressModifyEventForDOrderList event) {
        refreshCarpoolTab(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriverVerifyStateChangeEvent event) {
        if (mHomePageViewModel == null) {
            return;
        }
        mHomePageViewModel.retrieveNewHomeFixedInfo();
        mHomePageViewModel.retrieveDriverHomeNotice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionChangeEvent event) {
        if (mHomePageViewModel != null) {
            // init runs on every connectivity event; a full refresh follows only for code 1.
            mHomePageViewModel.init();
        }
        if (event == null || event.code != 1) {
            return;
        }
        refreshCarpoolTab(false);
    }

    /**
     * Picks the ride exposed as the current home ride. By default it is the first ride whose type
     * is not 3, but it is replaced by the ride with the latest record time. Rides with voice on
     * are preferred; when none has voice on, all rides and their other rides are compared.
     */
    private void rideChange(List<NewGeneralRideEntity> todoRides) {
        if (ListUtils.isEmpty(todoRides)) {
            return;
        }
        NewGeneralOtherRideEntity ride = null;
        List<NewGeneralOtherRideEntity> rideList = new ArrayList<>();
        for (NewGeneralRideEntity entity : todoRides) {
            if (entity == null) {
                continue;
            }
            if (entity.getType() != 3) {
                if (ride == null) {
                    ride = entity;
                }
                if (entity.getVoice_state() == 1) {
                    rideList.add(entity);
                }
                if (!ListUtils.isEmpty(entity.getOther_ride())) {
                    for (NewGeneralOtherRideEntity other : entity.getOther_ride()) {
                        if (other != null && other.getVoice_state() == 1) {
                            rideList.add(other);
                        }
                    }
                }
            }

        }
        long lastId = 0;
        if (rideList.size() > 0) {
            for (NewGeneralOtherRideEntity other : rideList) {
                long beforeId = lastId;
                // A candidate wins only when it strictly raises the best time, so with all record
                // times at 0 the default ride stays.
                lastId = Math.max(getMaxTime(other, lastId), lastId);
                if (lastId != beforeId) {
                    ride = other;
                }
            }
        } else {
            for (NewGeneralRideEntity entity : todoRides) {
                if (entity == null) {
                    continue;
                }
                if (entity.getType() != 3) {
                    long beforeId = lastId;
                    lastId = Math.max(getMaxTime(entity, lastId), lastId);
                    if (lastId != beforeId) {
                        ride = entity;
                    }
                    if (!ListUtils.isEmpty(entity.getOther_ride())) {
                        for (NewGeneralOtherRideEntity other : entity.getOther_ride()) {
                            if (other == null) {
                                continue;
                            }
                            beforeId = lastId;
                            lastId = Math.max(getMaxTime(other, lastId), lastId);
                            if (lastId != beforeId) {
                                ride = other;
                            }
                        }
                    }
                }
            }
        }

        if (ride != null) {
            RideHomeEntity rideHomeEntity = new RideHomeEntity();
            rideHomeEntity.setBusinessType("3");
            rideHomeEntity.setBusinessStatus(ride.getBigStatus());
            rideHomeEntity.setBusinessId(String.valueOf(ride.getBusiness_id()));
            MainShareHelper.setCurrentRideHome(rideHomeEntity);
        }
    }

    /**
     * Returns the larger of the stored record time for this business and the current best.
     */
    private long getMaxTime(NewGeneralOtherRideEntity entity, Long maxId) {
        return Math.max(com.belralor.booking.record.manager.RecordManager.getInstance().getRecordTime(2, "3", String.valueOf(entity.getBusiness_id())), maxId.longValue());
    }

    /**
     * Collects business ids, including those of other rides, whose voice switch is on but which
     * are not yet recording, and tracks each permission check. Recording starts when all
     * permissions are granted; otherwise each switch is set back through the view model.
     */
    public void startRecordIfSwitchOpen(List<NewGeneralRideEntity> todoRides) {
        if (!isAdded()) {
            return;
        }
        if (ListUtils.isEmpty(todoRides)) {
            return;
        }
        // 是否有开启录音
        List<String> isRecordBusinessIds = new ArrayList<>();
        for (NewGeneralRideEntity entity : todoRides) {
            if (entity == null) {
                continue;
            }
            if (isVoiceOpen(entity.getBusiness_id(), entity.getVoice_state())) {
                isRecordBusinessIds.add(String.valueOf(entity.getBusiness_id()));
            }
            if (ListUtils.isEmpty(entity.getOther_ride())) {
                continue;
            }

            for (NewGeneralOtherRideEntity other : entity.getOther_ride()) {
                if (other == null) {
                    continue;
                }
                if (isVoiceOpen(other.getBusiness_id(), other.getVoice_state())) {
                    isRecordBusinessIds.add(String.valueOf(other.getBusiness_id()));
                }
            }
        }
        if (isRecordBusinessIds.size() > 0) {
            // 埋上报点
            for (String item : isRecordBusinessIds) {
                com.belralor.booking.record.manager.RecordManager.getInstance().trackRecordCheckPermission(getContext(), String.valueOf(item), 1);
            }
            if (com.belralor.booking.record.manager.RecordManager.getInstance().isAllGranted(getContext()) && mActivity instanceof BaseActivity) {
                com.belralor.booking.record.manager.RecordManager.getInstance().startRecord((BaseActivity) mActivity, false, true, 2, "3", -1, isRecordBusinessIds);
            } else {
                if (secureViewModel != null) {
                    for (String item : isRecordBusinessIds) {
                        secureViewModel.updateVoiceSwitchFromApp(2, item, "3", 2);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumed before refreshing so it runs once per return from a route page.
        if (usualRouteStatusNeedRefresh) {
            usualRouteStatusNeedRefresh = false;
            refreshUsualRouteStatus();
        }
        // Every resume refetches fixed info, the notice, in-progress rides and the destination
        // guess when logged in.
        if (mHomePageViewModel != null && UserManager.isLoggedIn()) {
            mHomePageViewModel.retrieveNewHomeFixedInfo();
            mHomePageViewModel.retrieveDriverHomeNotice();
            mHomePageViewModel.retrieveDriverProcessingRide();
            mHomePageViewModel.getGuessWhereGo();
        }
    }

    /**
     * With no to-do rides, it clears invite orders and route history and updates the last stored
     * route once, clearing the saved id. Location starts in both cases.
     */
    private void onRetrieveNewHomeFixedInfoTerminal(@Nullable NewDriverHomeEntity newDriverHomeEntity) {
        if (newDriverHomeEntity != null && isAdded()) {
            UserPrefs.getInstance().cacheIntForUser("SP_AVAILABLE_SCTX_SDK",
                    newDriverHomeEntity.getAvailable_sctx_sdk());
            if (newDriverHomeEntity.getTodo_count() > 0) {
                IMServiceUtil.INSTANCE.startLocation();
            } else {
                InviteOrderDbUtil.deleteInviteOrdersOfUser();
                DriverRouteDbUtil.trimRouteHistory();
                IMServiceUtil.INSTANCE.startLocation();
                String lastSctxId = UserPrefs.getInstance().getString("SP_LAST_SCTX_ID", "");
                if (!TextUtils.isEmpty(lastSctxId)) {
                    DriverMapManager.getInstance().updateOrderRoute(lastSctxId);
                    UserPrefs.getInstance().cacheString("SP_LAST_SCTX_ID", "");
                }
            }
        }
    }

    /**
     * Caches the passenger to-do count and whether auto-bid is forbidden. It is forbidden when the
     * credit score is below each threshold; for example, 80 against 90 is forbidden.
     */
    private void persistFixedInfoSideEffects(@Nullable NewDriverHomeEntity newDriverHomeEntity) {
        if (newDriverHomeEntity == null) {
            return;
        }
        // 缓存乘客待处理订单数量
        UserPrefs.getInstance().cacheIntForUser(
                "sp_dvr_home_passenger_todo_ride_count",
                newDriverHomeEntity.getPassenger_todo_count());

        boolean autoBidForbiddenInnerCity = newDriverHomeEntity.getUser_credit_score() < newDriverHomeEntity.getAutobid_inner_score();
        boolean autoBidForbiddenInterCity = newDriverHomeEntity.getUser_credit_score() < newDriverHomeEntity.getAutobid_inter_score();
        UserPrefs.getInstance().cacheBooleanForUser("sp_dvr_autobid_forbid_inner", autoBidForbiddenInnerCity);
        UserPrefs.getInstance().cacheBooleanForUser("sp_dvr_autobid_forbid_inter", autoBidForbiddenInterCity);

        UserHomeEntity userHomeEntity = UserManager.getUserHome();
        if (userHomeEntity == null) {
            userHomeEntity = new UserHomeEntity();
        }
        userHomeEntity.setDriver_allVerified(newDriverHomeEntity.getDriver_allVerified());
    }

    /**
     * Combines the cached flags with the fresh comparison, so either source can forbid auto-bid.
     */
    private void updateAutoBidForbidden(@Nullable NewDriverHomeEntity newDriverHomeEntity) {
        if (mHomePageViewModel == null) {
            return;
        }

        boolean autoBidForbiddenInnerCity = UserPrefs.getInstance().getBooleanForUser("sp_dvr_autobid_forbid_inner", false);
        boolean autoBidForbiddenInterCity = UserPrefs.getInstance().getBooleanForUser("sp_dvr_autobid_forbid_inter", false);

        if (newDriverHomeEntity != null) {
            autoBidForbiddenInnerCity = autoBidForbiddenInnerCity || newDriverHomeEntity.getUser_credit_score() < newDriverHomeEntity.getAutobid_inner_score();
            autoBidForbiddenInterCity = autoBidForbiddenInterCity || newDriverHomeEntity.getUser_credit_score() < newDriverHomeEntity.getAutobid_inter_score();
        }

        mHomePageViewModel.innerAutoBiddingForbidden = autoBidForbiddenInnerCity;
        mHomePageViewModel.interAutoBiddingForbidden = autoBidForbiddenInterCity;
    }

    /**
     * The same processing result drives, in order, the recommend dialog, the current ride and
     * recording, the list cards and the exposure tracking.
     */
    private void observeNaviAndProcessingRide() {
        mHomePageViewModel.driverRideTodoListMutableLiveData.observe(getViewLifecycleOwner(), resultGatherTpl -> {
            bindRecommendRideFromProcessing(resultGatherTpl);
            updateProcessingRideModule(resultGatherTpl);
            submitProcessingRideItems(resultGatherTpl);
            trackRecommendRideExpose();
        });
    }

    /**
     * Builds a ride from the first in-progress ride for the recommend dialog; with no rides it
     * stays empty. The dialog is not attempted while the splash ad is showing.
     */
    private void bindRecommendRideFromProcessing(@Nullable ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> response) {
        boolean pageVisible = isPageVisible();
        RideEntity rideEntity = new RideEntity();
        if (response != null && response.t1 != null && !ListUtils.isEmpty(response.t1.getList())) {
            NewGeneralRideEntity firstRide = (NewGeneralRideEntity) response.t1.getList().get(0);
            if (firstRide != null) {
                rideEntity.setId("" + firstRide.getBusiness_id());
                rideEntity.setType(firstRide.getSubtype() == 2 ? 7 : 0);
                rideEntity.setFrom_poi(firstRide.getStart_point());
                rideEntity.setTo_poi(firstRide.getEnd_point());
                rideEntity.setPassenger_user_info(firstRide.getPassenger_user_info());
                rideEntity.setDriver_status(firstRide.getDriver_status());
                rideEntity.setPassenger_status(firstRide.getPassenger_status());
                try {
                    // The price is divided by 100; for example, 2350 becomes 23.5. A missing price
                    // falls back to 0.
                    rideEntity.setDriver_received_price(new BigDecimal(firstRide.getRide_price().intValue())
                            .divide(new BigDecimal(100)).floatValue());
                } catch (Exception e) {
                    rideEntity.setDriver_received_price(0.0F);
                }
                rideEntity.setTime_type(firstRide.getTime_type());
                rideEntity.setPlan_start_time(firstRide.getPlan_start_time());
                rideEntity.setTime_scale_mins(firstRide.getTime_scale_mins());
                rideEntity.setAvailable_start_time_from(firstRide.getPlan_start_time_from());
                rideEntity.setAvailable_start_time_to(firstRide.getPlan_start_time_to());
                V3UserSimpleInfoEntity driverInfo = new V3UserSimpleInfoEntity();
                driverInfo.setCid(UserManager.getCid());
                rideEntity.setDriver_user_info(driverInfo);
                rideEntity.setEmpty_seat_num(firstRide.getEmpty_seat_num());
            }
        }
        tempRideEntity = rideEntity;
        if (!SplashAdFragment.splashVisible) {
            isRecommendRideDialog = true;
            RecommendRideDialogFragment.showIfNeeded(pageVisible, getChildFragmentManager(),
                    response != null ? response.t2 : null, rideEntity);
        }
        // The global has-order flag is true only when the page is visible and the first ride's
        // state is positive.
        if (pageVisible && response != null && response.t1 != null && response.t1.getList() != null
                && !response.t1.getList().isEmpty()
                && ((NewGeneralRideEntity) response.t1.getList().get(0)).getState() > 0) {
            DiDaApplicationLike.driverHasOrder = true;
            return;
        }
        DiDaApplicationLike.driverHasOrder = false;
    }

    private void updateProcessingRideModule(@Nullable ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> response) {
        GetDriverTodoRideListResp todoResp = response != null ? response.t1 : null;
        // Cleared first, so with no rides there is no current home ride.
        MainShareHelper.setCurrentRideHome(null);
        if (todoResp != null && !ListUtils.isEmpty(todoResp.getList())) {
            OrderTodoCache.getInstance().setRideOrders(todoResp.getList());
            if (isFirstCreated) {
                startRecordIfSwitchOpen(todoResp.getList());
                isFirstCreated = false;
            }
            rideChange(todoResp.getList());
        }
    }

    private void submitProcessingRideItems(@Nullable ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> processingRide) {
        if (carpoolAdapter != null) {
            carpoolAdapter.submitProcessingRideItems(processingRide);
        }
    }

    /**
     * Sends one exposure event for each in-progress ride that has a recommendation entry.
     */
    private void trackRecommendRideExpose() {
        if (mHomePageViewModel == null) {
            return;
        }
        ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> todoResult =
                mHomePageViewModel.driverRideTodoListMutableLiveData.getValue();
        if (todoResult == null || todoResult.t1 == null || todoResult.t2 == null) {
            return;
        }
        List<NewGeneralRideEntity> todoRides = ((GetDriverTodoRideListResp) todoResult.t1).getList();
        if (ListUtils.isEmpty(todoRides)) {
            return;
        }
        for (NewGeneralRideEntity entity : todoRides) {
            if (entity != null && ((RecommendRideResp) todoResult.t2)
                    .getRecommendRideEntity(entity.getBusiness_id()) != null) {
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_home_optimal_order_view");
            }
        }
    }

    private void observeNearOrderList() {
        if (mHomePageViewModel == null) {
            return;
        }
        // The first inner-city list marks history POI auto-selection as done for the whole app
        // process.
        mHomePageViewModel.temporaryRouteInnerCityRideListNew.observe(getViewLifecycleOwner(), items -> {
            if (!DriverHomePageViewModelV2.hasAutoSelectedHistoryPoi) {
                DriverHomePageViewModelV2.hasAutoSelectedHistoryPoi = true;
            }
            notifyNearListChanged();
        });
        mHomePageViewModel.temporaryRouteInnerCityFuzzyRideListNew.observe(getViewLifecycleOwner(), items -> notifyNearListChanged());
        mHomePageViewModel.temporaryRouteInterCityRideListNew.observe(getViewLifecycleOwner(), items -> notifyNearListChanged());
        mHomePageViewModel.temporaryRouteInterCityFuzzyRideListNew.observe(getViewLifecycleOwner(), items -> notifyNearListChanged());
        mHomePageViewModel.innerRideListCashCouponLive.observe(getViewLifecycleOwner(), items -> {
            notifyHomeWeekCoupon(items, true);
            notifyNearListChanged();
        });
        mHomePageViewModel.interRideListCashCouponLive.observe(getViewLifecycleOwner(), items -> {
            notifyHomeWeekCoupon(items, false);
            notifyNearListChanged();
        });
        mHomePageViewModel.getCheckedPackEntityMutableLiveData().observe(getViewLifecycleOwner(), item -> {
            mHomePageViewModel.setCheckingPackStatus(false);
            openPackDetail(item);
        });
        mHomePageViewModel.innerCountNewMutableLive.observe(getViewLifecycleOwner(), this::showNearListRefreshToast);
        mHomePageViewModel.interCountNewMutableLive.observe(getViewLifecycleOwner(), this::showNearListRefreshToast);
        mHomePageViewModel.usualCountNewMutableLive.observe(getViewLifecycleOwner(), this::showNearListRefreshToast);
        // When loading ends, it jumps to the header if a reload asked for it, reruns a pin's fill
        // pass and stops the refresh spinner.
        mHomePageViewModel.isLoadingMore.observe(getViewLifecycleOwner(), loading -> {
            if (Boolean.TRUE.equals(loading) && pinOrderHeaderActive) {
                pinOrderHeaderSawLoading = true;
            }
            if (Boolean.FALSE.equals(loading)) {
                scrollToOrderHeaderIfNeeded();
                if (pinOrderHeaderActive) {
                    scheduleStickyFillUpdate(true);
                }
                notifyPullRefreshFinished(true);
            }
        });
    }

    /**
     * A positive count shows the new-order toast; zero or less shows the none toast, and null
     * shows nothing.
     */
    private void showNearListRefreshToast(@Nullable Integer refreshCountNew) {
        if (refreshCountNew == null) {
            return;
        }
        if (refreshCountNew > 0) {
            ToastUtil.showToastText(ResourceUtil.getInstance().getFormattedString(
                    R.string.carpool_driver_nearby_refresh_new_order_toast, String.valueOf(refreshCountNew)));
        } else {
            ToastUtil.showToastResource(R.string.carpool_driver_nearby_refresh_none_order_toast);
        }
    }

    /**
     * Opens a pack's detail with inner or inter city values. The city id is used only for inter
     * city and the start city name only for inner city.
     */
    private void openPackDetail(@Nullable PackEntity item) {
        if (item == null || !(requireActivity() instanceof BaseActivity)) {
            return;
        }
        if (mHomePageViewModel == null) {
            return;
        }
        String homeBusiness = mHomePageViewModel.isInnerCityTabSelected() ? "3" : "24";
        int cityId = 0;
        if (!mHomePageViewModel.isInnerCityTabSelected()
                && mHomePageViewModel.temporaryRouteSelectedInterCityPoi.getValue() != null
                && mHomePageViewModel.temporaryRouteSelectedInterCityPoi.getValue().t2 != null) {
            cityId = mHomePageViewModel.temporaryRouteSelectedInterCityPoi.getValue().t2.getCity_id();
        }
        String startCityName = null;
        if (mHomePageViewModel.isInnerCityTabSelected()
                && mHomePageViewModel.temporaryRouteSelectedInnerCityPoi.getValue() != null
                && mHomePageViewModel.temporaryRouteSelectedInnerCityPoi.getValue().t1 != null) {
            startCityName = mHomePageViewModel.temporaryRouteSelectedInnerCityPoi.getValue().t1.getAreaName();
        }
        int packageOrderTotalCount = mHomePageViewModel.isInnerCityTabSelected()
                ? mHomePageViewModel.innerPackageOrderTotalCount
                : mHomePageViewModel.interPackageOrderTotalCount;
        String aiTracker = mHomePageViewModel.isInnerCityTabSelected()
                ? mHomePageViewModel.innerAiTrackInfo
                : mHomePageViewModel.interAiTrackInfo;
        RideNavigationHelper.openPackageDetailFromList((BaseActivity) requireActivity(),
                homeBusiness,
                item,
                packageOrderTotalCount,
                0,
                cityId,
                startCityName,
                null,
                aiTracker,
                item.getEcoType(), false);
    }

    /**
     * When the view model's total is not positive, the pack's own count is used. The filter params
     * are merged into "{}", falling back to "{}" on null.
     */
    private void openPackList(@NonNull DriverOrderListPackageModel item) {
        if (!(getActivity() instanceof FragmentActivity)) {
            return;
        }
        if (mHomePageViewModel == null) {
            return;
        }
        boolean innerCityTab = mHomePageViewModel.isInnerCityTabSelected();
        String businessType = innerCityTab ? "3" : "24";
        int pageType = innerCityTab ? 5 : 6;
        int cityId = 0;
        if (!innerCityTab
                && mHomePageViewModel.temporaryRouteSelectedInterCityPoi.getValue() != null
                && mHomePageViewModel.temporaryRouteSelectedInterCityPoi.getValue().t2 != null) {
            cityId = mHomePageViewModel.temporaryRouteSelectedInterCityPoi.getValue().t2.getCity_id();
        }
        String startCityName = innerCityTab ? "全部" : "";
        int packageOrderTotalCount = innerCityTab
                ? mHomePageViewModel.innerPackageOrderTotalCount
                : mHomePageViewModel.interPackageOrderTotalCount;
        if (packageOrderTotalCount <= 0 && item.getPackNum() > 0) {
            packageOrderTotalCount = item.getPackNum();
        }
        String aiTracker = innerCityTab
                ? mHomePageViewModel.innerAiTrackInfo
                : mHomePageViewModel.interAiTrackInfo;
        int ecoType = mHomePageViewModel.ecoType.getValue() == null
                ? 0
                : mHomePageViewModel.ecoType.getValue();
        // The preference value 1 maps to 3 and anything else to 0.
        int isShowZhouIcon = UserPrefs.getInstance().getIntForUser("sp_carpool_ride_group_gray", 0) == 1
                ? 3 : 0;
        int category = innerCityTab ? 0 : 1;
        String commonParams = mHomePageViewModel.getOrderFilterController().mergeCommonParams("{}", category);
        if (commonParams == null) {
            commonParams = "{}";
        }
        PackageRouteLauncher.openNearRouteWithParams(requireActivity(),
                0,
                cityId,
                startCityName,
                null,
                aiTracker,
                businessType,
                packageOrderTotalCount,
                ecoType,
                pageType,
                isShowZhouIcon,
                commonParams);
    }

    /**
     * Usual-route list and coupon updates redraw the list and forward coupons only while type 2 is
     * selected.
     */
    private void observeUsualRouteRideList() {
        if (mHomePageViewModel == null) {
            return;
        }
        mHomePageViewModel.usualRouteRideListNew.observe(getViewLifecycleOwner(), items -> notifyNearListChanged());
        mHomePageViewModel.usualRideListCashCouponLive.observe(getViewLifecycleOwner(), items -> notifyUsualHomeWeekCoupon(items));
    }

    private void observeSelectAddressData() {
        mHomePageViewModel.startMapPointEntity.observe(getViewLifecycleOwner(), item -> notifySelectAddressItem());
        mHomePageViewModel.endMapPointEntity.observe(getViewLifecycleOwner(), item -> notifySelectAddressItem());
        mHomePageViewModel.guessMapPointEntity.observe(getViewLifecycleOwner(), item -> notifySelectAddressItem());
        // Reset to null so the popup is handled once. The first route id is saved for scrolling
        // when the popup returns under request 3382, and the popup opens after 1 s if the activity
        // is still alive.
        mHomePageViewModel.autoBidRemindPopupMutableLiveData.observe(getViewLifecycleOwner(), item -> {
            if (item == null || !isAdded()) {
                return;
            }
            mHomePageViewModel.autoBidRemindPopupMutableLiveData.setValue(null);
            String firstRouteId = DriverHomePageViewModelV2.firstRouteId(item);
            if (TextUtils.isEmpty(firstRouteId)) {
                return;
            }
            autoBidRemindScrollRouteId = firstRouteId;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()
                            && !getActivity().isDestroyed()) {
                        DriverHomeOrderDialogHelper.openAutoBidRemind(DriverCarpoolHomeV2Fragment.this, item);
                    }
                }
            }, 1000);
        });
        mHomePageViewModel.usualRouteListResultMutableLiveData.observe(getViewLifecycleOwner(), item -> {
            notifySelectAddressItem();
            if (carpoolAdapter == null) {
                return;
            }
            // A pending deep link takes priority; otherwise the header is redrawn and the selected
            // usual list reloaded.
            if (tryApplyPendingSchemaUsualRoute(true, false)) {
                return;
            }
            carpoolAdapter.notifyOrderHeaderChanged();
            if (carpoolAdapter.getSelectedOrderType() == 2) {
                retrieveUsualRouteRideList(awaitingPullRefreshStop);
            }
        });
        mHomePageViewModel.driverMultiOrderData.observe(getViewLifecycleOwner(), item -> notifySelectAddressItem());
        mHomePageViewModel.driverIndexDriverCouponData.observe(getViewLifecycleOwner(), index -> notifySelectAddressItem());
        mHomePageViewModel.orderFilterChanged.observe(getViewLifecycleOwner(), categoryType -> {
            if (carpoolAdapter != null) {
                carpoolAdapter.notifyOrderHeaderChanged();
            }
        });
    }

    private void observeVehicleInspection() {
        // Resets before each result, and the last item of type "toast" wins.
        mHomePageViewModel.vehicleInspecRespMutableLiveData.observe(getViewLifecycleOwner(), s -> {
            isShowVehicleDialog = false;
            dialogInspecInfoEntity = null;
            if (s != null && s.isSuccess() && s.getData() != null && !s.getData().isEmpty()) {
                List<InspecInfoEntity> items = s.getData();
                for (int i = 0; i < items.size(); i++) {
                    InspecInfoEntity item = items.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(item.getType()) && "toast".equals(item.getType())) {
                        isShowVehicleDialog = true;
                        dialogInspecInfoEntity = item;
                    }
                }
            }
        });
        mHomePageViewModel.isSplashDismissMutableLiveData.observe(getViewLifecycleOwner(), isSplashDismiss -> {
            // The inspection dialog waits for the splash-dismissed signal, and only when an item
            // asked for it.
            if (isShowVehicleDialog) {
                String title = "";
                String content = "";
                if (dialogInspecInfoEntity != null) {
                    title = dialogInspecInfoEntity.getTitle();
                    content = dialogInspecInfoEntity.getContent();
                }
                showVehicleAnnualInspectionDialog(title, content);
            }
        });
    }

    private void showVehicleAnnualInspectionDialog(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(title)
                .setContent(content)
                .setConfirmText("确认信息")
                .setSingleButton(true)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewOnClick(v);
                        WebviewActivity.openWebview(getActivity(),
                                AppConfig.getH5Url("web-vehicle-inspection/"), "", false, false, false);
                        AdTrackUtil.onEvent(getActivity(),
                                "qckd_sfc_driver_car_annual_inspect_info_confirm_popup_click",
                                null);
                    }
                })
                .setDismissListener(new AlertDialog.DismissListener() {
                    @Override
                    public void onDismiss(AlertDialog dialog) {
                        if (mHomePageViewModel != null) {
                            mHomePageViewModel.saveVehicleInspecQueryInfo();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show(getChildFragmentManager(), AlertDialog.class.getName());
    }

    public void updateVehicleInspectionAfterSplashDismiss() {
        if (mHomePageViewModel != null && isFragmentValid()) {
            // Only signals while added and visible; postValue delivers it on the main thread.
            mHomePageViewModel.isSplashDismissMutableLiveData.postValue(true);
        }
    }

    /**
     * Called for every list update. It resubmits items, posts exposure tracking, updates coupon
     * visibility, performs a pending header jump, reruns the pin or trims leftover filler, and
     * ends the refresh spinner.
     */
    private void notifyNearListChanged() {
        if (carpoolAdapter != null) {
            carpoolAdapter.submitNearListItems();
        }
        if (rvCarpool != null) {
            rvCarpool.post(this::trackVisibleRideItems);
        }
        if (homeWeekCouponVisibilityListener != null) {
            homeWeekCouponVisibilityListener.run();
        }
        scrollToOrderHeaderIfNeeded();
        if (pinOrderHeaderActive) {
            scheduleStickyFillUpdate(true);
        } else if (carpoolAdapter.getOrderStickyFillHeight() > 0) {
            scheduleStickyFillUpdate(false);
        }
        notifyPullRefreshFinished(true);
    }

    /**
     * Type 2 uses the usual-route coupons, type 0 the inner-city ones and type 1 the inter-city
     * ones, each with its own selection flag.
     */
    private void notifyHomeWeekCouponForSelectedOrderType(int categoryType) {
        if (homeWeekCouponListener == null || mHomePageViewModel == null) {
            return;
        }
        if (categoryType == 2) {
            homeWeekCouponListener.onCouponChanged(
                    mHomePageViewModel.usualRideListCashCouponLive.getValue(),
                    categoryType,
                    mHomePageViewModel.usualRideListCashCouponSelected);
            return;
        }
        boolean isInnerCity = categoryType == 0;
        homeWeekCouponListener.onCouponChanged(
                isInnerCity ? mHomePageViewModel.innerRideListCashCouponLive.getValue()
                        : mHomePageViewModel.interRideListCashCouponLive.getValue(),
                categoryType,
                isInnerCity ? mHomePageViewModel.innerRideListCashCouponSelected
                        : mHomePageViewModel.interRideListCashCouponSelected);
    }

    /**
     * Forwards coupons only when their category is the selected type, so the hidden type's update
     * is dropped.
     */
    private void notifyHomeWeekCoupon(List<CashCouponAdContent> items, boolean innerCoupon) {
        if (homeWeekCouponListener == null || carpoolAdapter == null) {
            return;
        }
        int categoryType = innerCoupon ? 0 : 1;
        if (carpoolAdapter.getSelectedOrderType() == categoryType) {
            homeWeekCouponListener.onCouponChanged(
                    items,
                    categoryType,
                    innerCoupon ? mHomePageViewModel.innerRideListCashCouponSelected
                            : mHomePageViewModel.interRideListCashCouponSelected);
        }
    }

    private void notifyUsualHomeWeekCoupon(List<CashCouponAdContent> items) {
        if (homeWeekCouponListener == null || carpoolAdapter == null) {
            return;
        }
        if (carpoolAdapter.getSelectedOrderType() == 2) {
            homeWeekCouponListener.onCouponChanged(
                    items,
                    2,
                    mHomePageViewModel.usualRideListCashCouponSelected);
        }
    }

    /**
     * Jumps the header to the sticky offset after a reload and repeats on the next frame to
     * correct for layout. It ends the window after 300 ms; when the header position is -1 it waits
     * for a later call.
     */
    private void scrollToOrderHeaderIfNeeded() {
        if (!scrollToOrderHeaderAfterReload || rvCarpool == null || carpoolAdapter == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = rvCarpool.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            scrollToOrderHeaderAfterReload = false;
            return;
        }
        int headerPos = carpoolAdapter.getOrderHeaderPosition();
        if (headerPos == -1) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        rvCarpool.stopScroll();
        linearLayoutManager.scrollToPositionWithOffset(headerPos, getOrderHeaderStickyOffset());
        rvCarpool.removeCallbacks(clearScrollToOrderHeaderRunnable);
        rvCarpool.post(new Runnable() {
            @Override
            public void run() {
                if (!scrollToOrderHeaderAfterReload || rvCarpool == null || carpoolAdapter == null) {
                    return;
                }
                int headerPos = carpoolAdapter.getOrderHeaderPosition();
                RecyclerView.LayoutManager layoutManager = rvCarpool.getLayoutManager();
                if (headerPos >= 0 && layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager)
                            .scrollToPositionWithOffset(headerPos, getOrderHeaderStickyOffset());
                    syncOrderHeaderAdsorb();
                } else {
                    syncOrderHeaderAdsorb();
                }
            }
        });
        rvCarpool.postDelayed(clearScrollToOrderHeaderRunnable, 300);
    }

    private void notifyPullRefreshFinished(boolean listRequestSuccess) {
        if (!awaitingPullRefreshStop) {
            return;
        }
        awaitingPullRefreshStop = false;
        if (swipeRefreshPlus != null) {
            swipeRefreshPlus.finishRefresh();
        }
    }

    /**
     * Collects the visible ride rows (type 8 with a ride model) and pack rows (types 10 and 11
     * with a package model), each with a position relative to the header. For example, with the
     * header at 5, position 6 is reported as 0.
     */
    public void trackVisibleRideItems() {
        if (rvCarpool == null || carpoolAdapter == null || mHomePageViewModel == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = rvCarpool.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = carpoolAdapter.getOrderHeaderPosition();
        List mRideList = new ArrayList<>();
        List<Integer> positionList = new ArrayList<>();
        for (int position = firstVisible; position <= lastVisible; position++) {
            DriverHomePageV2Adapter.ItemInfo item = carpoolAdapter.getItem(position);
            if (item == null) {
                continue;
            }
            if (item.itemType == 8 && item.rideItemInfoModel != null) {
                mRideList.add(item.rideItemInfoModel);
                positionList.add(Math.max(0, position - headerPosition - 1));
            } else if (item.itemType == 10
                    || item.itemType == 11) {
                if (item.packageModel != null) {
                    mRideList.add(item.packageModel);
                    positionList.add(Math.max(0, position - headerPosition - 1));
                }
            }
        }
        if (mRideList.isEmpty()) {
            return;
        }
        boolean zhouRide = false;
        String routeId = null;
        int routePlus = -1;
        // Page 5 for type 0 and 6 for type 1. For usual routes, route types 1 and 2 give 2 and 3,
        // and any other gives 4; that branch also adds the route id and the plus flag.
        int page = 5;
        int orderType = carpoolAdapter.getSelectedOrderType();
        if (orderType == 1) {
            page = 6;
            zhouRide = true;
        } else if (orderType == 2) {
            UsualRouteEntity usualRouteEntity = carpoolAdapter.getSelectedUsualRoute();
            zhouRide = usualRouteEntity != null
                    && usualRouteEntity.getType() == 7L;
            if (usualRouteEntity != null
                    && usualRouteEntity.getUsual_route_type() == 1) {
                page = 2;
            } else if (usualRouteEntity != null
                    && usualRouteEntity.getUsual_route_type() == 2) {
                page = 3;
            } else {
                page = 4;
            }
            if (usualRouteEntity != null) {
                routeId = String.valueOf(usualRouteEntity.getUsual_route_id());
                routePlus = usualRouteEntity.getRoute_plus();
            }
        }
        List<String> currentTrackList = OrderEventTracker.trackPassengerOrdersShown(page,
                mRideList,
                lastRideItemTrackList,
                zhouRide,
                0,
                routeId,
                positionList,
                routePlus,
                0,
                mHomePageViewModel.getLastOrderListFilterInfo());
        if (currentTrackList != null) {
            lastRideItemTrackList = currentTrackList;
        }
    }

    /**
     * Tracks a clicked order. Usual routes use their own event with route index and pack flag and
     * return early; types 0 and 1 pass page, entrance and 2 when packages exist, otherwise 1.
     */
    private void trackNormalOrderClick(@NonNull DriverOrderListNormalModelV2 model, int position) {
        RideItemInfoEntity item = model.getRide();
        if (item == null) {
            return;
        }
        int selectedOrderType = carpoolAdapter != null
                ? carpoolAdapter.getSelectedOrderType()
                : 0;
        int page;
        int entrance;
        int packInNearCityListNum = 0;
        if (selectedOrderType == 1) {
            page = 6;
            entrance = 1;
            if (mHomePageViewModel != null) {
                packInNearCityListNum = mHomePageViewModel.interPackageOrderTotalCount;
            }
        } else if (selectedOrderType == 2) {
            UsualRouteEntity usualRouteEntity = carpoolAdapter != null
                    ? carpoolAdapter.getSelectedUsualRoute()
                    : null;
            int type = 4;
            if (usualRouteEntity != null
                    && usualRouteEntity.getUsual_route_type() == 1) {
                type = 2;
            } else if (usualRouteEntity != null
                    && usualRouteEntity.getUsual_route_type() == 2) {
                type = 3;
            }
            int count = carpoolAdapter != null
                    ? carpoolAdapter.getSelectedUsualRouteIndex()
                    : 0;
            OrderEventTracker.trackUsualRouteRideClick(item, position, type, usualRouteEntity, count,
                    (mHomePageViewModel != null && mHomePageViewModel.usualPackageOrderTotalCount > 0)
                            ? 2
                            : 1,
                    model.getTagArr());
            return;
        } else {
            page = 5;
            entrance = 2;
            if (mHomePageViewModel != null) {
                packInNearCityListNum = mHomePageViewModel.innerPackageOrderTotalCount;
            }
        }
        OrderEventTracker.trackRideClick(item,
                position,
                page,
                entrance,
                0,
                packInNearCityListNum > 0
                        ? 2
                        : 1,
                null,
                model.getTagArr());
    }

    /**
     * Sends whether the route has content, its type, source, id and the plus type.
     */
    private void trackUsualRoutePlusClick(@NonNull UsualRouteEntity route, int routePlusType) {
        HomePageTrackUtil.trackUsualRouteCardClickWithId(route.getContent_list() != null,
                route.getUsual_route_type(), route.getFrom_type(), route.getUsual_route_id(), routePlusType);
    }

    /**
     * Route id from the last auto-bid remind popup, used when request 3382 returns and cleared
     * afterwards.
     */
    @Nullable
    private String autoBidRemindScrollRouteId;

    /**
     * Carries no data; it only tells a live instance to check the static deep-link request.
     */
    public static class OpenUsualRouteEvent {
    }
}
