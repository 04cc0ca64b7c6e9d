/*
 * Runs the driver home screen. It builds a collapsing header with location, weather, traffic
 * limits and a credit score, and embeds DriverHomePageNewFragment as the child in fl_driver_info.
 * A float layer on top holds a week-card coupon view, a self-drive assistant view and a safety
 * ball docked at the screen edge. Data comes in through LiveData from the fragment-scoped
 * HomeDriverViewModel and from activity-shared view models, and through EventBus events that are
 * subscribed for the fragment's whole life. The startup TaskChain runs in full once, and again
 * after a login or connection reset; a city change runs a shorter chain. Assistant state is
 * requested only after the page's first draw sets floatLayerShown, and the requesting, updating
 * and pending flags keep requests and toggles from overlapping.
 */
package com.belralor.booking.newdriverhome.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.tortelix.task.TaskChain;
import com.tortelix.task.TaskChains;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.PageRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.common.util.LoginUtil;
import com.belralor.booking.common.util.StringUtils;
import app.device2.ImageLoader;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.dialog.DriverOpenLocationDialog;
import com.belralor.booking.driver.entity.DriverWeatherInfo;
import com.belralor.booking.driver.event.LoginEvent;
import com.belralor.booking.driver.event.RefreshLocation;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.driver.widget.NativeSelfDriveAssistantView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.activity.HomeDriverCarServiceActivity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.task.driver.DBannerTask;
import com.belralor.booking.home.controller.task.driver.DDialogTask;
import com.belralor.booking.home.controller.task.driver.DFinishTask;
import com.belralor.booking.home.controller.task.driver.DFloatCouponTask;
import com.belralor.booking.home.controller.task.driver.DGuideVideoTask;
import com.belralor.booking.home.controller.task.driver.DLaunchCheckTask;
import com.belralor.booking.home.controller.task.driver.DNoticeTask;
import com.belralor.booking.home.controller.task.driver.DPopupTask;
import com.belralor.booking.home.controller.task.driver.DWeeklyCardAdTask;
import com.belralor.booking.home.entity.HomeSelfDriveAssistantStateEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.fragment.HomeDriverViewModel;
import com.belralor.booking.home.fragment.SplashAdFragment;
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.home.widget.ImageDragView;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.activity.UserinfoCreditScoreActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.CreditPointChangeEntity;
import com.belralor.booking.me.entity.GetCreditScoreEntity;
import com.belralor.booking.newdriverhome.widget.HomeWeekCardFloatView;
import com.belralor.booking.newhome.driver.viewmodel.MainShareDriverViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.notification.event.SplashDismissEvent;
import com.belralor.booking.notification.event.StartDriverCarServiceEvent;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.util.DiDaGeoCoder;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CreditLevelUtil;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.util.trackUtils.HomePageTrackUtil;
import com.belralor.booking.util.DateUtil;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.ScrollTitleView;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import broadcast.ListenOrderManager;

import callback.DriverHomeRefreshListener;

import driverhome.DriverHomePage;

import homeside.HomeSideHelper;
import homeside.SidebarHost;

import init.DInitTask;
import init.PermissionGroups;

import locate.LocationPermissionRequester;

import location.LocationListener;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permission.PermissionUtil;

import storage2.UserPrefs;

import refresh.HomeRefreshViewController;

import accessibility.AccessibilityHook;

import app.util2.StatusBarUtil;

/**
 * 司机端首页容器。
 */
public class MainDriverNewFragment extends BaseDriverFragment implements ScrollTitleView.OnTitleListener, MapSelectPointFragment.OnMapPointListener {

    /**
     * Type code passed to both the assistant state request and the assistant change request.
     */
    public static final String ASSISTANT_TYPE = "1";
    /**
     * Extra top space in dp, added below the status bar height in onViewCreated.
     */
    public static final int TOP_OFFSET_DP = 24;
    /**
     * Gates pull-to-refresh of the child page and the task chain in startTaskIfNeeded;
     * onTitleSelected sets it to true again for tab 0.
     */
    public boolean driverHomeReady = true;
    public HomeDriverViewModel homeDriverViewModel;
    public IndexViewModel indexViewModel;
    public MainShareMapViewModel mainShareMapViewModel;
    public boolean tabSelectable = true;
    public boolean tabLoading = false;
    /**
     * Copy of the city id from IndexViewModel's LiveData; setCityId also pushes it into
     * homeDriverViewModel.cityId.
     */
    public Integer cityId;
    /**
     * The last city id used to open the car service page; compared with the current one to decide
     * the isNew flag.
     */
    public Integer lastCarServiceId;
    /**
     * Cleared by a ConnectionChangeEvent with code 0, so the next car service event counts as new
     * again.
     */
    public boolean carServiceTriggered;
    /**
     * The city the most recent task chain was built for; a different current city triggers the
     * short chain.
     */
    public Integer lastTaskCityId;
    /**
     * False until the full startup chain has been built; LoginEvent and ConnectionChangeEvent code
     * 0 reset it so the full chain runs again.
     */
    public boolean taskStarted;
    /**
     * First entry of the latest coupon list, or null when the list is null or empty; the week card
     * and the pay dialog both read it.
     */
    public CashCouponAdContent cashCouponAd;
    /**
     * Last computed state from updateHomeWeekCouponState; it only changes on a transition.
     */
    public boolean homeWeekCouponShown;
    public NativeSelfDriveAssistantView selfDriveAssistantView;
    /**
     * The view whose ViewTreeObserver holds firstDrawListener, kept so the listener can be removed
     * from the same observer.
     */
    public View firstDrawView;
    public ViewTreeObserver.OnDrawListener firstDrawListener;
    /**
     * Stops repeated draw callbacks from posting onFirstDraw's work more than once per
     * registration.
     */
    public boolean firstDrawHandled;
    /**
     * Pending collapse of the week card; it is removed before a new one is posted so only one
     * timer is active.
     */
    public Runnable hideWeekCardRunnable;
    /**
     * True only after renderHomeSelfDriveAssistant accepted a response with a known status, and
     * with an id for any status other than 0; it is required for eligibility.
     */
    public boolean assistantConfigValid;
    /**
     * Set while a state request is in flight; renderHomeSelfDriveAssistant clears it.
     */
    public boolean assistantRequesting;
    /**
     * Set while a toggle request is in flight; it blocks both new state requests and further
     * toggles.
     */
    public boolean assistantUpdating;
    /**
     * Marks that a state refresh was wanted while a request could not start;
     * requestPendingSelfDriveAssistantState retries it after each render.
     */
    public boolean assistantStatePending;
    /**
     * Set only after the first draw while the page is visible; cleared when the page becomes
     * invisible.
     */
    public boolean floatLayerShown;
    /**
     * Config from the last accepted state response; null when the response was rejected.
     */
    public HomeSelfDriveAssistantStateEntity.AutoBiddingConfig autoBiddingConfig;
    public Long autoBiddingId;
    public Long listenBroadcastId;
    /**
     * Whether the safety ball is fully shown; when false, the first tap only expands it.
     */
    public boolean safetyBallExpanded;
    /**
     * Set once a leftward move of more than 4dp is seen, so ACTION_UP collapses the ball instead
     * of letting the click fire.
     */
    public boolean safetyBallDragged;
    /**
     * Raw X of the last ACTION_DOWN on the safety ball, used to measure how far the finger moved.
     */
    public float touchDownX;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.cl_ConstraintLayout)
    ConstraintLayout cl_ConstraintLayout;
    @BindView(R.id.clAddressFloat)
    ConstraintLayout clAddressFloat;
    @BindView(R.id.cstCredit)
    ConstraintLayout cstCredit;
    @BindView(R.id.cstCreditScore)
    ConstraintLayout cstCreditScore;
    @BindView(R.id.driverHomeFloatLayer)
    FrameLayout driverHomeFloatLayer;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Child page that does most of the home work; this container forwards refreshes, tab changes,
     * start points and results to it.
     */
    public DriverHomePageNewFragment driverHomePageFragment;
    @BindView(R.id.fl_driver_info)
    DragFrameLayout fragmentLayout;
    @BindView(R.id.iv_driver_config)
    ImageView iv_driver_config;
    @BindView(R.id.ivDriverSecurityCenter)
    ImageDragView ivDriverSecurityCenter;
    @BindView(R.id.ivDriverSecurityCenterV10)
    ImageView ivDriverSecurityCenterV10;
    @BindView(R.id.ivDriverTopAtmosphere)
    IndexImageView ivDriverTopAtmosphere;
    @BindView(R.id.ivDriverWeather)
    ImageView ivDriverWeather;
    @BindView(R.id.iv_home_page_address_header_bg)
    ImageView iv_home_page_address_header_bg;
    @BindView(R.id.llAll)
    DragViewLayout llAll;
    @BindView(R.id.llDriverLimit)
    ViewGroup llDriverLimit;
    @BindView(R.id.llDriverWeather)
    ViewGroup llDriverWeather;
    @BindView(R.id.llDriverWeatherLimit)
    ViewGroup llDriverWeatherLimit;
    @BindView(R.id.llLocation)
    ViewGroup llLocation;
    @BindView(R.id.rl_driver_config)
    ConstraintLayout rl_driver_config;
    @BindView(R.id.rl_main_title_inner_container)
    ViewGroup rl_main_title_inner_container;
    @BindView(R.id.swipeRefreshPlus)
    SwipeRefreshPlus swipeRefreshPlus;

    @BindView(R.id.tvCreditScore)
    TextView tvCreditScore;
    @BindView(R.id.tvCreditScoreNum)
    TextView tvCreditScoreNum;
    @BindView(R.id.tvDriverIsLimit)
    TextView tvDriverIsLimit;
    @BindView(R.id.tvDriverLimitNum1)
    TextView tvDriverLimitNum1;
    @BindView(R.id.tvDriverLimitNum2)
    TextView tvDriverLimitNum2;
    @BindView(R.id.tvDriverLocation)
    TextView tvDriverLocation;
    @BindView(R.id.tvDriverLocationIcon)
    ImageView tvDriverLocationIcon;
    @BindView(R.id.tvDriverWeather)
    TextView tvDriverWeather;
    @BindView(R.id.tvWeatherUnit)
    TextView tvWeatherUnit;
    @BindView(R.id.tvWeekChange)
    TextView tvWeekChange;
    @BindView(R.id.tvWelcomeWord)
    TextView tvWelcomeWord;
    /**
     * Status bar height in px, added to topOffset for the header margin and the address float
     * padding.
     */
    public int statusBarHeight;
    public int topOffset;
    /**
     * Pull-down reloads the child page only while driverHomeReady, and always reloads the config
     * ad and colour; pulling up does nothing.
     */
    public SwipeRefreshPlus.OnRefreshListener refreshListener = new SwipeRefreshPlus.OnRefreshListener() {
        @Override
        public void onPullDownToRefresh() {
            if (driverHomeReady && driverHomePageFragment != null) {
                driverHomePageFragment.refreshData(false);
            }
            homeDriverViewModel.getConfigAd();
            homeDriverViewModel.getConfigColor();
        }

        @Override
        public void onPullUpToRefresh() {
        }
    };
    /**
     * Both outcomes stop the refresh spinner; the type, url and title arguments are not used.
     */
    public DriverHomeRefreshListener driverHomeCallback = new DriverHomeRefreshListener() {
        @Override
        public void onRefreshComplete(int type, String url, String title) {
            swipeRefreshPlus.stopRefresh();
        }

        @Override
        public void onRefreshFailed(int type) {
            swipeRefreshPlus.stopRefresh();
        }
    };
    /**
     * Becomes non-null when the location dialog is first shown and is not cleared in this class,
     * so the dialog appears at most once per fragment instance.
     */
    public LocationPermissionRequester locationDialogHandler = null;
    /**
     * Makes sure that only the first location update after a RefreshLocation event reloads the
     * weather and resumes the child.
     */
    public boolean locationUpdated = false;

    public static MainDriverNewFragment newInstance() {
        MainDriverNewFragment fragment = new MainDriverNewFragment();
        return fragment;
    }

    @Override
    public void setRedPoint(NewDriverHomeEntity result) {
        if (!isAdded() || result == null) {
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to every child fragment, so results for requests made by children
        // reach them.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onTitleScrollStart() {
    }

    @Override
    public void onTitleScrollEnd() {
    }

    @Override
    public boolean isNowAdded() {
        return isAdded();
    }

    @Override
    public void onTitleSelected(int tabIndex, AdEntityVO config) {
        // Only index 0 switches content; every index still reaches onTabSelected.
        if (0 == tabIndex) {
            switchChildFragment(driverHomePageFragment, R.id.fl_driver_info, R.anim.alpha_in, R.anim.alpha_out);
            driverHomeReady = true;
            // Stores 0 under SP_DRIVER_SERVICE_TAG when the driver tab is chosen.
            UserPrefs.getInstance().putInt("SP_DRIVER_SERVICE_TAG", 0);
            HomePageTrackUtil.trackDriverTabSelected();
        }
        onTabSelected();
    }

    @Override
    public void jumpMapSelectPointPage() {
        if (driverHomePageFragment != null) {
            driverHomePageFragment.openMapSelect(true);
        }
    }

    @Override
    public void onPointSelected(MapPointEntity entity) {
        if (driverHomePageFragment != null) {
            driverHomePageFragment.setStartPoint(entity);
        }
    }

    @Override
    public void onHandMovement(int handMovement) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hook is installed only when the dynamic config flag equals 1.
        if (ConfigDynamic.getInstance().getConfigm().getanti_accessibilityEnable() == 1) {
            Logger.info("open hook accessibility");
            AccessibilityHook.install();
        }
        // Registration lasts from onCreate to onDestroy, longer than the view, so handlers can run
        // while no view exists and must check view-bound fields for null.
        EventBusHelper.register(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_new_driver_home_optimize, container, false);
        // Views must be bound before the steps below touch them.
        ButterKnife.bind(this, view);
        // View models and observers are set up before the child fragment, so city and config
        // emissions have a target.
        initViewModels();
        initDriverHomeFragment();
        llAll.setDragTarget(ivDriverSecurityCenter);
        // Both float views must exist before positionHomeFloatViews runs, because it returns early
        // when the assistant view is null.
        addWeekCardView();
        addSelfDriveAssistantView();
        // Posted so positioning runs after layout, once window coordinates are valid.
        driverHomeFloatLayer.post(() -> positionHomeFloatViews());
        updateWelcomeWord();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Removes the draw listener from the old view tree and detaches the child's scroll
        // callback, so neither calls into this torn-down view.
        cancelSelfDriveAssistantFirstDrawListener();
        if (driverHomePageFragment != null) {
            driverHomePageFragment.setScrollRunnable(null);
        }
        // Nulled so addSelfDriveAssistantView builds a new view for the next view hierarchy; its
        // null guard would otherwise skip it.
        selfDriveAssistantView = null;
        super.onDestroyView();
    }

    /**
     * Marks a refresh as pending so a request blocked now is retried after the next render, and
     * waits for a draw if the float layer has not been shown yet.
     */
    public void onDriverHomeTabPageVisible() {
        assistantStatePending = true;
        scheduleSelfDriveAssistantAfterPageDraw();
        requestHomeSelfDriveAssistantState();
    }

    /**
     * Sticky, so a RefreshLocation posted before registration is still delivered. The listener
     * removes itself after the first update it gets, whether or not that update did any work.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshLocation event) {
        LocationManager.getInstance().addListener(new LocationListener() {
            @Override
            public void updateLocation(@Nullable DDLocation location) {
                if (!locationUpdated) {
                    locationUpdated = true;
                    if (indexViewModel != null) {
                        indexViewModel.requestWeather();
                    }
                    if (driverHomePageFragment != null) {
                        driverHomePageFragment.onResume();
                    }
                }
                LocationManager.getInstance().removeListener(this);
            }
        });
    }

    @Override
    public void onPause() {
        // Hides the assistant while paused; onResume works its eligibility out again.
        if (selfDriveAssistantView != null) {
            selfDriveAssistantView.setEligible(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSelfDriveAssistantEligibility();
        requestHomeSelfDriveAssistantState();
        if (UserManager.isLoggedIn()) {
            // Starts the task deferred by a SplashDismissEvent of type 1, then clears the flag so
            // it runs only once.
            if (pendingStartTask) {
                startTaskIfNeeded();
                pendingStartTask = false;
            }
            // All the header data below reloads only for a logged-in user.
            indexViewModel.requestWeather();
            refreshLocation();
            homeDriverViewModel.getConfigAd();
            homeDriverViewModel.getConfigColor();
            homeDriverViewModel.getCreditPointPageInfo();
            updateWelcomeWord();
            showDriverOpenLocationDialog();
            AdTrackUtil.onEvent(mActivity, "ckd_service_sfc_driver_enterpage_main");
            ChannelHelper.getInstance().reportEvent("T_ckd_service_sfc_driver_enterpage_main", null);
            AdTrackUtil.onEvent(mActivity, "T_ckd_service_sfc_driver_enterpage_main");
        }
    }

    public void onTabSelected() {
        startTaskIfNeeded();
        updateHomeWeekCouponState();
    }

    @OnClick({R.id.cstCredit, R.id.ivDriverSecurityCenterV10})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cstCredit) {
            UserinfoCreditScoreActivity.start(mActivity);
            AdTrackUtil.onEvent(mActivity, "ddcx_driver_home_page_score_ck");
        } else if (viewId == R.id.ivDriverSecurityCenterV10) {
            if (!safetyBallExpanded) {
                expandSafetyBall();
                return;
            }
            if (UserManager.isLoggedIn()) {
                if (HomeSideHelper.getCurrentBusiness() != null) {
                    SecurityCenterActivity.start(mActivity, false, false, HomeSideHelper.getCurrentBusiness().getBusinessType(), HomeSideHelper.getCurrentBusiness().getBusinessId(), HomeSideHelper.getCurrentBusiness().getBusinessStatus());
                } else {
                    // Default arguments used when HomeSideHelper has no current business.
                    SecurityCenterActivity.start(mActivity, false, false, "3", null, -1);
                }
            } else {
                LoginUtil.toLogin(mActivity);
            }
            AdTrackUtil.onEvent(mActivity, "ckd_basic_app_d_click_safeCenter");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showCreditCard();
        statusBarHeight = StatusBarUtil.getStatusBarHeight(mActivity);
        topOffset = DensityUtil.dp2px(mActivity, TOP_OFFSET_DP);
        swipeRefreshPlus.setScrollMode(2);
        HomeRefreshViewController refreshView = new HomeRefreshViewController(mActivity, swipeRefreshPlus);
        swipeRefreshPlus.setRefreshViewController(refreshView);
        swipeRefreshPlus.setOnRefreshListener(refreshListener);
        if (driverHomePageFragment != null) {
            driverHomePageFragment.setRefreshCallback(driverHomeCallback);
        }
        //设置状态栏
        ((ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams()).topMargin = statusBarHeight + topOffset;
        clAddressFloat.setPadding(clAddressFloat.getPaddingLeft(), statusBarHeight + topOffset, clAddressFloat.getPaddingRight(),
                clAddressFloat.getPaddingBottom());
        // At density 3 scrollHeight is 324px and scrollDistance is 210px; the header fade starts
        // after 108dp of collapse and finishes 70dp later.
        int scrollHeight = DensityUtil.dp2px(DiDaApplicationLike.context, 108);
        int scrollDistance = DensityUtil.dp2px(DiDaApplicationLike.context, 70);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public boolean isHide = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Any scroll away from the top tucks an expanded safety ball back to the edge.
                if (verticalOffset != 0 && safetyBallExpanded) {
                    collapseSafetyBall(true);
                }
                // Alpha falls from 1 to 0 as the collapse goes from scrollHeight to scrollHeight +
                // scrollDistance. At density 3 an offset of -429 gives 1 - 105/210 = 0.5, and an
                // offset of 0 gives a value above 1, which is clamped to 1.
                float alpha = 1 - (Math.abs(verticalOffset) - scrollHeight) * 1.0f / scrollDistance;
                if (alpha >= 0 && alpha <= 1) {
                    rl_main_title_inner_container.setAlpha(alpha);
                } else if (alpha > 1) {
                    rl_main_title_inner_container.setAlpha(1);
                } else if (alpha < 0) {
                    rl_main_title_inner_container.setAlpha(0);
                }
                // isHide remembers the last state, so the header background's visibility changes
                // only when the offset crosses scrollHeight.
                if (Math.abs(verticalOffset) - scrollHeight < 0) {
                    if (isHide) {
                        isHide = false;
                        iv_home_page_address_header_bg.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!isHide) {
                        isHide = true;
                        iv_home_page_address_header_bg.setVisibility(View.GONE);
                    }
                }
            }
        });
        if (mActivity != null) {
            // Initial placement 350dp down on the start edge, collapsed without animation;
            // positionHomeFloatViews later moves it above the week card.
            FrameLayout.LayoutParams safetyLp = (FrameLayout.LayoutParams) ivDriverSecurityCenterV10.getLayoutParams();
            safetyLp.topMargin = DensityUtil.dp2px(mActivity, 350);
            safetyLp.gravity = Gravity.START;
            ivDriverSecurityCenterV10.setLayoutParams(safetyLp);
            collapseSafetyBall(false);
            bindSafetyBallSwipe();
        }
        HomePageTrackUtil.trackDriverHomeShow();
        scheduleSelfDriveAssistantAfterPageDraw();
    }

    /**
     * All observers end with the view. homeDriverViewModel is scoped to this fragment,
     * while the index and map models are shared with the activity.
     */
    @SuppressLint("FragmentLiveDataObserve")
    public final void initViewModels() {
        // IndexViewModel and MainShareMapViewModel are scoped to the activity, so other screens in
        // the activity share their data.
        indexViewModel = ViewModelProviders.of((BaseActivity) mActivity).get(IndexViewModel.class);
        mainShareMapViewModel = new ViewModelProvider((BaseActivity) mActivity).get(MainShareMapViewModel.class);
        indexViewModel.getCityIdLiveData().observe(getViewLifecycleOwner(), cityId -> {
            setCityId(cityId);
        });
        homeDriverViewModel = ViewModelProviders.of(this).get(HomeDriverViewModel.class);
        // Seeds the view model with whatever cityId holds now, which may be null before the first
        // city emission; setCityId keeps it in sync afterwards.
        homeDriverViewModel.cityId = cityId;
        homeDriverViewModel.getHomeSelfDriveAssistantState().observe(getViewLifecycleOwner(), state -> {
            renderHomeSelfDriveAssistant(state);
        });
        indexViewModel.getWeatherInfo().observe(getViewLifecycleOwner(), info -> {
            renderWeatherInfo(info);
        });
        homeDriverViewModel.getCreditPointData().observe(getViewLifecycleOwner(), data -> {
            renderCreditScore(data);
        });
        homeDriverViewModel.getDriverConfig().observe(getViewLifecycleOwner(), this::renderDriverConfigAd);
        homeDriverViewModel.getDriverConfigColor().observe(getViewLifecycleOwner(), config -> {
            applySidebarConfig(config);
        });
        indexViewModel.getLoginChanged().observe(getViewLifecycleOwner(), this::onIndexChanged);
        initShareViewModel();
    }

    public final void initDriverHomeFragment() {
        // Looks up by class name, the same tag switchChildFragment uses when adding, so a child
        // restored after recreation is reused instead of being duplicated.
        driverHomePageFragment = (DriverHomePageNewFragment) getChildFragmentManager().findFragmentByTag(DriverHomePageNewFragment.class.getName());
        if (driverHomePageFragment != null) {
            switchChildFragment(driverHomePageFragment, R.id.fl_driver_info, R.anim.alpha_in, R.anim.alpha_out);
            driverHomePageFragment.setAddressFloatView(clAddressFloat);
        } else {
            driverHomePageFragment = DriverHomePageNewFragment.newInstance();
            driverHomePageFragment.setAddressFloatView(clAddressFloat);
            switchChildFragment(driverHomePageFragment, R.id.fl_driver_info, R.anim.alpha_in, R.anim.alpha_out);
        }
        // Tries the task chain at once; startTaskIfNeeded returns early if no city is known yet.
        onTabSelected();
        if (driverHomePageFragment != null) {
            driverHomePageFragment.setUserVisibleHint(getUserVisibleHint());
            driverHomePageFragment.setCouponListener((coupons, couponVisible, couponSelected) -> onCouponListChanged(coupons, couponVisible, couponSelected));
            driverHomePageFragment.setHomeWeekCouponScrollListener(() -> onHomeWeekCardScroll());
            // The child runs this on scroll to close the assistant's panel; onDestroyView clears
            // it.
            driverHomePageFragment.setScrollRunnable(() -> dismissAssistantPanel());
        }
    }

    /**
     * Adds the fragment under its class name when it is not yet added, or shows it when it is; a
     * given call does one of the two. The commit runs synchronously even after state is saved, and
     * pending transactions are flushed after it.
     */
    public final void switchChildFragment(Fragment showFragment, int contentId, int enter, int exit) {
        if (!isAdded()) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (showFragment != null && !showFragment.isAdded()) {
            ft.add(contentId, showFragment, showFragment.getClass().getName());
        }
        ft.setCustomAnimations(enter, exit);
        if (showFragment != null && showFragment.isAdded()) {
            ft.show(showFragment);
        }
        ft.commitNowAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * A null result hides the credit card. Otherwise the weekly change is the sum of five parts;
     * for example 2 + 0 + 0 - 5 + 1 = -2 shows as "本周-2", while 0 and positive totals get an
     * explicit plus sign.
     */
    private void renderCreditScore(GetCreditScoreEntity data) {
        if (data != null) {
            int creditPoint = data.getCredit_point(); //司机信用分
            cstCredit.setVisibility(View.VISIBLE);
            applyCreditScoreStyle(creditPoint,tvCreditScore);
            tvCreditScoreNum.setText(creditPoint + "");
            int whenScore = 0; //本周所有的信用分都加一起，如果总体是加分的话，要有个 "+" 符号
            CreditPointChangeEntity creditPointChange = data.getCredit_point_change();
            if (creditPointChange != null) {
                whenScore = creditPointChange.getIdentity_change_score() + creditPointChange.getSafety_change_score() + creditPointChange.getHonesty_change_score() +
                        creditPointChange.getReview_change_score() +
                        creditPointChange.getActive_change_score();
            }
            if (whenScore == 0) {
                tvWeekChange.setText("本周+" + whenScore);
            } else if (whenScore > 0) {
                tvWeekChange.setText("本周+" + whenScore);
            } else {
                tvWeekChange.setText("本周" + whenScore);
            }
        } else {
            cstCredit.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty image URL swaps the default config image for the atmosphere image; otherwise the
     * default image shows.
     */
    private void renderDriverConfigAd(AdEntityVO entityVO) {
        if (entityVO != null && !TextUtils.isEmpty(entityVO.getImageUrl())) {
            iv_driver_config.setVisibility(View.GONE);
            ivDriverTopAtmosphere.setVisibility(View.VISIBLE);
            ImageLoader.load(entityVO.getImageUrl(), ivDriverTopAtmosphere);
        } else {
            ivDriverTopAtmosphere.setVisibility(View.GONE);
            iv_driver_config.setVisibility(View.VISIBLE);
        }
    }

    private void applySidebarConfig(HomeConfig data) {
        // The sidebar config is passed on only when the host activity is a SidebarHost.
        HomeConfig.SystemConfig config = data.getSidebarConfig();
        if (HomeSideHelper.isSidebarHost(mActivity)) {
            ((SidebarHost) mActivity).setSidebarConfig(config);
        }
    }

    /**
     * Keeps the field, the view model and the child in step with the city, then retries the task
     * chain, which may be waiting for a city.
     */
    private void setCityId(Integer cityId) {
        this.cityId = cityId;
        if (homeDriverViewModel != null) {
            homeDriverViewModel.cityId = cityId;
        }
        if (driverHomePageFragment != null) {
            driverHomePageFragment.notifyCityIdChanged();
        }
        startTaskIfNeeded();
    }

    /**
     * Picks a colour band by score: above 720, above 640, above 480, and the rest, with the last
     * two bands sharing the same resources. For example 650 takes the second band. Nothing changes
     * when CreditLevelUtil returns no level or when there is no context.
     */
    public final void applyCreditScoreStyle(int score, TextView tvCreditScore) {
        CreditPointEntity creditPointEntity = CreditLevelUtil.getCreditLevel(score);
        if (creditPointEntity != null) {
            tvCreditScore.setText("信用分" + creditPointEntity.getTitle());
            if (score > 720) {
                if (getContext() != null) {
                    tvCreditScore.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF2FC362));
                    cstCreditScore.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_credit_driver_home_ff2fc362));
                }
            } else if (score > 640) {
                if (getContext() != null) {
                    tvCreditScore.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF006BFF));
                    cstCreditScore.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_credit_driver_home_94c8f6));
                }
            } else if (score > 480) {
                if (getContext() != null) {
                    tvCreditScore.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FFFF8C00));
                    cstCreditScore.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_credit_driver_home_ffff8c00));
                }
            } else if (score > 300) {
                if (getContext() != null) {
                    tvCreditScore.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF9CA3B3));
                    cstCreditScore.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_credit_driver_home_9ca3b3));
                }
            } else {
                if (getContext() != null) {
                    tvCreditScore.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF9CA3B3));
                    cstCreditScore.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_credit_driver_home_9ca3b3));
                }
            }
        }
    }

    /**
     * Set by a SplashDismissEvent of type 1 so the task chain starts on the next resume instead of
     * immediately.
     */
    public boolean pendingStartTask;

    @SuppressLint("FragmentLiveDataObserve")
    public final void initShareViewModel() {
        // Activity-scoped model shared with other driver screens; tab index changes go through
        // onTitleSelected, and start points go to the child.
        MainShareDriverViewModel shareViewModel = new ViewModelProvider(getActivity())
                .get(MainShareDriverViewModel.class);
        shareViewModel.getTabIndexLiveData().observe(getViewLifecycleOwner(), this::onShareTabChanged);
        shareViewModel.getStartPointLiveData().observe(getViewLifecycleOwner(), this::onShareLocationChanged);
    }

    private void onShareTabChanged(Integer tabIndex) {
        onTabIndexSelected(tabIndex);
    }

    private void onShareLocationChanged(MapPointEntity startPoint) {
        onStartPoiUpdated(startPoint);
    }

    private void onIndexChanged(Boolean aBoolean) {
        updateWelcomeWord();
    }

    /**
     * Logged-out users see no greeting. The current time is formatted as HHmmss and tested against
     * the windows in order, so the first match wins. For example 10:15:00 gives "101500", which
     * falls in the second window. A time matched by no window gets the plain greeting.
     */
    public final void updateWelcomeWord() {
        if (!UserManager.isLoggedIn()) {
            tvWelcomeWord.setVisibility(View.GONE);
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss", Locale.CHINA);
        String word = sdf.format(new Date());
        String tv;
        if (DateUtil.isInTimeRange(word, "040000", "090000")) {
            tv = "Hi 车主，早安";
        } else if (DateUtil.isInTimeRange(word, "090000", "113000")) {
            tv = "Hi 车主，上午好";
        } else if (DateUtil.isInTimeRange(word, "113000", "130000")) {
            tv = "Hi 车主，午安";
        } else if (DateUtil.isInTimeRange(word, "130000", "180000")) {
            tv = "Hi 车主，下午好";
        } else if (DateUtil.isInTimeRange(word, "180000", "220000")) {
            tv = "Hi 车主，晚上好";
        } else if (DateUtil.isInTimeRange(word, "220000", "010000")) {
            tv = "Hi 车主，晚安";
        } else {
            tv = "Hi 车主";
        }
        tvWelcomeWord.setText(tv);
        tvWelcomeWord.setVisibility(View.VISIBLE);
    }

    /**
     * Strips one trailing 市 character; for example "北京市" becomes "北京". A null or empty city shows
     * the locating placeholder and hides the icon.
     */
    public final void updateLocationCity(String city) {
        if (city != null && city.length() > 0) {
            if (city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            tvDriverLocation.setText(city);
            tvDriverLocationIcon.setVisibility(View.VISIBLE);
        } else {
            tvDriverLocation.setText("定位中...");
            tvDriverLocationIcon.setVisibility(View.GONE);
        }
    }

    public final void refreshLocation() {
        // Reads the current value of the shared start point, which may be null before any point is
        // set.
        MapPointEntity startPoint = (MapPointEntity) mainShareMapViewModel.getStartPointLiveData().getValue();
        refreshLocationCity(startPoint);
    }

    public final void reverseGeocodeLocation(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // The geocoder result's city is preferred and the POI's city is the fallback; if both are
        // empty the label stays as it was, while a failure shows the placeholder.
        DiDaGeoCoder.reverseGeoCode(new DDGeoCoderParam(latLng), new DiDaGeoCoder.OnReverseGeoCodeListener() {
            @Override
            public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo recommendedPoi, DDReverseGeoCodeResult geoCodeResult) {
                if (geoCodeResult != null && !TextUtils.isEmpty(geoCodeResult.getCity())) {
                    updateLocationCity(geoCodeResult.getCity());
                    return;
                }
                if (recommendedPoi != null && !TextUtils.isEmpty(recommendedPoi.city)) {
                    updateLocationCity(recommendedPoi.city);
                }
            }

            @Override
            public void onFail() {
                updateLocationCity(null);
            }
        });
    }

    /**
     * Logged in, the order is start point city name, then the start point's nested city, then
     * reverse geocoding of its coordinates, then, with no start point, geocoding of the current
     * location; with no location the label stays unchanged. Logged out, it uses the start point's
     * city name if not null, then the cached location's city without 市, else the placeholder.
     */
    public final void refreshLocationCity(MapPointEntity startPoint) {
        if (UserManager.isLoggedIn()) {
            if (startPoint != null) {
                if (!StringUtils.isEmpty(startPoint.getCityName())) {
                    updateLocationCity(startPoint.getCityName());
                    return;
                }
                if (startPoint.getCity() != null && !StringUtils.isEmpty(startPoint.getCity().getCityName())) {
                    updateLocationCity(startPoint.getCity().getCityName());
                    return;
                }
                reverseGeocodeLocation(startPoint.getLatLng());
                return;
            }
            DDLocation location = LocationManager.getInstance().getLocation();
            if (location != null) {
                reverseGeocodeLocation(location.getBDLatLng());
            }
            return;
        }
        if (startPoint != null && startPoint.getCityName() != null) {
            updateLocationCity(startPoint.getCityName());
            return;
        }
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location != null && location.cityName != null) {
            updateLocationCity(location.cityName.replace("市", ""));
            return;
        }
        updateLocationCity(null);
    }

    public final void showCreditCard() {
        cstCredit.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while the splash shows or when neither the view model nor the last known
     * location gives a city. The view model's city wins unless it is null or 0. The first run
     * builds the full chain bound to the child. Later runs build only the weekly card and coupon
     * tasks, and only when the city differs from lastTaskCityId; for example city 1 then 2 gives
     * the short chain, while 1 then 1 builds nothing.
     */
    public final void startTaskIfNeeded() {
        if (SplashAdFragment.isSplashShowing) {
            return;
        }
        boolean cityReady = indexViewModel != null && indexViewModel.getCurrentCityId() != null;
        int locationCityId = 0;
        DDLocation location = LocationManager.getInstance().getLastKnownLocation();
        if (location != null) {
            locationCityId = LocationManager.getCityIdByName(location.getCityName());
        }
        if (!cityReady && locationCityId == 0) {
            return;
        }
        Integer cityId = indexViewModel != null ? indexViewModel.getCurrentCityId() : null;
        if (cityId == null || cityId == 0) {
            cityId = locationCityId;
        }
        TaskChain task = null;
        if (driverHomeReady && driverHomePageFragment != null && (!taskStarted || !cityId.equals(lastTaskCityId))) {
            DFloatCouponTask coupons = new DFloatCouponTask();
            coupons.setDragLayout(llAll);
            if (!taskStarted) {
                taskStarted = true;
                task = TaskChains.with(driverHomePageFragment).add(new DInitTask())
                        .add(new DLaunchCheckTask())
                        .add(new DGuideVideoTask())
                        .add(new DWeeklyCardAdTask())
                        .add(coupons)
                        .add(new DPopupTask())
                        .add(new DNoticeTask())
                        .add(new DBannerTask())
                        .add(new DDialogTask())
                        .add(new DFinishTask());
            } else {
                task = TaskChains.with(driverHomePageFragment)
                        .add(new DWeeklyCardAdTask())
                        .add(coupons);
            }
            // Updated only when a chain is built, so a call with the same city changes nothing.
            lastTaskCityId = cityId;
        }
        if (task != null) {
            task.execute();
        }
    }

    public final void collapseSafetyBall(boolean animate) {
        safetyBallExpanded = false;
        // Hides half the ball past the start edge; before measurement the width is unknown, so
        // 28dp is used. For example a 60px-wide ball moves to -30px.
        float hiddenX = -(ivDriverSecurityCenterV10.getWidth() > 0
                ? ivDriverSecurityCenterV10.getWidth() / 2f : DensityUtil.dp2px(mActivity, 28));
        if (animate) {
            ivDriverSecurityCenterV10.animate().translationX(hiddenX).setDuration(180).start();
        } else {
            ivDriverSecurityCenterV10.setTranslationX(hiddenX);
        }
    }

    public final void expandSafetyBall() {
        safetyBallExpanded = true;
        ivDriverSecurityCenterV10.animate().translationX(0).setDuration(180).start();
    }

    public final void bindSafetyBallSwipe() {
        ivDriverSecurityCenterV10.setOnTouchListener((view, event) -> onSafetyBallTouch(view, event));
    }

    /**
     * Returns false on ACTION_DOWN so a plain tap still reaches the click handler. A move more
     * than 4dp to the left makes the ball follow the finger, clamped to between -28dp and 0; at
     * density 3 a delta of -120px gives -84px. Moves to the right are ignored. On release after a
     * drag the ball collapses and the event is consumed, so no click fires.
     */
    private boolean onSafetyBallTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                safetyBallDragged = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - touchDownX;
                if (deltaX < -DensityUtil.dp2px(mActivity, 4)) {
                    safetyBallDragged = true;
                    view.setTranslationX(Math.max(-DensityUtil.dp2px(mActivity, 28), Math.min(0, deltaX)));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (safetyBallDragged) {
                    collapseSafetyBall(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public final void renderWeatherInfo(DriverWeatherInfo info) {
        if (info != null) {
            llDriverWeather.setVisibility(View.VISIBLE);
            // "No limit" is shown when the city has no limit flag or the limit text is empty.
            if (info.getIs_city_limit() != 1 || TextUtils.isEmpty(info.getLimit_info())) {
                tvDriverIsLimit.setText("今日不限行");
                llDriverLimit.setVisibility(View.VISIBLE);
                tvDriverLimitNum1.setVisibility(View.GONE);
                tvDriverLimitNum2.setVisibility(View.GONE);
            } else {
                llDriverLimit.setVisibility(View.VISIBLE);
                tvDriverIsLimit.setText("今日限行");
                // The limit text is split on ";". Two or more parts show the first two, so "2;7"
                // gives 2 and 7. One part shows a single number, and no parts falls back to "no
                // limit".
                String[] ws = info.getLimit_info().split(";");
                if (ws.length > 1) {
                    tvDriverLimitNum1.setText(ws[0]);
                    tvDriverLimitNum2.setText(ws[1]);
                    // The digits 1, 6 and 8 get 0.5dp of right padding.
                    if ("1".equals(ws[0]) || "6".equals(ws[0]) || "8".equals(ws[0])) {
                        tvDriverLimitNum1.setPadding(tvDriverLimitNum1.getPaddingLeft(), tvDriverLimitNum1.getPaddingTop(),
                                DensityUtil.floatDp2px(tvDriverLimitNum1.getContext(), 0.5f), tvDriverLimitNum1.getPaddingBottom());
                    }
                    if ("1".equals(ws[1]) || "6".equals(ws[1]) || "8".equals(ws[1])) {
                        tvDriverLimitNum2.setPadding(tvDriverLimitNum2.getPaddingLeft(), tvDriverLimitNum2.getPaddingTop(),
                                DensityUtil.floatDp2px(tvDriverLimitNum2.getContext(), 0.5f), tvDriverLimitNum2.getPaddingBottom());
                    }
                    tvDriverLimitNum1.setVisibility(View.VISIBLE);
                    tvDriverLimitNum2.setVisibility(View.VISIBLE);
                } else if (ws.length > 0) {
                    tvDriverLimitNum1.setText(ws[0]);
                    tvDriverLimitNum2.setVisibility(View.GONE);
                    if ("1".equals(ws[0]) || "6".equals(ws[0]) || "8".equals(ws[0])) {
                        tvDriverLimitNum1.setPadding(tvDriverLimitNum1.getPaddingLeft(), tvDriverLimitNum1.getPaddingTop(),
                                DensityUtil.floatDp2px(tvDriverLimitNum1.getContext(), 0.5f), tvDriverLimitNum1.getPaddingBottom());
                    }
                    tvDriverLimitNum1.setVisibility(View.VISIBLE);
                } else {
                    tvDriverIsLimit.setText("今日不限行");
                    llDriverLimit.setVisibility(View.VISIBLE);
                    tvDriverLimitNum1.setVisibility(View.GONE);
                    tvDriverLimitNum2.setVisibility(View.GONE);
                }
            }
            // Temperature, unit and icon change only when weather data is present; otherwise the
            // earlier values remain.
            if (info.getWeather() != null) {
                tvDriverWeather.setText(info.getWeather().getTemperature());
                tvWeatherUnit.setVisibility(View.VISIBLE);
                ImageLoader.load(info.getWeather().getWeather_img_url(), ivDriverWeather);
            }
            // 天气限行区域与信用分区域重叠时隐藏限行信息
            llDriverWeatherLimit.post(new Runnable() {
                @Override
                public void run() {
                    int[] creditLocation = new int[2];
                    int[] llLocationPoint = new int[2];
                    int cstCreditX = Integer.MAX_VALUE;
                    int llAllX = 0;
                    if (cstCredit != null && cstCredit.getVisibility() == View.VISIBLE) {
                        cstCredit.getLocationInWindow(creditLocation);
                        cstCreditX = creditLocation[0];
                    }
                    llAllX = llDriverWeatherLimit.getWidth();
                    llDriverWeatherLimit.getLocationInWindow(llLocationPoint);
                    if ((llLocationPoint[0] + llAllX) > cstCreditX) {
                        llDriverLimit.setVisibility(View.GONE);
                        tvDriverLimitNum1.setVisibility(View.GONE);
                        tvDriverLimitNum2.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            llDriverWeather.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint is forwarded so the child's visibility tracks this container.
        if (driverHomePageFragment != null) {
            driverHomePageFragment.setUserVisibleHint(isVisibleToUser);
        }
        // 不可见时重置悬浮层展示标记；可见时等页面绘制后再刷新自驾助手
        if (!isVisibleToUser) {
            // Clearing this means the page must draw again while visible before the assistant can
            // request state or be shown.
            floatLayerShown = false;
        } else {
            assistantStatePending = true;
            scheduleSelfDriveAssistantAfterPageDraw();
        }
        updateSelfDriveAssistantEligibility();
    }

    /**
     * The tag lookup prevents a second card in the same layer. The card is 34 by 118dp at the top
     * start; its top margin is set later by positionHomeFloatViews.
     */
    public final void addWeekCardView() {
        if (driverHomeFloatLayer == null || driverHomeFloatLayer.findViewWithTag("home_week_card") != null) {
            return;
        }
        HomeWeekCardFloatView weekCard = new HomeWeekCardFloatView(mActivity);
        weekCard.setTag("home_week_card");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DensityUtil.dp2px(mActivity, 34), DensityUtil.dp2px(mActivity, 118), Gravity.START | Gravity.TOP);
        lp.leftMargin = 0;
        driverHomeFloatLayer.addView(weekCard, lp);
    }

    /**
     * 170 by 48dp, centred horizontally; it starts ineligible until
     * updateSelfDriveAssistantEligibility finds every condition met.
     */
    public final void addSelfDriveAssistantView() {
        if (mActivity == null || driverHomeFloatLayer == null || selfDriveAssistantView != null) {
            return;
        }
        selfDriveAssistantView = new NativeSelfDriveAssistantView(mActivity);
        selfDriveAssistantView.setTag("home_self_drive_assistant");
        selfDriveAssistantView.setActionListener(new NativeSelfDriveAssistantView.ActionListener() {
            @Override
            public void onOpenSettings() {
                if (getActivity() != null) {
                    if (autoBiddingConfig != null && autoBiddingConfig.getStatus() != null) {
                        HomePageTrackUtil.trackAssistantSettingsClick(autoBiddingConfig.getStatus());
                    }
                    openHomeSelfDriveAssistantSettings();
                }
            }

            @Override
            public void onChangeState(boolean nextEnabled) {
                changeHomeSelfDriveAssistant(nextEnabled);
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DensityUtil.dp2px(mActivity, 170),
                DensityUtil.dp2px(mActivity, 48), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        driverHomeFloatLayer.addView(selfDriveAssistantView, lp);
        selfDriveAssistantView.setEligible(false);
    }

    /**
     * When the child scrolls, an expanded week card collapses and an expanded safety ball is
     * tucked away.
     */
    private void onHomeWeekCardScroll() {
        HomeWeekCardFloatView homeWeekCard = driverHomeFloatLayer == null ? null
                : (HomeWeekCardFloatView) driverHomeFloatLayer.findViewWithTag("home_week_card");
        if (homeWeekCard != null && homeWeekCard.isExpanded()) {
            homeWeekCard.collapse();
        }
        if (safetyBallExpanded) {
            collapseSafetyBall(true);
        }
    }

    /**
     * Only the list and the auto-selected flag are used; the visibility flag is ignored.
     */
    private void onCouponListChanged(List<CashCouponAdContent> coupons, boolean couponVisible, boolean couponSelected) {
        updateHomeWeekCoupon(coupons, couponSelected);
    }

    private void dismissAssistantPanel() {
        if (selfDriveAssistantView != null) {
            selfDriveAssistantView.hidePanel();
        }
    }

    /**
     * cashCouponAd is updated even when the card view is missing, so the pay dialog still sees the
     * latest coupon. Selection changes go to the child, and the buy button opens the pay flow.
     */
    public final void updateHomeWeekCoupon(List<CashCouponAdContent> coupons, boolean weeklyCouponAutoSelected) {
        HomeWeekCardFloatView homeWeekCard = driverHomeFloatLayer == null ? null
                : (HomeWeekCardFloatView) driverHomeFloatLayer.findViewWithTag("home_week_card");
        cashCouponAd = coupons == null || coupons.isEmpty() ? null : coupons.get(0);
        if (homeWeekCard == null) {
            return;
        }
        homeWeekCard.bind(cashCouponAd, weeklyCouponAutoSelected,
                new HomeWeekCardFloatView.OnWeekCardListener() {
                    @Override
                    public void onSelectionChanged(boolean selected, String couponSetIds) {
                        if (driverHomePageFragment != null) {
                            driverHomePageFragment.applyHomeWeekCouponSelection(selected, couponSetIds);
                        }
                    }

                    @Override
                    public void onBuyClick() {
                        showCouponPayDialog();
                    }
                });
        showWeekCardAutoHide(homeWeekCard);
        positionHomeFloatViews();
    }

    /**
     * Auto-expands at most once per calendar day, using a UserPrefs key ending in today's
     * yyyyMMdd. The flag is written before expanding, and the card collapses 4000ms later; any
     * earlier timer is removed first.
     */
    public final void showWeekCardAutoHide(HomeWeekCardFloatView weekCard) {
        if (cashCouponAd == null || mActivity == null) {
            return;
        }
        String key = "native_home_week_coupon_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (UserPrefs.getInstance().getBoolean(key, false)) {
            return;
        }
        UserPrefs.getInstance().putBoolean(key, true);
        weekCard.expand();
        if (hideWeekCardRunnable != null) {
            weekCard.removeCallbacks(hideWeekCardRunnable);
        }
        hideWeekCardRunnable = () -> weekCard.collapse();
        weekCard.postDelayed(hideWeekCardRunnable, 4000);
    }

    public final void onStartPoiUpdated(MapPointEntity point) {
        if (driverHomePageFragment != null) {
            driverHomePageFragment.onStartPoiPsgUpdated(point);
        }
    }

    /**
     * The observer must still be alive before removing from it. All three fields are reset so
     * scheduleSelfDriveAssistantAfterPageDraw can register again.
     */
    public final void cancelSelfDriveAssistantFirstDrawListener() {
        if (firstDrawView != null && firstDrawListener != null && firstDrawView.getViewTreeObserver().isAlive()) {
            firstDrawView.getViewTreeObserver().removeOnDrawListener(firstDrawListener);
        }
        firstDrawView = null;
        firstDrawListener = null;
        firstDrawHandled = false;
    }

    /**
     * Keeps reposting itself until the bottom navigation has a height and the week card exists,
     * since its window position is needed. Every top margin is relative to the float layer, except
     * the ball's, which is relative to llAll.
     */
    public final void positionHomeFloatViews() {
        if (mActivity == null || driverHomeFloatLayer == null || selfDriveAssistantView == null) {
            return;
        }
        View bottomNavigationView = mActivity.findViewById(R.id.bottom_navigation);
        View homeWeekCard = driverHomeFloatLayer.findViewWithTag("home_week_card");
        if (bottomNavigationView == null
                || bottomNavigationView.getHeight() == 0 || homeWeekCard == null) {
            driverHomeFloatLayer.post(() -> positionHomeFloatViews());
            return;
        }
        int[] floatLocation = new int[2];
        int[] bottomNavigationLocation = new int[2];
        int[] llAllLocation = new int[2];
        driverHomeFloatLayer.getLocationInWindow(floatLocation);
        bottomNavigationView.getLocationInWindow(bottomNavigationLocation);
        llAll.getLocationInWindow(llAllLocation);

        int assistantMoreMargin = 12;
        // Places the assistant 12dp above the navigation bar: at density 3 with the navigation at
        // y 2200 and the layer at y 0, 2200 - 36 - 144 = 2020px.
        int assistantTop = bottomNavigationLocation[1] - floatLocation[1]
                - DensityUtil.dp2px(mActivity, assistantMoreMargin) - DensityUtil.dp2px(mActivity, 48);
        FrameLayout.LayoutParams assistantLp = (FrameLayout.LayoutParams) selfDriveAssistantView.getLayoutParams();
        assistantLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        assistantLp.topMargin = assistantTop;
        selfDriveAssistantView.setLayoutParams(assistantLp);

        // Leaves 263dp above the navigation for the card's own 118dp and the gaps; at density 3,
        // 2200 - 789 = 1411px.
        int weekCardTop = bottomNavigationLocation[1] - floatLocation[1]
                - DensityUtil.dp2px(mActivity, 17) - DensityUtil.dp2px(mActivity, 56)
                - DensityUtil.dp2px(mActivity, 72) - DensityUtil.dp2px(mActivity, 118);
        FrameLayout.LayoutParams weekLp = (FrameLayout.LayoutParams) homeWeekCard.getLayoutParams();
        weekLp.topMargin = weekCardTop;
        homeWeekCard.setLayoutParams(weekLp);

        // 安全球左上对齐，放在周卡上方（换算到 llAll 的坐标）
        FrameLayout.LayoutParams safetyLp = (FrameLayout.LayoutParams) ivDriverSecurityCenterV10.getLayoutParams();
        safetyLp.gravity = Gravity.START | Gravity.TOP;
        // Converts the card's top into llAll coordinates, then moves up 16dp plus the ball's
        // height, with 60dp used before measurement. For example 1411 + 0 - 300 - 48 - 150 =
        // 913px.
        safetyLp.topMargin = weekCardTop + floatLocation[1] - llAllLocation[1]
                - DensityUtil.dp2px(mActivity, 16)
                - (ivDriverSecurityCenterV10.getHeight() > 0 ? ivDriverSecurityCenterV10.getHeight()
                : DensityUtil.dp2px(mActivity, 60));
        ivDriverSecurityCenterV10.setLayoutParams(safetyLp);
    }

    public final void requestHomeSelfDriveAssistantState() {
        // No request starts while one is running or a toggle is in flight, or before the float
        // layer has shown, or when the page is hidden or the user is logged out. A blocked call
        // leaves assistantStatePending as it was.
        if (assistantRequesting || assistantUpdating || !floatLayerShown
                || !isAdded() || !getUserVisibleHint() || !isRealVisible()
                || !UserManager.isLoggedIn()) {
            return;
        }
        assistantStatePending = false;
        assistantRequesting = true;
        // The result comes back through the LiveData observer set in initViewModels, which calls
        // renderHomeSelfDriveAssistant.
        homeDriverViewModel.getHomeSelfDriveAssistantState(ASSISTANT_TYPE);
    }

    public final void requestPendingSelfDriveAssistantState() {
        if (assistantStatePending) {
            requestHomeSelfDriveAssistantState();
        }
    }

    /**
     * Clears both in-flight flags and keeps the ids even when the config is then rejected. A null
     * response, a missing view, a null status, a status outside 0 to 4, or a non-zero status
     * without an id all mark the config invalid and hide the view through the eligibility check.
     * Each path ends by retrying a refresh that became pending during the request.
     */
    public final void renderHomeSelfDriveAssistant(HomeSelfDriveAssistantStateEntity response) {
        assistantRequesting = false;
        assistantUpdating = false;
        autoBiddingId = response == null ? null : response.getAutoBiddingId();
        listenBroadcastId = response == null ? null : response.getListenBroadcastId();
        HomeSelfDriveAssistantStateEntity.AutoBiddingConfig data = response == null
                ? null : response.getAutoBiddingConfig();
        if (selfDriveAssistantView == null || data == null || data.getStatus() == null) {
            assistantConfigValid = false;
            autoBiddingConfig = null;
            updateSelfDriveAssistantEligibility();
            requestPendingSelfDriveAssistantState();
            return;
        }
        NativeSelfDriveAssistantView.AssistantUiState uiState;
        switch (data.getStatus()) {
            case 0:
                uiState = NativeSelfDriveAssistantView.AssistantUiState.DEFAULT;
                break;
            case 1:
                uiState = NativeSelfDriveAssistantView.AssistantUiState.AUTO_BID_RUNNING;
                break;
            case 2:
                uiState = NativeSelfDriveAssistantView.AssistantUiState.AUTO_BID_READY;
                break;
            case 3:
                uiState = NativeSelfDriveAssistantView.AssistantUiState.LISTEN_RUNNING;
                break;
            case 4:
                uiState = NativeSelfDriveAssistantView.AssistantUiState.LISTEN_READY;
                break;
            default:
                assistantConfigValid = false;
                autoBiddingConfig = null;
                updateSelfDriveAssistantEligibility();
                requestPendingSelfDriveAssistantState();
                return;
        }
        if (uiState != NativeSelfDriveAssistantView.AssistantUiState.DEFAULT && data.getId() == null) {
            assistantConfigValid = false;
            autoBiddingConfig = null;
            updateSelfDriveAssistantEligibility();
            requestPendingSelfDriveAssistantState();
            return;
        }
        assistantConfigValid = true;
        autoBiddingConfig = data;
        selfDriveAssistantView.setAssistantUiState(uiState);
        selfDriveAssistantView.setActionEnabled(true);
        updateSelfDriveAssistantEligibility();
        requestPendingSelfDriveAssistantState();
    }

    /**
     * Only statuses 1 to 4 with an id can toggle; status 0 is ignored here. Turning off from
     * status 3 stops listening right away, before the request is sent. The actions are disabled
     * until one callback posts re-enabling; the other callbacks open settings and report the
     * result.
     */
    public final void changeHomeSelfDriveAssistant(boolean nextState) {
        if (assistantUpdating || selfDriveAssistantView == null || autoBiddingConfig == null) {
            return;
        }
        Integer current = autoBiddingConfig.getStatus();
        if (current == null || autoBiddingConfig.getId() == null
                || current < 1
                || current > 4) {
            return;
        }
        if (!nextState && current == 3) {
            ListenOrderManager.getInstance().stop();
        }
        assistantUpdating = true;
        selfDriveAssistantView.setActionEnabled(false);
        // status 1/2 为自动抢单，3/4 为听单
        boolean autoBidding = current == 1
                || current == 2;
        homeDriverViewModel.changeHomeSelfDriveAssistant(nextState, autoBiddingConfig.getId(), autoBidding, ASSISTANT_TYPE,
                () -> postEnableAssistantAction(), () -> openSettingsIfAdded(),
                (requestType, status) -> trackHomeSelfDriveAssistant(nextState, current, requestType, status));
    }

    public final void updateSelfDriveAssistantEligibility() {
        if (driverHomeFloatLayer == null || selfDriveAssistantView == null) {
            return;
        }
        // Every condition must hold. Exposure is reported only when the view was not VISIBLE
        // before setEligible is called, so repeated calls while shown do not report again.
        boolean eligible = floatLayerShown && isAdded() && getUserVisibleHint() && isRealVisible()
                && driverHomeFloatLayer.isShown() && assistantConfigValid;
        boolean trackExposure = eligible && selfDriveAssistantView.getVisibility() != View.VISIBLE;
        selfDriveAssistantView.setEligible(eligible);
        if (trackExposure && autoBiddingConfig != null) {
            HomePageTrackUtil.trackAssistantExposure(autoBiddingConfig.getStatus());
        }
    }

    /**
     * isHomeSelfDriveAssistantV4Experiment returns true, so the smart-listen route is the one
     * taken.
     */
    public final void openHomeSelfDriveAssistantSettings() {
        // 非 V4 实验走行程设置页，否则走智能听单页
        if (!isHomeSelfDriveAssistantV4Experiment()) {
            PageRouter.INSTANCE.open(getActivity(), "belralor://TravelPlanSettingPage", -1, null, 0);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (autoBiddingId != null) {
            params.put("auto_bidding_id", autoBiddingId);
        }
        if (listenBroadcastId != null) {
            params.put("listen_broadcast_id", listenBroadcastId);
        }
        // [1,2]->auto_bidding_id [3,4]->listen_broadcast_id
        if (autoBiddingConfig != null && autoBiddingConfig.getId() != null && autoBiddingConfig.getStatus() != null) {
            if (!params.containsKey("auto_bidding_id")
                    && (autoBiddingConfig.getStatus() == 1
                        || autoBiddingConfig.getStatus() == 2)) {
                params.put("auto_bidding_id", autoBiddingConfig.getId());
            }
            if (!params.containsKey("listen_broadcast_id")
                    && (autoBiddingConfig.getStatus() == 3
                        || autoBiddingConfig.getStatus() == 4)) {
                params.put("listen_broadcast_id", autoBiddingConfig.getId());
            }
        }
        PageRouter.INSTANCE.open(getActivity(), "belralor://TravelPlanSmartListenPage", -1, params.isEmpty() ? null : params, 0);
    }

    private void openSettingsIfAdded() {
        if (isAdded() && getActivity() != null) {
            openHomeSelfDriveAssistantSettings();
        }
    }

    /**
     * Captures the current view, so the posted work re-enables that instance even if the field is
     * cleared before it runs.
     */
    private void postEnableAssistantAction() {
        if (selfDriveAssistantView != null) {
            final NativeSelfDriveAssistantView view = selfDriveAssistantView;
            view.post(() -> enableAssistantAction(view));
        }
    }

    private void enableAssistantAction(NativeSelfDriveAssistantView view) {
        // Ends the toggle, so later toggles and state requests can go ahead.
        assistantUpdating = false;
        view.setActionEnabled(true);
    }

    /**
     * Android does not allow an OnDrawListener to be removed while draw listeners are being
     * dispatched, so removal is posted. firstDrawHandled stops later frames from posting again. A
     * second post onto the float layer lets its layout settle before positioning and requesting.
     */
    private void onFirstDraw(final View watchedView) {
        if (firstDrawHandled) {
            return;
        }
        firstDrawHandled = true;
        watchedView.post(() -> {
            cancelSelfDriveAssistantFirstDrawListener();
            if (isAdded() && getUserVisibleHint() && isRealVisible()) {
                floatLayerShown = true;
                if (driverHomeFloatLayer != null) {
                    driverHomeFloatLayer.post(() -> refreshFloatViewsAndAssistant());
                }
            }
        });
    }

    private void refreshFloatViewsAndAssistant() {
        positionHomeFloatViews();
        updateSelfDriveAssistantEligibility();
        requestHomeSelfDriveAssistantState();
    }

    public final void scheduleSelfDriveAssistantAfterPageDraw() {
        // Skips when there is no assistant, when the layer has already shown, or when a listener
        // is already waiting.
        if (selfDriveAssistantView == null || floatLayerShown || firstDrawListener != null) {
            return;
        }
        View watchedView = getView();
        if (watchedView == null || !watchedView.getViewTreeObserver().isAlive()) {
            return;
        }
        firstDrawView = watchedView;
        firstDrawHandled = false;
        firstDrawListener = () -> onFirstDraw(watchedView);
        watchedView.getViewTreeObserver().addOnDrawListener(firstDrawListener);
    }

    public static void trackHomeSelfDriveAssistant(boolean nextEnabled, Integer previousStatus, int requestType, String errorMessage) {
        HomePageTrackUtil.trackAssistantSwitchResult(nextEnabled, previousStatus, requestType, errorMessage);
    }

    /**
     * Skips when there is no coupon, when the goods type is "3", or when the host is not a live
     * BaseActivity. The pay fragment has no UI and is committed synchronously, so it is attached
     * before setOriginalPrice and startPay are called. Code 1 shows success; code -1 shows a
     * refund notice for pay status 40 or 50 and a failure message otherwise; other codes show
     * nothing. The description used depends on getNewGoods.
     */
    public final void showCouponPayDialog() {
        if (cashCouponAd == null || "3".equals(cashCouponAd.getGoodsType()) || !(mActivity instanceof BaseActivity)) {
            return;
        }
        BaseActivity pageActivity = (BaseActivity) mActivity;
        if (pageActivity.isFinishing() || pageActivity.isDestroyed()) {
            return;
        }
        CommonPayFragment payFragment = CommonPayFragment.newInstance(1);
        pageActivity.getSupportFragmentManager().beginTransaction()
                .add(payFragment, CommonPayFragment.class.getSimpleName())
                .commitNowAllowingStateLoss();
        payFragment.setOriginalPrice(cashCouponAd.getOriginalPrice());
        payFragment.startPay(new CommonPayFragment.PayCallback() {
            @Override
            public void onPayResult(int i, PayResultEntity payResultEntity) {
                if (i == 1) {
                    ToastUtil.show("购买成功，补贴金额已加上");
                } else if (i == -1) {
                    if (payResultEntity != null
                            && (payResultEntity.payStatus == 40 || payResultEntity.payStatus == 50)) {
                        ToastUtil.show("商品订单异常，已为您自动退款");
                    } else {
                        ToastUtil.show("支付失败");
                    }
                }
            }

            @Override
            public void onDismissLoading() {
                pageActivity.dismissProgressDialog();
            }

            @Override
            public void onShowLoading(String s) {
                pageActivity.showProgressDialog("");
            }

            @Override
            public void onPayCancel() {
            }
        }, cashCouponAd.getSellPrice(), cashCouponAd.getCardId(), cashCouponAd.getCouponSetIds(),
                cashCouponAd.getGoodsCode(), cashCouponAd.getGoodsSign(), cashCouponAd.getNewGoods(),
                cashCouponAd.getSign(), "driver_radar",
                Boolean.TRUE.equals(cashCouponAd.getNewGoods()) ? cashCouponAd.getGoodsDesc() : cashCouponAd.getWeeklyCardDescription(),
                cashCouponAd.getAdInfo(), cashCouponAd.isPayLaterOpenFlag(),
                cashCouponAd.isPayLaterShowFlag(), cashCouponAd.getGoodsList());
    }

    public final boolean isHomeSelfDriveAssistantV4Experiment() {
        return true;
    }

    public void refreshHomeWeekCoupon() {
        updateHomeWeekCouponState();
    }

    /**
     * The week coupon counts as selectable only when the child's tab index is above 0; the field
     * is written only when that state changes.
     */
    public void updateHomeWeekCouponState() {
        boolean selectableHome = driverHomeReady && driverHomePageFragment != null
                && driverHomePageFragment.getTabIndex() > 0;
        if (selectableHome == homeWeekCouponShown) {
            return;
        }
        homeWeekCouponShown = selectableHome;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // The next startTaskIfNeeded will rebuild the full startup chain.
        taskStarted = false;
    }

    /**
     * isNew is true the first time and whenever the city differs from the last one. With no known
     * city, carServiceId stays 0 and isNew stays false. When the dynamic config's car-life switch
     * equals 1, a web page opens instead of the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartDriverCarServiceEvent event) {
        boolean isNew = false;
        Integer carServiceId = 0;
        if (indexViewModel != null && indexViewModel.getCurrentCityId() != null) {
            carServiceId = indexViewModel.getCurrentCityId();
            if (!carServiceTriggered || !carServiceId.equals(lastCarServiceId)) {
                if (!carServiceTriggered) {
                    carServiceTriggered = true;
                }
                lastCarServiceId = carServiceId;
                isNew = true;
            }
        }
        if (ConfigDynamic.getInstance().getConfigm().getCarLifeSwitch() == 1) {
            WebviewActivity.openUrl(mActivity, "https://web.example/web-car-life/?source=driverServe");
        } else {
            HomeDriverCarServiceActivity.start(mActivity, isNew, carServiceId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionChangeEvent event) {
        // Code 0 resets both one-time flags, so the startup chain and the car service "new" state
        // run again.
        if (event.code == 0) {
            taskStarted = false;
            carServiceTriggered = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SplashDismissEvent enterForegroundEvent) {
        // Type 1 defers the task chain to the next onResume; type 2 starts it now and asks the
        // child for its post-splash dialogs.
        if (enterForegroundEvent != null) {
            if (1 == enterForegroundEvent.getType()) {
                pendingStartTask = true;
            } else if (2 == enterForegroundEvent.getType()) {
                startTaskIfNeeded();
                if (driverHomePageFragment != null) {
                    driverHomePageFragment.updateVehicleInspectionAfterSplashDismiss();
                    driverHomePageFragment.showRecommendRideDialog();
                }
            }
        }
    }

    public final void showDriverOpenLocationDialog() {
        // Shows the dialog only when the child exists, no handler has been created yet, location
        // permission is missing and the splash is not showing. Both confirm and cancel go on to
        // request the permission.
        boolean locationPermission = PermissionUtil.hasPermissions(PermissionGroups.LOCATION, getActivity());
        if (driverHomePageFragment != null && locationDialogHandler == null && !locationPermission && !SplashAdFragment.isSplashShowing) {
            locationDialogHandler = new LocationPermissionRequester();
            DriverOpenLocationDialog driverOpenLocationDialog = new DriverOpenLocationDialog();
            driverOpenLocationDialog.show(getParentFragmentManager(), "DriverOpenLocationDialog");
            driverOpenLocationDialog.setCallBack(new DriverOpenLocationDialog.CallBack() {
                @Override
                public void callBack() {
                    driverOpenLocationDialog.dismiss();
                    if (locationDialogHandler != null) {
                        locationDialogHandler.request(getActivity());
                    }
                }
            });
            driverOpenLocationDialog.setOnCancelListener(new BottomDialog.CancelListener() {
                @Override
                public void onCancel() {
                    if (locationDialogHandler != null) {
                        locationDialogHandler.request(getActivity());
                    }
                }
            });
        }
    }

    @Override
    public void switchToDriver() {
        // Does nothing unless both this fragment and the child are attached.
        if (!isAdded()) {
            return;
        }
        if (driverHomePageFragment != null && driverHomePageFragment.isAdded()) {
            switchChildFragment(driverHomePageFragment, R.id.fl_driver_info, R.anim.alpha_in, R.anim.alpha_out);
            onTabSelected();
        }
    }

    @Override
    public void showNearOrderListPage(String targetUrl) {
        if (driverHomePageFragment != null) {
            driverHomePageFragment.showNearOrderListPage(targetUrl);
        }
    }

    public void onTabIndexSelected(int position) {
        onTitleSelected(position, null);
    }

    @Override
    public DriverHomePage getDriverHomePageFragment() {
        return driverHomePageFragment;
    }
}
