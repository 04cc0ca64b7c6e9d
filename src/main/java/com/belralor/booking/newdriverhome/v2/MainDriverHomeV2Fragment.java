/*
 * Runs the driver home screen. A top tab switches the shared content frame between a carpool list
 * child fragment, a red-ban page that replaces it, and a service web child fragment;
 * applyDriverHomePresentation shows and hides them. Driver score LiveData from the carpool child
 * decides red-ban mode. Atmosphere, banner and sidebar config come from HomeDriverViewModelV2,
 * keyed by the city id that the activity-scoped IndexViewModel delivers. A float layer holds a
 * safety-center ball and a self-drive assistant pill: its state is fetched, shown optimistically,
 * switched through the view model and mirrored to ListenOrderDesktopWindow, and in-flight, pending
 * and ready flags stop duplicate requests across lifecycle callbacks, view posts and visibility
 * changes.
 */
package com.belralor.booking.newdriverhome.v2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.home.GuideView;

import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.task.FragmentTaskBuilder;
import com.tortelix.task.ProviderFactory;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.common.fragment.BasicFragmentWebview;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.dialog.DriverOpenLocationDialog;
import com.belralor.booking.driver.event.LoginEvent;
import com.belralor.booking.driver.event.RefreshLocation;
import com.belralor.booking.driver.widget.NativeSelfDriveAssistantView;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.activity.HomeDriverCarServiceActivity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.task.driver.ContainerViewTask;
import com.belralor.booking.home.controller.task.driver.CouponTipTask;
import com.belralor.booking.home.controller.task.driver.DGuideVideoTask;
import com.belralor.booking.home.controller.task.driver.DWeeklyCardAdTask;
import com.belralor.booking.home.controller.task.driver.DYellowWarningDialogTask;
import com.belralor.booking.home.controller.task.driver.DriverRejectedTask;
import com.belralor.booking.home.controller.task.driver.EcoModeGuideTask;
import com.belralor.booking.home.controller.task.driver.NightSafetyTask;
import com.belralor.booking.home.controller.task.driver.NpsSurveyTask;
import com.belralor.booking.home.controller.task.driver.UnreachableMoneyTask;
import com.belralor.booking.home.entity.DriverYellowStatusResult;
import com.belralor.booking.home.entity.HomeSelfDriveAssistantStateEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.fragment.SplashAdFragment;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.listenorder.ListenOrderDesktopWindow;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.fragment.BaseDriverFragment;
import com.belralor.booking.newdriverhome.v2.orderfilter.HomeOrderCategory;
import com.belralor.booking.newhome.driver.viewmodel.MainShareDriverViewModel;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.notification.event.EnterForegroundEvent;
import com.belralor.booking.notification.event.SplashDismissEvent;
import com.belralor.booking.notification.event.StartDriverCarServiceEvent;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.trackUtils.HomePageTrackUtil;

import accessibility.AccessibilityHook;
import app.location.listener.LocationUpdateListener;
import app.log2.Logger2;
import app.popup.task.NotificationDialogTask;
import app.popup.task.PermissionRequestTask;
import app.util3.PhonePermissionHelper;
import home.HomeView;
import home.MainShareHelper;
import listenorder.OrderQueueManager;
import permission.PermissionHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机端首页 v2：顶部 Tab、氛围、子 Fragment 容器、首页浮层和入口分发。
 */
public class MainDriverHomeV2Fragment
        extends BaseDriverFragment {

    /**
     * Tags for the three child fragments. All three are added to the same
     * fl_driver_home_v2_content container, so only show/hide in applyDriverHomePresentation
     * decides which one is visible; the tags are how every method finds them again.
     */
    private static final String TAG_CARPOOL = "tag_driver_carpool_home";
    private static final String TAG_RED_BAN = "tag_driver_red_ban";
    private static final String TAG_SERVICE_WEB = "tag_driver_service_web";
    /**
     * Bundle key for the selected top tab. onCreate falls back to the carpool tab when the key is
     * absent.
     */
    private static final String ARG_CARPOOL_SELECTED = "arg_carpool_selected";

    private LinearLayout ll_driver_home_container;
    private ViewGroup fl_driver_home_v2_root;
    private DriverHomeTopTabView topTabView;
    private DriverHomeOrderHeaderView orderTabsAdsorb;
    private DriverHomeAtmosphereView atmosphereView;
    private FrameLayout flContent;
    private FrameLayout floatLayer;
    private View floatActions;
    private ImageView securityBallView;
    private NativeSelfDriveAssistantView selfDriveAssistantView;

    /**
     * Returns null until this fragment is attached, because getChildFragmentManager throws when
     * there is no host. It also returns null when the tag is bound to another type, so every
     * caller must null-check the result.
     */
    @Nullable
    private DriverCarpoolHomeV2Fragment findCarpoolFragment() {
        if (!isAdded()) {
            return null;
        }
        Fragment f = getChildFragmentManager().findFragmentByTag(TAG_CARPOOL);
        return (f instanceof DriverCarpoolHomeV2Fragment) ? (DriverCarpoolHomeV2Fragment) f : null;
    }

    /**
     * mDriverViewModel is scoped to this fragment and survives view recreation. mIndexViewModel is
     * scoped to the host activity, so its city id is shared with the activity and its other
     * fragments.
     */
    private HomeDriverViewModelV2 mDriverViewModel;
    private IndexViewModel mIndexViewModel;

    // ===== 任务 =====
    private Integer dHomePagerAdCityId;
    /**
     * Latest city id from IndexViewModel. requestAtmosphereConfig uses it only when it is non-null
     * and non-zero, otherwise it derives a city from the last location.
     */
    public Integer cityId;
    /**
     * True once the full popup task chain has started. It is cleared on LoginEvent and on a
     * ConnectionChangeEvent with code 0, so the full chain runs again after those events.
     */
    private boolean hasDHomePageTabTaskAdded;
    private boolean hasDServiceTaskAdded;
    /**
     * City id used the last time the car service page was opened. A different id makes the next
     * launch pass shouldClearCache as true.
     */
    private Integer dServiceAdCityId;
    /**
     * Set by a SplashDismissEvent of type 1 and consumed on the next logged-in onResume, which
     * then starts the tasks.
     */
    private boolean isStartTask;

    // ===== 权限 / 定位 =====
    private boolean isGetLocation;
    /**
     * Non-null once the open-location dialog has been shown. It doubles as the guard that limits
     * the dialog to once per fragment instance.
     */
    private PhonePermissionHelper permissionsUtils;

    // ===== 司机状态（黄字/红禁）=====
    private boolean redBanShowing;
    /**
     * True for the carpool tab, false for the service web tab. It is restored from the saved state
     * and drives presentation, float visibility and tasks.
     */
    private boolean carpoolSelected = true;
    /**
     * These fields cache the last values applied to the sticky order header, so
     * updateOrderTabsAdsorb can skip view calls whose input has not changed. MIN_VALUE means
     * nothing has been applied yet, so the first translation and tab always count as changes.
     */
    private int lastAdsorbTranslationY = Integer.MIN_VALUE;
    private int lastAdsorbHeight;
    private int lastAdsorbSelectedTab = Integer.MIN_VALUE;
    private boolean lastAdsorbVisible;
    private boolean lastAdsorbPinned;
    private boolean lastAdsorbStickUsualFilter;
    /**
     * The latest score and processing-ride results are cached so that bindRedBanPage can rebind
     * the red-ban page with both, whichever of the two arrives last.
     */
    @Nullable
    private DriverYellowStatusResult latestDriverScore;
    @Nullable
    private ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> latestProcessingRide;

    // ===== 安全中心球 =====
    private boolean safetyBallExpanded;
    private float safetyBallTouchDownX;
    private boolean safetyBallDragging;
    /**
     * True once the home page is known to be drawn and visible to the user. It gates the assistant
     * state query and the pill's visibility, and it is cleared when the page is hidden or the view
     * is destroyed.
     */
    private boolean driverHomePageReady;
    /**
     * The view whose ViewTreeObserver holds the first-draw listener. It is kept so the listener is
     * removed from that same observer.
     */
    @Nullable
    private View selfDriveAssistantDrawView;
    private ViewTreeObserver.OnDrawListener selfDriveAssistantFirstDrawListener;
    private boolean selfDriveAssistantFirstDrawHandled;
    /**
     * selfDriveAssistantStateQueryInFlight blocks a second state query until
     * renderHomeSelfDriveAssistant receives the response. selfDriveAssistantRefreshPending records
     * that a query was wanted, so the render re-queries once it finishes.
     */
    private boolean selfDriveAssistantStateQueryInFlight;
    private boolean selfDriveAssistantRefreshPending;
    /**
     * selfDriveAssistantStateValid is true only after a response with a known status, and with an
     * id for any non-default status; the pill is never made eligible without it.
     * selfDriveAssistantSwitchInFlight is true while a switch request runs, and it blocks both new
     * dispatches and state queries.
     */
    private boolean selfDriveAssistantStateValid;
    private boolean selfDriveAssistantSwitchInFlight;
    /**
     * Ids from the last state response, kept separately for auto-bid and listen broadcast. The
     * desktop-window toggles and the settings page use them.
     */
    private Long selfDriveAssistantAutoBiddingId;
    private Long selfDriveAssistantListenBroadcastId;
    /**
     * The status the user last chose. It overrides a stale status in later state responses until
     * the server returns the same value, and then it is cleared.
     */
    private Integer assistantDesiredStatus;
    private HomeSelfDriveAssistantStateEntity.AutoBiddingConfig selfDriveAssistantConfig;
    /**
     * driverScoreObserved keeps the score LiveData observed once per view.
     * pendingDriverScoreOnHomeEnter records a score request deferred until the page is visible and
     * logged in. driverScoreRequestPosted collapses several requests within one frame into one
     * post.
     */
    private boolean driverScoreObserved;
    private boolean pendingDriverScoreOnHomeEnter;
    private boolean driverScoreRequestPosted;
    /**
     * Set right before the carpool child is asked for a new yellow status. The next
     * applyDriverScoreResult with a view consumes it, so the yellow dialog is tried at most once
     * per request.
     */
    private boolean showYellowDialogAfterScoreRefresh;
    /**
     * A single Runnable instance, so that removeCallbacks can cancel an earlier posted rebind
     * before a new one is posted.
     */
    private final Runnable bindRedBanPageRunnable = this::bindRedBanPage;
    /**
     * A GuideView for the host that shows no guide: showGuideView runs the finish callback
     * immediately, and isNowAdded reports this fragment's attach state.
     */
    private final GuideView pageDelegate = new GuideView() {
        @Override
        public boolean isNowAdded() {
            return MainDriverHomeV2Fragment.this.isAdded();
        }

        @Override
        public void showGuideView(@NonNull Runnable onFinishCallback) {
            onFinishCallback.run();
        }
    };

    public static MainDriverHomeV2Fragment newInstance() {
        return new MainDriverHomeV2Fragment();
    }

    /**
     * EventBus is registered here and unregistered in onDestroy, not tied to the view, so the
     * event handlers below can run while no view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The accessibility hook is installed only when the dynamic config flag equals exactly 1.
        if (ConfigDynamic.getInstance().getConfigm().getanti_accessibilityEnable() == 1) {
            Logger2.log("open hook accessibility");
            AccessibilityHook.install();
        }
        EventBusHelper.register(this);
        if (savedInstanceState != null) {
            carpoolSelected = savedInstanceState.getBoolean(ARG_CARPOOL_SELECTED, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_driver_home_v2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters. Views are bound first so the fields exist. The carpool child is
        // created before anything looks it up. The float views are attached before the draw
        // listener is scheduled, because scheduling returns early without the pill. selectTopTab
        // runs the first show/hide transaction. Positioning is posted because it needs measured
        // heights.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindTabClicks();
        ensureCarpoolFragment();
        observeDriverScore();
        attachHomeFloatViews();
        bindCarpoolFloatCallbacks();
        initAtmosphereViewModel();
        scheduleSelfDriveAssistantAfterPageDraw();
        selectTopTab(carpoolSelected);
        view.post(this::positionHomeFloatViews);
        requestDriverScoreOnHomeEnter();
    }

    @Override
    public void onDestroyView() {
        // Cancels a queued red-ban rebind and the first-draw listener, resets the per-view flags
        // so a new view observes the score again, and clears the desktop-window callback, which
        // refers to this fragment.
        View view = getView();
        if (view != null) {
            view.removeCallbacks(bindRedBanPageRunnable);
        }
        cancelSelfDriveAssistantFirstDrawListener();
        driverHomePageReady = false;
        driverScoreObserved = false;
        selfDriveAssistantView = null;
        ListenOrderDesktopWindow.getInstance().setHomeAssistantState(null, null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Marks the pill ineligible while paused. onResume re-evaluates it through
        // updateHomeFloatVisibility.
        if (selfDriveAssistantView != null) {
            selfDriveAssistantView.setEligible(false);
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the carpool child, and only for result code 1024, request
        // code 1022 or a nearby-start request code; any other result is dropped here, as is
        // everything when the child is missing.
        DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
        if (carpool == null) {
            return;
        }
        if (resultCode == 1024) {
            carpool.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == 1022 || HomeOrderCategory.isNearbyStartRequestCode(requestCode)) {
            carpool.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the popup tasks. startTaskIfNeeded decides itself whether any task should actually
     * run.
     */
    public void onTabSelected() {
        startTaskIfNeeded();
    }

    public boolean onBackPressed() {
        // Only a visible service web page can consume back. Returning false leaves back handling
        // to the host.
        Fragment webFragment = getChildFragmentManager().findFragmentByTag(TAG_SERVICE_WEB);
        if (webFragment instanceof BasicFragmentWebview && !webFragment.isHidden()) {
            return ((BasicFragmentWebview) webFragment).onBackPressed();
        }
        return false;
    }

    public void showCarpoolTab() {
        if (!carpoolSelected) {
            selectTopTab(true);
        }
    }

    public void onDriverHomeTabPageVisible() {
        // Called when the host shows this page. It marks the page ready at once, replacing the
        // wait for the first draw, and sets the refresh-pending flag. That way the assistant is
        // re-queried even when a query is in flight, because the render re-queries when the
        // pending flag is set.
        cancelSelfDriveAssistantFirstDrawListener();
        driverHomePageReady = true;
        updateHomeFloatVisibility();
        selfDriveAssistantRefreshPending = true;
        requestHomeSelfDriveAssistantState();
        requestDriverScoreOnHomeEnter();
        restoreHomeFloatViewsAfterLayout();
        DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
        if (carpool != null) {
            carpool.trackVisibleRideItems();
        }
    }

    @Override
    public GuideView getDriverHomePageFragment() {
        return pageDelegate;
    }

    @Override
    public void setRedPoint(NewDriverHomeEntity entity) {
    }

    @Override
    public void jumpMapSelectPointPage() {
        DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
        if (carpool != null) {
            carpool.jumpMapSelectPointPage();
        }
    }

    @Override
    public void switchToDriver() {
        if (!isAdded()) {
            return;
        }
        selectTopTab(true);
    }

    @Override
    public void showNearOrderListPage(String page) {
        selectTopTab(true);
    }

    @Override
    public boolean isNowAdded() {
        return isAdded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hiding clears the ready flag. Showing sets the refresh-pending flag and waits for the
        // next draw before marking the page ready. In both cases the float views are re-evaluated
        // after layout, and the hint is forwarded to the carpool child.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            driverHomePageReady = false;
        } else {
            selfDriveAssistantRefreshPending = true;
            scheduleSelfDriveAssistantAfterPageDraw();
        }
        restoreHomeFloatViewsAfterLayout();
        DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
        if (carpool != null) {
            carpool.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Float visibility and the assistant query run before the login check. The query checks
        // login itself, so a logged-out user gets no request.
        updateHomeFloatVisibility();
        requestHomeSelfDriveAssistantState();
        restoreHomeFloatViewsAfterLayout();

        if (!UserManager.isLoggedIn()) {
            return;
        }

        // Consumes a task start that a type-1 splash dismissal deferred until this resume.
        if (isStartTask) {
            startTaskIfNeeded();
            isStartTask = false;
        }
        // Retries a score request that was deferred while the page was hidden or the user was
        // logged out.
        if (pendingDriverScoreOnHomeEnter) {
            requestDriverScoreOnHomeEnter();
        }

        showDriverOpenLocationDialog();

        AdTrackUtil.onEvent(mActivity, "ckd_service_sfc_driver_enterpage_main");
        ChannelHelper.getInstance().track("T_ckd_service_sfc_driver_enterpage_main", null);
        AdTrackUtil.onEvent(mActivity, "T_ckd_service_sfc_driver_enterpage_main");
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the selected tab so onCreate restores it after recreation.
        outState.putBoolean(ARG_CARPOOL_SELECTED, carpoolSelected);
    }

    // =======================================================================
    // 视图装配与事件绑定
    // =======================================================================

    private void bindViews(View v) {
        ll_driver_home_container = v.findViewById(R.id.ll_driver_home_container);
        // Pushes the container below the status bar by setting its top margin.
        applyStatusBarHeight(ll_driver_home_container);
        fl_driver_home_v2_root = v.findViewById(R.id.fl_driver_home_v2_root);

        topTabView = v.findViewById(R.id.driver_home_v2_top_tab);
        orderTabsAdsorb = v.findViewById(R.id.fl_driver_home_v2_order_tabs_adsorb);
        atmosphereView = v.findViewById(R.id.rl_driver_config);

        flContent = v.findViewById(R.id.fl_driver_home_v2_content);

        floatLayer = v.findViewById(R.id.driver_home_v2_float_layer);
        floatActions = v.findViewById(R.id.ll_driver_home_v2_float_actions);
        securityBallView = v.findViewById(R.id.iv_driver_home_v2_security_center);
        View refreshButton = v.findViewById(R.id.cv_driver_home_v2_refresh);
        View goTopButton = v.findViewById(R.id.cv_driver_home_v2_go_top);
        if (refreshButton != null) {
            // Each float button first collapses the safety ball, then acts on the carpool child if
            // it exists, then tracks the click.
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.trackViewOnClick(view);
                    collapseSafetyBallIfExpanded();
                    DriverCarpoolHomeV2Fragment frag = findCarpoolFragment();
                    if (frag != null) {
                        frag.refreshList();
                    }
                    track_ddcx_driver_home_page_refresh_btn_ck();
                }
            });
        }
        if (goTopButton != null) {
            goTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.trackViewOnClick(view);
                    collapseSafetyBallIfExpanded();
                    DriverCarpoolHomeV2Fragment frag = findCarpoolFragment();
                    if (frag != null) {
                        frag.scrollToTop();
                    }
                    track_ddcx_driver_home_page_swipe_up_ck();
                }
            });
        }
        if (orderTabsAdsorb != null) {
            // The chosen order type goes to the carpool child. updateHomeFloatVisibility later
            // reads the child's selected order type, which decides whether the assistant pill may
            // appear.
            orderTabsAdsorb.setOnOrderTabSelectedListener(new DriverHomeOrderTabView.OnOrderTabSelectedListener() {
                @Override
                public void onOrderTabSelected(int orderType) {
                    collapseSafetyBallIfExpanded();
                    DriverCarpoolHomeV2Fragment frag = findCarpoolFragment();
                    if (frag != null) {
                        frag.setOrderType(orderType);
                    }
                    track_ckd_home_nearIntercityInsideRoute_nearRouteLabel_click(orderType);
                }
            });
        }

    }

    private void bindTabClicks() {
        if (topTabView == null) {
            return;
        }
        // A tab click collapses the ball, switches the tab and tracks the new index.
        topTabView.setOnTabClickListener(new DriverHomeTopTabView.OnTabClickListener() {
            @Override
            public void onTabClick(boolean carpool) {
                collapseSafetyBallIfExpanded();
                selectTopTab(carpool);
                track_ddcx_driver_home_page_main_tab_ck(carpool);
            }
        });
    }

    /**
     * Stores the tab, updates the tab view, and runs presentation in its initializing form, which
     * also queries the assistant on the carpool tab and starts tasks.
     */
    private void selectTopTab(boolean selectCarpool) {
        carpoolSelected = selectCarpool;
        if (topTabView != null) {
            topTabView.setCarpoolSelected(selectCarpool);
        }
        applyDriverHomePresentation(true);
    }

    private void ensureCarpoolFragment() {
        // Skips the add when a fragment with the tag already exists, for example one the
        // FragmentManager restored after recreation, so no duplicate is created.
        if (getChildFragmentManager().findFragmentByTag(TAG_CARPOOL) != null) {
            return;
        }
        // commitNow makes the child findable by tag immediately, which the following calls in
        // onViewCreated depend on.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_driver_home_v2_content, DriverCarpoolHomeV2Fragment.newInstance(), TAG_CARPOOL)
                .commitNowAllowingStateLoss();
    }

    private void observeDriverScore() {
        // Observes only once per view. If the child or its view model is not ready yet, the flag
        // stays false so a later call, such as the one in requestDriverScoreOnHomeEnter's posted
        // runnable, can try again.
        if (driverScoreObserved) {
            return;
        }
        DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
        if (carpool == null || carpool.getHomePageViewModel() == null) {
            return;
        }
        driverScoreObserved = true;
        DriverHomePageViewModelV2 vm = carpool.getHomePageViewModel();
        vm.driverYellowStatusResult.observe(getViewLifecycleOwner(), this::applyDriverScoreResult);
        // Caches the processing rides and rebinds the red-ban page only while it is showing.
        vm.driverRideTodoListMutableLiveData.observe(getViewLifecycleOwner(), rideList -> {
            latestProcessingRide = rideList;
            if (redBanShowing) {
                bindRedBanPage();
            }
        });
    }

    private void bindCarpoolFloatCallbacks() {
        DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
        if (carpool == null) {
            return;
        }
        // Hides the pill while the list scrolls and shows it again when scrolling stops. Any
        // interaction with the list collapses the safety ball.
        carpool.setHomeAssistantScrollListeners(this::onCarpoolListScrollStarted, this::onCarpoolListScrollStopped);
        carpool.setHomeFloatInteractionListener(this::collapseSafetyBallIfExpanded);
    }

    private void onCarpoolListScrollStarted() {
        if (selfDriveAssistantView != null) {
            selfDriveAssistantView.hideView();
        }
    }

    private void onCarpoolListScrollStopped() {
        if (selfDriveAssistantView != null) {
            selfDriveAssistantView.showView();
        }
    }

    // =======================================================================
    // 首页氛围（卡片/色值）
    // =======================================================================

    private void initAtmosphereViewModel() {
        // The observers are registered before requestAtmosphereConfig issues the requests, and all
        // of them use the view lifecycle so they stop with the view.
        mDriverViewModel = new ViewModelProvider(this).get(HomeDriverViewModelV2.class);

        mDriverViewModel.getHomeSelfDriveAssistantState().observe(getViewLifecycleOwner(), this::renderHomeSelfDriveAssistant);
        // 司机端首页氛围卡
        mDriverViewModel.getDriverConfig().observe(getViewLifecycleOwner(), vo -> {
            if (atmosphereView != null) {
                atmosphereView.bindAtmosphere(vo);
                if (redBanShowing) {
                    atmosphereView.setRedBanMode(true);
                    atmosphereView.setVisibility(View.VISIBLE);
                }
            }
        });
        mDriverViewModel.getDriverHomeTopBannerAdLiveData().observe(getViewLifecycleOwner(), vo -> {
            DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
            if (carpool != null) {
                carpool.bindTopAdBanner(vo);
            }
        });
        // 侧边栏配置交给首页 Activity
        mDriverViewModel.getDriverConfigColor().observe(getViewLifecycleOwner(), configVO -> {
            // The sidebar config is handed over only when the host activity is a HomeView; null
            // results are ignored.
            if (configVO == null) return;
            HomeConfig.SystemConfig systemConfig = configVO.getSidebarConfig();
            if (MainShareHelper.isHomeView(mActivity)) {
                ((HomeView) mActivity).applySystemConfig(systemConfig);
            }
        });

        // Requests the config after the observers exist. Then the activity-scoped city and
        // shared-selection view models are wired.
        requestAtmosphereConfig();
        initIndexViewModel();
        initShareViewModel();
    }

    @SuppressLint("FragmentLiveDataObserve")
    private void initIndexViewModel() {
        // Only a BaseActivity host gets the shared IndexViewModel. Otherwise mIndexViewModel stays
        // null, and the task and car-service city logic fall back to location or zero.
        if (!(mActivity instanceof BaseActivity)) {
            return;
        }
        mIndexViewModel = new ViewModelProvider(((BaseActivity) mActivity)).get(IndexViewModel.class);
        // Observed with the view's lifecycle. Each city change updates the view model and the
        // carpool child and may start tasks.
        mIndexViewModel.getLocalCityIdLive().observe(getViewLifecycleOwner(), cityId -> {
            this.cityId = cityId;
            if (mDriverViewModel != null) {
                mDriverViewModel.cityId = cityId;
            }
            DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
            if (carpool != null) {
                carpool.notifyCityIdChanged();
            }
            // Each city change calls startTaskIfNeeded. With a new city that runs the reduced task
            // chain, because the chain is compared against dHomePagerAdCityId.
            startTaskIfNeeded();
        });
    }

    @SuppressLint("FragmentLiveDataObserve")
    private void initShareViewModel() {
        if (getActivity() == null) {
            return;
        }
        MainShareDriverViewModel mainShareDriverViewModel = new ViewModelProvider(getActivity()).get(MainShareDriverViewModel.class);
        mainShareDriverViewModel.getSelectedPoint().observe(getViewLifecycleOwner(), startPoiPsgModel -> {
            DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
            if (carpool != null) {
                carpool.onStartPoiPsgUpdated(startPoiPsgModel);
            }
        });
        // Index 0 selects the carpool tab and any other non-null index selects the service tab;
        // null is ignored.
        mainShareDriverViewModel.getSelectedIndex().observe(getViewLifecycleOwner(), currentTab -> {
            if (currentTab != null) {
                selectTopTab(currentTab == 0);
            }
        });
    }

    /**
     * Public so the host can refresh the config. It needs the view model and a logged-in user.
     * When cityId is null or 0, the city comes from the last location's city name. With no
     * location, the view model keeps whatever cityId it had.
     */
    public void requestAtmosphereConfig() {
        if (mDriverViewModel == null || !UserManager.isLoggedIn()) {
            return;
        }
        if (cityId != null && cityId != 0) {
            mDriverViewModel.cityId = cityId;
        } else {
            DDLocation ddLocation = LocationManager.getInstance().getLocation();
            if (ddLocation != null && ddLocation.getCityName() != null) {
                mDriverViewModel.cityId = LocationManager.getCityIdByName(ddLocation.getCityName());
            }
        }
        mDriverViewModel.getConfigAd();
        mDriverViewModel.getDriverHomeTopBannerAd();
        mDriverViewModel.getConfigColor();
    }

    // =======================================================================
    // 司机状态（黄字/红禁）
    // =======================================================================


    private void applyDriverScoreResult(@Nullable DriverYellowStatusResult result) {
        latestDriverScore = result;
        // A null result clears red-ban mode, so the carpool list returns.
        boolean nextRedBan = result != null && result.shouldShowRedBanPage();
        redBanShowing = nextRedBan;
        View view = getView();
        // The one-shot yellow-dialog flag is consumed only when a view exists. Without a view it
        // stays set for the next result.
        if (showYellowDialogAfterScoreRefresh && view != null) {
            showYellowDialogAfterScoreRefresh = false;
            tryShowYellowDialogAfterScoreRefresh(result);
        }
        if (view == null) {
            return;
        }
        // Presentation is applied now and again in a post. After the second pass, the carpool
        // child rebinds its yellow warning card. The posted runnable checks attach state and view
        // because either may be gone by then.
        applyDriverHomePresentation(false);
        view.post(() -> {
            if (isAdded() && getView() != null) {
                applyDriverHomePresentation(false);
                DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
                if (carpool != null) {
                    carpool.rebindYellowWarningCard();
                }
            }
        });
    }

    /**
     * 进入司机端首页后请求黄字/红禁状态；页面不可见时记为待请求。
     */
    private void requestDriverScoreOnHomeEnter() {
        if (!isAdded() || !UserManager.isLoggedIn()) {
            pendingDriverScoreOnHomeEnter = isAdded();
            return;
        }
        if (!isDriverHomePageVisible()) {
            pendingDriverScoreOnHomeEnter = true;
            return;
        }
        if (driverScoreRequestPosted) {
            return;
        }
        View view = getView();
        if (view == null) {
            pendingDriverScoreOnHomeEnter = true;
            return;
        }
        pendingDriverScoreOnHomeEnter = false;
        driverScoreRequestPosted = true;
        view.post(() -> {
            driverScoreRequestPosted = false;
            if (!isAdded() || !UserManager.isLoggedIn() || !isDriverHomePageVisible()) {
                pendingDriverScoreOnHomeEnter = isAdded();
                return;
            }
            observeDriverScore();
            DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
            if (carpool != null) {
                showYellowDialogAfterScoreRefresh = true;
                carpool.requestDriverYellowStatus();
            }
        });
    }

    private void tryShowYellowDialogAfterScoreRefresh(@Nullable DriverYellowStatusResult result) {
        // The dialog is skipped for a null result, a hidden page, a visible splash, or a detached
        // activity.
        if (result == null
                || !isDriverHomePageVisible()
                || SplashAdFragment.splashVisible
                || getActivity() == null) {
            return;
        }
        DYellowWarningDialogTask.showDialogIfPossible(getActivity().getSupportFragmentManager(), result, null);
    }

    private boolean isDriverHomePageVisible() {
        // The page counts as visible if either the user-visible hint or the Fragment visibility
        // says so.
        return isAdded() && (getUserVisibleHint() || isVisible());
    }

    /**
     * Returns true unconditionally. So getListenBroadcastGray always yields "1", and
     * openHomeSelfDriveAssistantSettings always opens the smart listen page with ids.
     */
    private boolean isHomeSelfDriveAssistantV4Experiment() {
        return true;
    }

    private void applyDriverHomePresentation(boolean initializeFragments) {
        boolean hasTransparentService = isServiceWebTransparent();
        // The atmosphere shows on the carpool tab, behind a transparent service web page, or
        // during red ban. Transparency counts as true while the service fragment does not exist
        // yet.
        boolean showAtmosphere = carpoolSelected || hasTransparentService || redBanShowing;

        if (atmosphereView != null) {
            atmosphereView.setRedBanMode(redBanShowing);
            atmosphereView.setVisibility(showAtmosphere ? View.VISIBLE : View.GONE);
        }

        // Background and float visibility are computed before the transaction, from the current
        // tab and red-ban flags.
        applyServiceContainerBackground();
        updateFloatActionsVisibility();
        updateHomeFloatVisibility();
        if (initializeFragments && carpoolSelected) {
            requestHomeSelfDriveAssistantState();
        }

        FragmentManager fm = getChildFragmentManager();
        Fragment carpoolFragment = fm.findFragmentByTag(TAG_CARPOOL);
        Fragment redBanFragment = fm.findFragmentByTag(TAG_RED_BAN);
        Fragment serviceFragment = fm.findFragmentByTag(TAG_SERVICE_WEB);
        FragmentTransaction transaction = fm.beginTransaction();
        // Carpool tab with red ban: add or show the red-ban page and hide the list. Carpool tab
        // without red ban: show the list and hide red ban. Either way, hide the service page.
        // Service tab: hide both carpool fragments and show the service web page, adding it on
        // first use.
        boolean showRedBan = carpoolSelected && redBanShowing;

        if (carpoolSelected) {
            if (showRedBan) {
                if (redBanFragment == null) {
                    transaction.add(R.id.fl_driver_home_v2_content, DriverRedBanHomeFragment.newInstance(), TAG_RED_BAN);
                } else {
                    transaction.show(redBanFragment);
                }
                if (carpoolFragment != null) {
                    transaction.hide(carpoolFragment);
                }
            } else {
                if (carpoolFragment != null) {
                    transaction.show(carpoolFragment);
                }
                if (redBanFragment != null) {
                    transaction.hide(redBanFragment);
                }
            }

            if (serviceFragment != null) {
                transaction.hide(serviceFragment);
            }
        } else {
            if (carpoolFragment != null) {
                transaction.hide(carpoolFragment);
            }
            if (redBanFragment != null) {
                transaction.hide(redBanFragment);
            }
            if (serviceFragment != null) {
                transaction.show(serviceFragment);
            } else {
                transaction.add(R.id.fl_driver_home_v2_content, new DriverServiceWebview(), TAG_SERVICE_WEB);
            }
        }
        // State loss is allowed so tab switches after onSaveInstanceState still commit. The
        // pending transactions are executed right away so later lookups see the new fragments. Any
        // throwable from that step, such as one raised while the manager is already executing, is
        // ignored and the commit runs later.
        transaction.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (Throwable ignored) {
        }

        // The red-ban page is bound now and once more in a post. The earlier queued post is
        // removed first, so at most one rebind is waiting.
        if (showRedBan) {
            bindRedBanPage();
            View view = getView();
            if (view != null) {
                view.removeCallbacks(bindRedBanPageRunnable);
                view.post(bindRedBanPageRunnable);
            }
            hideOrderTabsAdsorb();
        } else if (!carpoolSelected) {
            hideOrderTabsAdsorb();
        } else {
            // On the carpool list, the carpool child is asked to re-sync the sticky header.
            DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
            if (carpool != null) {
                carpool.syncOrderHeaderAdsorb();
            }
        }
        // Only the initializing path (tab selection) starts tasks. Score-driven refreshes do not.
        if (initializeFragments) {
            onTabSelected();
        }
    }

    private boolean isServiceWebTransparent() {
        // Not attached, service fragment absent, or a non-webview fragment under the tag all count
        // as transparent.
        if (!isAdded()) {
            return true;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_SERVICE_WEB);
        if (fragment instanceof BasicFragmentWebview) {
            return ((BasicFragmentWebview) fragment).isWebTransparent();
        }
        return true;
    }

    private void applyServiceContainerBackground() {
        if (flContent == null || getContext() == null) {
            return;
        }
        // The grey background appears only on the service tab when its web content is opaque.
        if (carpoolSelected || isServiceWebTransparent()) {
            flContent.setBackgroundColor(Color.TRANSPARENT);
        } else {
            flContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_F4F4F8));
        }
    }

    private void bindRedBanPage() {
        if (!isAdded()) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_RED_BAN);
        if (fragment instanceof DriverRedBanHomeFragment) {
            ((DriverRedBanHomeFragment) fragment).bind(latestDriverScore, latestProcessingRide);
        }
    }

    private void updateFloatActionsVisibility() {
        if (floatActions == null) {
            return;
        }
        // The refresh and go-top buttons show only on the carpool tab while the sticky header is
        // visible, so every header visibility change must call this method.
        boolean tabsVisible = orderTabsAdsorb != null && orderTabsAdsorb.getVisibility() == View.VISIBLE;
        floatActions.setVisibility(carpoolSelected && tabsVisible ? View.VISIBLE : View.GONE);
    }

    private void applyStatusBarHeight(@Nullable View inset) {
        // Needs MarginLayoutParams on the view. Any other layout params type leaves the margin
        // unchanged.
        if (inset == null || mActivity == null) {
            return;
        }
        ViewGroup.LayoutParams params = inset.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ((ViewGroup.MarginLayoutParams) params).topMargin = ScreenUtil.getStatusBarHeightRes(mActivity);
        inset.setLayoutParams(params);
    }


    // =======================================================================
    // 安全中心球
    // =======================================================================

    private void attachHomeFloatViews() {
        // Creates the pill only once per view, with a fixed size of 170x48 dp, centered at the top
        // of the float layer. It starts ineligible until a valid state arrives. Its vertical spot
        // is set later by positionHomeFloatViews.
        if (floatLayer == null || getContext() == null) {
            return;
        }

        if (selfDriveAssistantView == null) {
            selfDriveAssistantView = new NativeSelfDriveAssistantView(requireContext());
            selfDriveAssistantView.setTag("home_self_drive_assistant");
            selfDriveAssistantView.setActionListener(new NativeSelfDriveAssistantView.ActionListener() {
                @Override
                public void onChangeState(boolean open) {
                    changeHomeSelfDriveAssistant(open);
                }

                @Override
                public void onOpenSettings() {
                    if (getActivity() == null) {
                        return;
                    }
                    // The status is tracked only when one is known, and then the settings page
                    // opens.
                    if (selfDriveAssistantConfig != null && selfDriveAssistantConfig.getStatus() != null) {
                        HomePageTrackUtil.trackAssistantSet(selfDriveAssistantConfig.getStatus());
                    }
                    openHomeSelfDriveAssistantSettings();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtil.dpToPxInt(requireContext(), 170),
                    ScreenUtil.dpToPxInt(requireContext(), 48),
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP
            );
            floatLayer.addView(selfDriveAssistantView, params);
            selfDriveAssistantView.setEligible(false);
        }

        if (securityBallView != null) {
            securityBallView.setContentDescription("安全中心");
            securityBallView.setOnClickListener(v -> onSafetyBallClicked());
            bindSafetyBallSwipe();
            // The ball collapses in a post because the hidden offset uses its measured width.
            securityBallView.post(() -> collapseSafetyBall(false));
            HomePageTrackUtil.trackSafeCenterSwitch();
        }
    }

    private void scheduleSelfDriveAssistantAfterPageDraw() {
        // At most one listener is pending at a time. Once the page is ready, none is registered.
        // Without a pill or a live observer, nothing is scheduled.
        if (selfDriveAssistantView == null || driverHomePageReady || selfDriveAssistantFirstDrawListener != null) {
            return;
        }
        View drawView = getView();
        if (drawView == null || !drawView.getViewTreeObserver().isAlive()) {
            return;
        }
        selfDriveAssistantDrawView = drawView;
        selfDriveAssistantFirstDrawHandled = false;
        // The handled flag ignores later draws. The listener is removed in a post because
        // ViewTreeObserver does not allow removing an OnDrawListener while it dispatches onDraw.
        selfDriveAssistantFirstDrawListener = () -> {
            if (selfDriveAssistantFirstDrawHandled) {
                return;
            }
            selfDriveAssistantFirstDrawHandled = true;
            drawView.post(() -> {
                cancelSelfDriveAssistantFirstDrawListener();
                // After the first draw the page becomes ready only if it is still attached and
                // visible. Then positioning, visibility and the assistant query run together in a
                // post on the float layer.
                if (!isAdded() || !getUserVisibleHint() || !isRealVisible()) {
                    return;
                }
                driverHomePageReady = true;
                if (floatLayer != null) {
                    floatLayer.post(() -> {
                        positionHomeFloatViews();
                        updateHomeFloatVisibility();
                        requestHomeSelfDriveAssistantState();
                    });
                }
            });
        };
        drawView.getViewTreeObserver().addOnDrawListener(selfDriveAssistantFirstDrawListener);
    }

    private void cancelSelfDriveAssistantFirstDrawListener() {
        // Removes the listener from the same observer it was added to, if that observer is still
        // alive, and resets the fields so a new schedule can start.
        if (selfDriveAssistantDrawView != null
                && selfDriveAssistantFirstDrawListener != null
                && selfDriveAssistantDrawView.getViewTreeObserver().isAlive()) {
            selfDriveAssistantDrawView.getViewTreeObserver().removeOnDrawListener(selfDriveAssistantFirstDrawListener);
        }
        selfDriveAssistantDrawView = null;
        selfDriveAssistantFirstDrawListener = null;
        selfDriveAssistantFirstDrawHandled = false;
    }

    private void restoreHomeFloatViewsAfterLayout() {
        // Waits for the next frame so that visibility and positions use the current layout; it
        // does nothing once the fragment is detached.
        View view = getView();
        if (view != null) {
            view.post(() -> {
                if (!isAdded()) {
                    return;
                }
                updateHomeFloatVisibility();
                positionHomeFloatViews();
            });
        }
    }

    private void positionHomeFloatViews() {
        View root = getView();
        View bottomNavigation = mActivity == null ? null : mActivity.findViewById(R.id.bottom_navigation);
        // Needs the bottom navigation laid out with a non-zero height and both float views
        // present; otherwise it returns without change.
        if (root == null || bottomNavigation == null || bottomNavigation.getHeight() == 0) {
            return;
        }
        if (selfDriveAssistantView == null || securityBallView == null) {
            return;
        }

        int[] rootLocation = new int[2];
        int[] bottomLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        bottomNavigation.getLocationInWindow(bottomLocation);

        int assistantBottomGap = ScreenUtil.dpToPxInt(requireContext(), 12);
        int assistantHeight = ScreenUtil.dpToPxInt(requireContext(), 48);
        // The pill's bottom edge sits 12 dp above the bottom navigation, measured in the root's
        // coordinates. For example, at density 3 with the navigation at y=2200 and the root at
        // y=100: 2200-100-36-144 = a top margin of 1920 px.
        int assistantTop = bottomLocation[1] - rootLocation[1] - assistantBottomGap - assistantHeight;
        FrameLayout.LayoutParams assistantParams = (FrameLayout.LayoutParams) selfDriveAssistantView.getLayoutParams();
        assistantParams.topMargin = assistantTop;
        selfDriveAssistantView.setLayoutParams(assistantParams);

        int ballBottomGap = ScreenUtil.dpToPxInt(requireContext(), 17);
        int ballSize = ScreenUtil.dpToPxInt(requireContext(), 56);
        // The ball's base slot sits 17 dp above the navigation. The margin then goes up by a
        // further 16 dp plus the ball's height, or 60 dp before it is measured. At density 3 with
        // the same window positions: 2100-51-168=1881, then 1881-48-180 = 1653 px.
        int ballTop = bottomLocation[1] - rootLocation[1] - ballBottomGap - ballSize;
        FrameLayout.LayoutParams ballParams = (FrameLayout.LayoutParams) securityBallView.getLayoutParams();
        ballParams.gravity = Gravity.START | Gravity.TOP;
        ballParams.topMargin = ballTop
                - ScreenUtil.dpToPxInt(requireContext(), 16)
                - (securityBallView.getHeight() > 0
                ? securityBallView.getHeight()
                : ScreenUtil.dpToPxInt(requireContext(), 60));
        securityBallView.setLayoutParams(ballParams);
    }

    private void requestHomeSelfDriveAssistantState() {
        // A query is sent only when none is in flight, no switch is running, the page is ready and
        // visible on the carpool tab, and the user is logged in. The pending flag is cleared only
        // when a query is actually sent.
        if (selfDriveAssistantStateQueryInFlight
                || selfDriveAssistantSwitchInFlight
                || mDriverViewModel == null
                || !driverHomePageReady
                || !carpoolSelected
                || !isAdded()
                || !getUserVisibleHint()
                || !isRealVisible()
                || !UserManager.isLoggedIn()) {
            return;
        }
        selfDriveAssistantRefreshPending = false;
        selfDriveAssistantStateQueryInFlight = true;
        mDriverViewModel.getHomeSelfDriveAssistantState(getListenBroadcastGray());
    }

    /**
     * Called at the end of every render. It re-queries when a refresh was requested while the
     * previous query was in flight.
     */
    private void requestPendingSelfDriveAssistantState() {
        if (selfDriveAssistantRefreshPending) {
            requestHomeSelfDriveAssistantState();
        }
    }

    private void renderHomeSelfDriveAssistant(HomeSelfDriveAssistantStateEntity entity) {
        // Runs as the state LiveData observer. Clearing the in-flight flag first lets later
        // queries go out again.
        selfDriveAssistantStateQueryInFlight = false;
        selfDriveAssistantAutoBiddingId = entity == null ? null : entity.getAutoBiddingId();
        selfDriveAssistantListenBroadcastId = entity == null ? null : entity.getListenBroadcastId();
        HomeSelfDriveAssistantStateEntity.AutoBiddingConfig config = entity == null ? null : entity.getAutoBiddingConfig();
        // The user's chosen status wins over a stale server status. For example, the user switches
        // on from 4 (desired 3) and a stale response still says 4, so the status becomes 3. A
        // later response of 3 matches, and desired is cleared.
        if (config != null
                && config.getStatus() != null
                && assistantDesiredStatus != null
                && !assistantDesiredStatus.equals(config.getStatus())) {
            config.setStatus(assistantDesiredStatus);
        } else if (assistantDesiredStatus != null
                && config != null
                && assistantDesiredStatus.equals(config.getStatus())) {
            assistantDesiredStatus = null;
        }
        // With no pill, no config or no status, the state is invalid: the pill hides and the
        // desktop window is cleared.
        if (selfDriveAssistantView == null || config == null || config.getStatus() == null) {
            selfDriveAssistantStateValid = false;
            selfDriveAssistantConfig = null;
            updateHomeFloatVisibility();
            syncListenDesktopWindow();
            requestPendingSelfDriveAssistantState();
            return;
        }

        int status = config.getStatus();
        NativeSelfDriveAssistantView.AssistantUiState state;
        // Statuses 1 to 4 map to running or ready in auto-bid (1, 2) or listen (3, 4) mode, and 0
        // maps to default. Any other value is treated as invalid.
        switch (status) {
            case 1:
                state = NativeSelfDriveAssistantView.AssistantUiState.AUTO_BID_RUNNING;
                break;
            case 2:
                state = NativeSelfDriveAssistantView.AssistantUiState.AUTO_BID_READY;
                break;
            case 3:
                state = NativeSelfDriveAssistantView.AssistantUiState.LISTEN_RUNNING;
                break;
            case 4:
                state = NativeSelfDriveAssistantView.AssistantUiState.LISTEN_READY;
                break;
            case 0:
                state = NativeSelfDriveAssistantView.AssistantUiState.DEFAULT;
                break;
            default:
                selfDriveAssistantStateValid = false;
                selfDriveAssistantConfig = null;
                updateHomeFloatVisibility();
                syncListenDesktopWindow();
                requestPendingSelfDriveAssistantState();
                return;
        }

        // A non-default state without an id is treated as invalid, because switching needs the id.
        if (state != NativeSelfDriveAssistantView.AssistantUiState.DEFAULT && config.getId() == null) {
            selfDriveAssistantStateValid = false;
            selfDriveAssistantConfig = null;
            updateHomeFloatVisibility();
            syncListenDesktopWindow();
            requestPendingSelfDriveAssistantState();
            return;
        }
        // Only here does the pill become valid and clickable. updateHomeFloatVisibility then
        // decides whether it is shown.
        selfDriveAssistantStateValid = true;
        selfDriveAssistantConfig = config;
        selfDriveAssistantView.setAssistantUiState(state);
        selfDriveAssistantView.setActionEnabled(true);
        updateHomeFloatVisibility();
        syncListenDesktopWindow();
        requestPendingSelfDriveAssistantState();
    }

    private String getListenBroadcastGray() {
        return isHomeSelfDriveAssistantV4Experiment() ? "1" : "0";
    }

    /**
     * Toggles from the pill. It acts only on statuses 1 to 4 with an id, and it stays in the
     * current mode family. Turning listening (3) off destroys the order queues first. Config and
     * UI change before the request. While a switch is in flight, only the desired status is
     * recorded, and finishAssistantSwitch reconciles it afterwards.
     */
    private void changeHomeSelfDriveAssistant(boolean open) {
        if (selfDriveAssistantView == null || selfDriveAssistantConfig == null) {
            return;
        }
        Integer currentStatus = selfDriveAssistantConfig.getStatus();
        if (currentStatus == null || selfDriveAssistantConfig.getId() == null || currentStatus < 1 || currentStatus > 4) {
            return;
        }
        if (!open && currentStatus == 3) {
            OrderQueueManager.getInstance().destroyAll();
        }
        int nextStatus = nextAssistantStatus(currentStatus, open);
        selfDriveAssistantConfig.setStatus(nextStatus);
        assistantDesiredStatus = nextStatus;
        previewAssistantUi(open);
        if (selfDriveAssistantSwitchInFlight) {
            return;
        }
        dispatchAssistantSwitch(open, currentStatus);
    }

    /**
     * A pill-initiated switch sends the config id. It marks auto-bid for previous statuses 1 and
     * 2, and passes no desktop-window scene, so a failure is not reported to the window.
     */
    private void dispatchAssistantSwitch(boolean open, int previousStatus) {
        HomeSelfDriveAssistantStateEntity.AutoBiddingConfig config = selfDriveAssistantConfig;
        if (config == null || config.getId() == null) {
            return;
        }
        dispatchAssistantSwitch(open, previousStatus, config.getId(), previousStatus == 1 || previousStatus == 2, null);
    }

    /**
     * A listen toggle from the desktop window. It prefers the listen broadcast id and falls back
     * to the config id only in listen mode. The target is always 3 or 4, whatever the current
     * mode. For example, current 1 with a listen id and open=false gives status 4.
     */
    private void changeListenAssistant(boolean open) {
        if (selfDriveAssistantView == null || selfDriveAssistantConfig == null) {
            return;
        }
        Integer currentStatus = selfDriveAssistantConfig.getStatus();
        Long id = selfDriveAssistantListenBroadcastId;
        if (id == null && currentStatus != null && (currentStatus == 3 || currentStatus == 4)) {
            id = selfDriveAssistantConfig.getId();
        }
        if (id == null || currentStatus == null) {
            return;
        }
        if (!open && currentStatus == 3) {
            OrderQueueManager.getInstance().destroyAll();
        }
        int nextStatus = open ? 3 : 4;
        selfDriveAssistantConfig.setStatus(nextStatus);
        assistantDesiredStatus = nextStatus;
        previewAssistantUi(open);
        if (selfDriveAssistantSwitchInFlight) {
            return;
        }
        dispatchAssistantSwitch(open, currentStatus, id, false, ListenOrderDesktopWindow.Row.Scene.HOME_SETTING);
    }

    /**
     * An auto-bid toggle from the desktop window. It prefers the auto-bid id and falls back to the
     * config id only in auto-bid mode. The target is 1 or 2. Unlike the listen path, it does not
     * destroy the order queues.
     */
    private void changeGrabAssistant(boolean open) {
        if (selfDriveAssistantView == null || selfDriveAssistantConfig == null) {
            return;
        }
        Integer currentStatus = selfDriveAssistantConfig.getStatus();
        Long id = selfDriveAssistantAutoBiddingId;
        if (id == null && currentStatus != null && (currentStatus == 1 || currentStatus == 2)) {
            id = selfDriveAssistantConfig.getId();
        }
        if (id == null || currentStatus == null) {
            return;
        }
        selfDriveAssistantConfig.setStatus(open ? 1 : 2);
        assistantDesiredStatus = open ? 1 : 2;
        previewAssistantUi(open);
        if (selfDriveAssistantSwitchInFlight) {
            return;
        }
        dispatchAssistantSwitch(open, currentStatus, id, true, ListenOrderDesktopWindow.Row.Scene.HOME_SETTING);
    }

    /**
     * Marks a switch as in flight and disables the pill until it finishes. The first callback
     * finishes as a failure. The second only opens the settings page. The third tracks the result
     * and finishes as a success when switchOn is 0.
     */
    private void dispatchAssistantSwitch(boolean open, int previousStatus, Long id, boolean autoBid,
                                         @Nullable ListenOrderDesktopWindow.Row.Scene listenWindowScene) {
        if (id == null || selfDriveAssistantView == null) {
            return;
        }
        selfDriveAssistantSwitchInFlight = true;
        selfDriveAssistantView.setActionEnabled(false);
        mDriverViewModel.changeHomeSelfDriveAssistant(
                open,
                id,
                autoBid,
                getListenBroadcastGray(),
                () -> postAssistantSwitch(() -> finishAssistantSwitch(false, open, previousStatus, listenWindowScene)),
                () -> {
                    if (isAdded() && getActivity() != null) {
                        openHomeSelfDriveAssistantSettings();
                    }
                },
                (switchOn, current) -> {
                    HomePageTrackUtil.trackAssistantOpen(open, previousStatus, switchOn, current);
                    if (switchOn == 0) {
                        postAssistantSwitch(() -> finishAssistantSwitch(true, open, previousStatus, listenWindowScene));
                    }
                });
    }

    /**
     * Completion runs through View.post on the UI thread, using the pill if present and otherwise
     * the root view.
     */
    private void postAssistantSwitch(Runnable runnable) {
        if (selfDriveAssistantView != null) {
            selfDriveAssistantView.post(runnable);
        } else if (getView() != null) {
            getView().post(runnable);
        }
    }

    /**
     * Re-enables the pill. On failure while the config still shows the target, it restores the
     * previous status, drops the desired status, reports the failure to the desktop window for its
     * scene, and shows the old UI again. If the user flipped again mid-flight, it dispatches once
     * more. For example, on (4 to 3) is in flight, then off is set (4), the first call succeeds,
     * so off is sent with previous status 3.
     */
    private void finishAssistantSwitch(boolean success, boolean targetOpen, int previousStatus,
                                       @Nullable ListenOrderDesktopWindow.Row.Scene listenWindowScene) {
        selfDriveAssistantSwitchInFlight = false;
        if (selfDriveAssistantView != null) {
            selfDriveAssistantView.setActionEnabled(true);
        }
        if (selfDriveAssistantConfig == null || selfDriveAssistantConfig.getStatus() == null) {
            return;
        }
        boolean currentOpen = selfDriveAssistantConfig.getStatus() == 1 || selfDriveAssistantConfig.getStatus() == 3;
        if (!success && currentOpen == targetOpen) {
            selfDriveAssistantConfig.setStatus(previousStatus);
            assistantDesiredStatus = null;
            if (listenWindowScene != null) {
                ListenOrderDesktopWindow.getInstance().onAssistantSwitchFailed(listenWindowScene);
            }
            previewAssistantUi(previousStatus == 1 || previousStatus == 3);
            syncListenDesktopWindow();
            return;
        }
        if (currentOpen != targetOpen) {
            dispatchAssistantSwitch(currentOpen, oppositeAssistantStatus(selfDriveAssistantConfig.getStatus()));
        }
    }

    /**
     * Keeps the mode family. For example, (2, open) gives 1 and (4, closed) gives 4. Any status
     * outside 1 and 2 maps into 3 or 4.
     */
    private int nextAssistantStatus(int currentStatus, boolean open) {
        if (currentStatus == 1 || currentStatus == 2) {
            return open ? 1 : 2;
        }
        return open ? 3 : 4;
    }

    /**
     * Flips running and ready within a mode. Any status other than 1, 2 or 3, including 4, gives
     * 3.
     */
    private int oppositeAssistantStatus(int status) {
        switch (status) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 4;
            default:
                return 3;
        }
    }

    /**
     * Takes the mode from the already-updated config status and shows running or ready according
     * to open. It also tells the desktop window whether an assistant is running.
     */
    private void previewAssistantUi(boolean open) {
        if (selfDriveAssistantView == null || selfDriveAssistantConfig == null || selfDriveAssistantConfig.getStatus() == null) {
            return;
        }
        int status = selfDriveAssistantConfig.getStatus();
        boolean autoModel = status == 1 || status == 2;
        NativeSelfDriveAssistantView.AssistantUiState nextState;
        if (autoModel) {
            nextState = open
                    ? NativeSelfDriveAssistantView.AssistantUiState.AUTO_BID_RUNNING
                    : NativeSelfDriveAssistantView.AssistantUiState.AUTO_BID_READY;
        } else {
            nextState = open
                    ? NativeSelfDriveAssistantView.AssistantUiState.LISTEN_RUNNING
                    : NativeSelfDriveAssistantView.AssistantUiState.LISTEN_READY;
        }
        selfDriveAssistantView.setAssistantUiState(nextState);
        ListenOrderDesktopWindow.getInstance().setAssistantRunning(open);
    }

    private void syncListenDesktopWindow() {
        // Outside statuses 1 to 4, the window state and callback are cleared.
        Integer status = selfDriveAssistantConfig == null ? null : selfDriveAssistantConfig.getStatus();
        boolean listenModel = status != null && (status == 3 || status == 4);
        boolean autoBidModel = status != null && (status == 1 || status == 2);
        if (!listenModel && !autoBidModel) {
            ListenOrderDesktopWindow.getInstance().setHomeAssistantState(null, null);
            return;
        }
        // Open means running in either mode: status 1 or 3.
        boolean listenOpen = status == 1 || status == 3;
        ListenOrderDesktopWindow window = ListenOrderDesktopWindow.getInstance();
        ListenOrderDesktopWindow.AssistantState state = listenModel
                ? ListenOrderDesktopWindow.AssistantState.listen(listenOpen)
                : ListenOrderDesktopWindow.AssistantState.autoBid(listenOpen);
        // The mode is captured when syncing, so a window toggle uses the listen or grab path that
        // matched the status at that time. Only the HOME_SETTING scene is handled.
        boolean useListenAction = listenModel;
        window.setHomeAssistantState(state, (scene, open) -> {
            if (!isAdded() || scene != ListenOrderDesktopWindow.Row.Scene.HOME_SETTING) {
                return;
            }
            if (useListenAction) {
                changeListenAssistant(open);
            } else {
                changeGrabAssistant(open);
            }
        });
    }

    private void openHomeSelfDriveAssistantSettings() {
        if (!isHomeSelfDriveAssistantV4Experiment()) {
            ThreshPageRouter.INSTANCE.openPage(getActivity(), "belralor://TravelPlanSettingPage", -1,
                    null, 0);
            return;
        }
        // Passes the cached ids. Where one is missing, it falls back to the config id for the
        // current mode. An empty map is passed as null.
        HashMap<String, Object> params = new HashMap<>();
        if (selfDriveAssistantAutoBiddingId != null) {
            params.put("auto_bidding_id", selfDriveAssistantAutoBiddingId);
        }
        if (selfDriveAssistantListenBroadcastId != null) {
            params.put("listen_broadcast_id", selfDriveAssistantListenBroadcastId);
        }
        if (selfDriveAssistantConfig != null
                && selfDriveAssistantConfig.getId() != null
                && selfDriveAssistantConfig.getStatus() != null) {
            if (!params.containsKey("auto_bidding_id")
                    && (selfDriveAssistantConfig.getStatus() == 1 || selfDriveAssistantConfig.getStatus() == 2)) {
                params.put("auto_bidding_id", selfDriveAssistantConfig.getId());
            }
            if (!params.containsKey("listen_broadcast_id")
                    && (selfDriveAssistantConfig.getStatus() == 3 || selfDriveAssistantConfig.getStatus() == 4)) {
                params.put("listen_broadcast_id", selfDriveAssistantConfig.getId());
            }
        }
        ThreshPageRouter.INSTANCE.openPage(getActivity(), "belralor://TravelPlanSmartListenPage",
                -1, params.isEmpty() ? null : params, 0);
    }


    private void bindSafetyBallSwipe() {
        securityBallView.setOnTouchListener((v, event) -> {
            // Returning false on DOWN keeps the click listener working. Only a leftward drag
            // beyond 4 dp moves the ball, clamped to at most 28 dp. At density 3, a delta of -50
            // gives -50 px and -120 gives -84 px. A rightward drag never moves it.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    safetyBallTouchDownX = event.getRawX();
                    safetyBallDragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float delta = event.getRawX() - safetyBallTouchDownX;
                    if (delta < -ScreenUtil.dpToPxInt(requireContext(), 4)) {
                        safetyBallDragging = true;
                        float translation = Math.max(-ScreenUtil.dpToPxInt(requireContext(), 28), Math.min(0f, delta));
                        v.setTranslationX(translation);
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // After a drag, the ball collapses with animation and the event is consumed so
                    // no click fires.
                    if (safetyBallDragging) {
                        collapseSafetyBall(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        });
    }

    private void onSafetyBallClicked() {
        // The first tap only slides the ball into view. The second opens the security center, or
        // the login page when logged out.
        if (!safetyBallExpanded) {
            expandSafetyBall();
            return;
        }
        if (UserManager.isLoggedIn()) {
            // With a current ride, its business type, id and status are passed. Otherwise type
            // "3", a null id and status -1 are passed.
            if (MainShareHelper.getCurrentRideHome() != null) {
                SecurityCenterActivity.start(mActivity,
                        false,
                        false,
                        MainShareHelper.getCurrentRideHome().getBusinessType(),
                        MainShareHelper.getCurrentRideHome().getBusinessId(),
                        MainShareHelper.getCurrentRideHome().getBusinessStatus());
            } else {
                SecurityCenterActivity.start(mActivity,
                        false,
                        false,
                        "3",
                        null,
                        -1);
            }
        } else {
            ActivityJumpUtil.redirectToLoginDefault(mActivity);
        }
        AdTrackUtil.onEvent(mActivity, "ckd_basic_app_d_click_safeCenter");
    }

    private void expandSafetyBall() {
        if (securityBallView == null) {
            return;
        }
        safetyBallExpanded = true;
        // Slides the ball fully into view over 180 ms.
        securityBallView.animate().translationX(0f).setDuration(180).start();
    }

    private void collapseSafetyBall(boolean animate) {
        if (securityBallView == null || getContext() == null) {
            return;
        }
        safetyBallExpanded = false;
        // Hides half the ball's width off the left edge, or 28 dp before it is measured. For
        // example, a width of 168 px gives a translation of -84 px.
        float hiddenOffset = securityBallView.getWidth() > 0
                ? securityBallView.getWidth() / 2f
                : ScreenUtil.dpToPxInt(requireContext(), 28);
        if (animate) {
            securityBallView.animate().translationX(-hiddenOffset).setDuration(180).start();
        } else {
            securityBallView.setTranslationX(-hiddenOffset);
        }
    }

    private void collapseSafetyBallIfExpanded() {
        if (safetyBallExpanded) {
            collapseSafetyBall(true);
        }
    }

    private void updateHomeFloatVisibility() {
        // The ball shows only on the carpool tab without red ban while this view is shown to the
        // user.
        boolean visible = carpoolSelected
                && !redBanShowing
                && isAdded()
                && getUserVisibleHint()
                && getView() != null
                && getView().isShown();
        DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();
        if (securityBallView != null) {
            securityBallView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (selfDriveAssistantView != null) {
            // The pill additionally needs order type 0 or 1 (-1 when the carpool child is
            // missing), a ready page and a valid state.
            int selectedOrderType = carpool == null ? -1 : carpool.getSelectedOrderType();
            boolean assistantVisible = visible
                    && (selectedOrderType == 0
                    || selectedOrderType == 1)
                    && driverHomePageReady
                    && selfDriveAssistantStateValid;
            // Exposure is tracked only when the pill goes from not visible to eligible, checked
            // before setEligible is applied.
            boolean shouldTrackAssistantExposure = assistantVisible && selfDriveAssistantView.getVisibility() != View.VISIBLE;
            selfDriveAssistantView.setEligible(assistantVisible);
            if (shouldTrackAssistantExposure && selfDriveAssistantConfig != null) {
                HomePageTrackUtil.trackAssistantSwitch(selfDriveAssistantConfig.getStatus());
            }
        }
    }

    // =======================================================================
    // 吸顶订单 Tab 与对外接口
    // =======================================================================

    @Nullable
    public DriverHomeOrderHeaderView getOrderHeaderAdsorb() {
        return orderTabsAdsorb;
    }

    @Nullable
    public DriverHomeTopTabView getTopTabView() {
        return topTabView;
    }

    /**
     * Applies the sticky header's visibility, offset, size, selected tab, pinning and filter. Off
     * the carpool tab or when not visible, it hides the header. Each setter runs only when its
     * input changed or the header just became visible. Unpinned headers pass touches through to
     * the list below.
     */
    public void updateOrderTabsAdsorb(boolean visible, int translationY, int height, int selectedTab, boolean adsorbPinned, boolean showDefaultFilter) {
        if (orderTabsAdsorb == null) {
            return;
        }
        if (!carpoolSelected || !visible) {
            hideOrderTabsAdsorb();
            return;
        }
        // Tab 2 is the one given an explicit height; other tabs wrap their content. lostAdsorbTab
        // marks a move away from tab 2.
        boolean adsorbTab = selectedTab == 2;
        boolean wasVisible = lastAdsorbVisible && orderTabsAdsorb.getVisibility() == View.VISIBLE;
        boolean tabChanged = lastAdsorbSelectedTab != selectedTab;
        boolean lostAdsorbTab = tabChanged && !adsorbTab && lastAdsorbSelectedTab == 2;

        if (!wasVisible || tabChanged) {
            orderTabsAdsorb.setSelectedTab(selectedTab);
        }
        if (!wasVisible || tabChanged || lostAdsorbTab) {
            orderTabsAdsorb.setAdsorbTabOnly(adsorbTab);
        }
        if (!wasVisible || tabChanged || lastAdsorbStickUsualFilter != showDefaultFilter || lostAdsorbTab) {
            orderTabsAdsorb.setStickUsualFilter(adsorbTab && showDefaultFilter);
        }
        if (!wasVisible || lastAdsorbPinned != adsorbPinned) {
            orderTabsAdsorb.setAdsorbPassThroughTouch(!adsorbPinned);
        }

        boolean sizeChanged = false;
        int targetHeight = 0;
        ViewGroup.LayoutParams adsorbLp = orderTabsAdsorb.getLayoutParams();
        if (adsorbLp != null) {
            // For tab 2, a non-positive height falls back to the last known height. For example,
            // height 0 with a cached 240 gives a target of 240. Other tabs use 0 and switch back
            // to wrap content.
            targetHeight = adsorbTab
                    ? (height > 0 ? height : lastAdsorbHeight)
                    : 0;
            if (adsorbTab) {
                if (targetHeight > 0 && adsorbLp.height != targetHeight) {
                    adsorbLp.height = targetHeight;
                    orderTabsAdsorb.setLayoutParams(adsorbLp);
                    orderTabsAdsorb.layoutToHeight(targetHeight);
                    sizeChanged = true;
                }
                if (targetHeight > 0) {
                    lastAdsorbHeight = targetHeight;
                }
            } else {
                // Leaving tab 2 forgets its height. Then, after layout, the measured header height
                // of the new tab is cached.
                if (lostAdsorbTab) {
                    lastAdsorbHeight = 0;
                }
                if (adsorbLp.height != ViewGroup.LayoutParams.WRAP_CONTENT || lostAdsorbTab || tabChanged || !wasVisible) {
                    if (adsorbLp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        adsorbLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        orderTabsAdsorb.setLayoutParams(adsorbLp);
                    } else {
                        orderTabsAdsorb.requestLayout();
                    }
                    sizeChanged = true;
                }
            }
        }

        if (lastAdsorbTranslationY != translationY) {
            orderTabsAdsorb.setTranslationY(translationY);
        }
        // The first show and any size or tab change make the chips lay out their content.
        if (!wasVisible) {
            orderTabsAdsorb.setVisibility(View.VISIBLE);
            orderTabsAdsorb.ensureChipsContentLaidOut();
        } else if (sizeChanged || tabChanged || lostAdsorbTab) {
            orderTabsAdsorb.ensureChipsContentLaidOut();
        }
        if (!adsorbTab && orderTabsAdsorb.getHeight() > 0) {
            lastAdsorbHeight = orderTabsAdsorb.getHeight();
        }
        if (!wasVisible || lastAdsorbPinned != adsorbPinned) {
            updateFloatActionsVisibility();
        }
        // Records the inputs just applied, for the next call's change checks.
        lastAdsorbVisible = true;
        lastAdsorbTranslationY = translationY;
        if (targetHeight > 0) {
            lastAdsorbHeight = targetHeight;
        }
        lastAdsorbSelectedTab = selectedTab;
        lastAdsorbPinned = adsorbPinned;
        lastAdsorbStickUsualFilter = showDefaultFilter;
    }

    public void hideOrderTabsAdsorb() {
        // Resets the caches so the next update treats the header as newly shown. The selected tab
        // and height are kept. The float buttons are re-evaluated only when the header was visible
        // before.
        boolean wasVisible = lastAdsorbVisible || (orderTabsAdsorb != null && orderTabsAdsorb.getVisibility() == View.VISIBLE);
        lastAdsorbVisible = false;
        lastAdsorbTranslationY = Integer.MIN_VALUE;
        lastAdsorbPinned = false;
        lastAdsorbStickUsualFilter = false;
        if (orderTabsAdsorb != null) {
            orderTabsAdsorb.setVisibility(View.GONE);
        }
        if (wasVisible) {
            updateFloatActionsVisibility();
        }
    }

    public void setOrderTabsAdsorbSelected(int selectedTab) {
        // Only a visible header is updated; a hidden one picks up the tab on its next update.
        if (orderTabsAdsorb == null || orderTabsAdsorb.getVisibility() != View.VISIBLE) {
            return;
        }
        orderTabsAdsorb.setSelectedTab(selectedTab);
    }

    /**
     * Lets the carpool child push a score result through the same path as the LiveData observer.
     */
    public void onDriverYellowStatusUpdated(@Nullable DriverYellowStatusResult result) {
        applyDriverScoreResult(result);
    }

    // =======================================================================
    // 定位
    // =======================================================================

    private void showDriverOpenLocationDialog() {
        // Shown at most once per fragment instance, because permissionsUtils is set before the
        // dialog opens. It needs the carpool child, a missing location permission and no visible
        // splash.
        boolean missingLocationPermission = !PermissionHelper.hasAllPermissions(PermissionRequestTask.LOCATION_PERMISSIONS, getActivity());
        if (findCarpoolFragment() != null && permissionsUtils == null && missingLocationPermission
                && !SplashAdFragment.splashVisible) {
            permissionsUtils = new PhonePermissionHelper();
            DriverOpenLocationDialog dialog = new DriverOpenLocationDialog();
            dialog.show(getParentFragmentManager(), "DriverOpenLocationDialog");
            // Both confirm and cancel lead to the system location permission request.
            dialog.setCallback(new DriverOpenLocationDialog.OnConfirmListener() {
                @Override
                public void callBack() {
                    dialog.dismiss();
                    if (permissionsUtils != null) {
                        permissionsUtils.requestLocationPermissions(getActivity());
                    }
                }
            });
            dialog.setOnCancelListener(new BottomDialog.CancelListener() {
                @Override
                public void onCancel() {
                    if (permissionsUtils != null) {
                        permissionsUtils.requestLocationPermissions(getActivity());
                    }
                }
            });
        }
    }

    /**
     * Sticky, so an event posted before registration is still delivered. The listener removes
     * itself after the first update.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshLocation event) {
        LocationManager.getInstance().requestLocation(new LocationUpdateListener() {
            @Override
            public void updateLocation(@Nullable DDLocation ddLocation) {
                if (!isGetLocation) {
                    isGetLocation = true;
                    DriverCarpoolHomeV2Fragment frag = findCarpoolFragment();
                    if (frag != null) {
                        frag.requestRecommendData();
                    }
                }
                LocationManager.getInstance().removeLocationCallback(this);
            }
        });
    }

    // =======================================================================
    // 任务系统
    // =======================================================================

    private void startTaskIfNeeded() {
        if (SplashAdFragment.splashVisible) {
            return;
        }
        // The location's city is the base. A non-zero index city overrides it. The method returns
        // when neither source yields a city.
        int cityId = 0;
        boolean isDBIndexCreate = mIndexViewModel != null && mIndexViewModel.getLocalCityId() != null;

        DDLocation ddLocation = LocationManager.getInstance().getCurrentLocation();
        if (ddLocation != null) {
            cityId = LocationManager.getCityIdByName(ddLocation.getCityName());
        }

        if (!isDBIndexCreate && cityId == 0) {
            return;
        }

        int cityIdReal = cityId;
        if (mIndexViewModel != null) {
            Integer indexCityId = mIndexViewModel.getLocalCityId();
            if (indexCityId != null && indexCityId != 0) {
                cityIdReal = indexCityId;
            }
        }

        FragmentTaskBuilder taskBuilder = null;
        DriverCarpoolHomeV2Fragment carpool = findCarpoolFragment();

        // Tasks run only on the carpool tab with the child present. The first run starts the full
        // chain. Later runs start only the weekly card ad and container view tasks, and only when
        // the city changed. For example, city 10 starts the full chain; 10 again does nothing; 20
        // starts the short chain.
        if (carpoolSelected && carpool != null
                && (!hasDHomePageTabTaskAdded || !Integer.valueOf(cityIdReal).equals(dHomePagerAdCityId))) {
            ContainerViewTask containerViewTask = new ContainerViewTask();
            containerViewTask.setContainerView(fl_driver_home_v2_root);
            if (!hasDHomePageTabTaskAdded) {
                hasDHomePageTabTaskAdded = true;
                taskBuilder = ProviderFactory.forFragment(carpool)
                        .addTask(new DYellowWarningDialogTask())
                        .addTask(new NotificationDialogTask())
                        .addTask(new DriverRejectedTask())
                        .addTask(new DGuideVideoTask())
                        .addTask(new DWeeklyCardAdTask())
                        .addTask(containerViewTask)
                        .addTask(new UnreachableMoneyTask())
                        .addTask(new NpsSurveyTask())
                        .addTask(new CouponTipTask())
                        .addTask(new EcoModeGuideTask())
                        .addTask(new NightSafetyTask());

            } else {
                taskBuilder = ProviderFactory.forFragment(carpool)
                        .addTask(new DWeeklyCardAdTask())
                        .addTask(containerViewTask);
            }
            dHomePagerAdCityId = cityIdReal;
        }
        if (taskBuilder != null) {
            taskBuilder.startTasks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionChangeEvent event) {
        // Code 0 resets both task flags, so the full home chain runs again and the next car
        // service launch clears its cache.
        if (event.code == 0) {
            hasDHomePageTabTaskAdded = false;
            hasDServiceTaskAdded = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        hasDHomePageTabTaskAdded = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterForegroundEvent event) {
        if (event != null && isDriverHomePageVisible()) {
            requestDriverScoreOnHomeEnter();
        }
    }

    /**
     * Clears the car service cache on the first launch or after a city change. Without an index
     * city, cityId stays 0 and the cache flag is not set. A config switch value of 1 opens the web
     * page instead of the native activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartDriverCarServiceEvent event) {
        boolean shouldClearCache = false;
        int cityId = 0;
        if (mIndexViewModel != null && mIndexViewModel.getLocalCityId() != null) {
            cityId = mIndexViewModel.getLocalCityId();
            if (!hasDServiceTaskAdded || dServiceAdCityId == null || !dServiceAdCityId.equals(cityId)) {
                hasDServiceTaskAdded = true;
                shouldClearCache = true;
                dServiceAdCityId = cityId;
            }
        }
        if (ConfigDynamic.getInstance().getConfigm().getCarLifeSwitch() == 1) {
            WebviewActivity.openUrl(mActivity, "https://web.carlife.example/web-car-life/?source=driverServe");
        } else {
            HomeDriverCarServiceActivity.start(mActivity, shouldClearCache, cityId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SplashDismissEvent event) {
        if (event == null) {
            return;
        }

        final int type = event.getType();
        // Type 1 defers the tasks to the next logged-in onResume. Type 2 starts them now and tells
        // the carpool child to update inspection and show the recommended ride dialog. Other types
        // are ignored.
        if (type == 1) {
            isStartTask = true;
        } else if (type == 2) {
            startTaskIfNeeded();
            DriverCarpoolHomeV2Fragment frag = findCarpoolFragment();
            if (frag != null) {
                frag.updateVehicleInspectionAfterSplashDismiss();
                frag.showRecommendRideDialog();
            }
        }
    }

    // =======================================================================
    // 埋点
    // =======================================================================

    private void track_ckd_home_nearIntercityInsideRoute_nearRouteLabel_click(int orderType) {
        HashMap<String, Object> params = new HashMap<>();
        // The selected order type is sent unchanged as is_intercity_ride.
        params.put("is_intercity_ride", orderType);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_home_nearIntercityInsideRoute_nearRouteLabel_click", params);
    }

    private void track_ddcx_driver_home_page_main_tab_ck(boolean carpool) {
        HashMap<String, Object> params = new HashMap<>();
        // Tab index 0 means carpool and 1 means service.
        params.put("tab_index", carpool ? 0 : 1);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_main_tab_ck", params);
    }

    private void track_ddcx_driver_home_page_refresh_btn_ck() {
        HashMap<String, Object> params = new HashMap<>();
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_refresh_btn_ck", params);
    }

    private void track_ddcx_driver_home_page_swipe_up_ck() {
        HashMap<String, Object> params = new HashMap<>();
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_swipe_up_ck", params);
    }

}
