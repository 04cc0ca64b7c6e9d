package com.belralor.booking.driver.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.entity.DBidSuccessDialogData;
import com.belralor.booking.driver.entity.DCancelGuideDialogData;
import com.belralor.booking.driver.entity.DRecordGuardDialogData;
import com.belralor.booking.driver.entity.InternshipTipsDialogData;
import com.belralor.booking.driver.entity.StrongPopupWindowData;
import com.belralor.booking.driver.fragment.DMapFragment;
import com.belralor.booking.driver.fragment.DNaviProFragment;
import com.belralor.booking.driver.fragment.DOrderPreBidNewFragment;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.driver.fragment.DSCTXInnerNaviFragment;
import com.belralor.booking.driver.fragment.DSCTXMapFragment;
import com.belralor.booking.driver.fragment.RouteChangeFragment;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.entity.NPSSurveyDialogData;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.widget.CommonTriangleBubbleView;

import app.prefs.AppPreferences;
import app.util.LoginNavigator;
import app.util.TextHelper;
import app.push.BusDispatcher;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.SpanTextBuilder;
import app.ride.driver.DriverRideView;
import app.ride.driver.MapRideView;
import app.ride.driver.RideProvider;
import app.dialog.presenters.BidSuccessDialogPresenter;
import app.dialog.presenters.CancelGuideDialogPresenter;
import app.dialog.presenters.InternshipTipsPresenter;
import app.dialog.presenters.NpsSurveyDialogProvider;
import app.dialog.presenters.RecordGuardDialogPresenter;
import app.dialog.presenters.StrongPopupProvider;
import app.carpool.facecheck.RideStateCache;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.TempRecordCache;
import app.dialog.DialogProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DOrderDetailActivity extends BaseOrderDetailActivity implements RideProvider,
        DriverRideView,
        DSCTXGDMapFragment.NavDataListener, RideStateCache.RefreshListener {

    @BindView(R.id.flTop)
    public MonitorMeasureFrameLayout flTop;
    @BindView(R.id.ll_empty)
    public LinearLayout ll_empty;
    @BindView(R.id.ivReport)
    public ImageView ivReport;
    @BindView(R.id.clTopAll)
    public ViewGroup clTopAll;
    @BindView(R.id.tvEtaDistance)
    public TextView tvEtaDistance;
    @BindView(R.id.tvEtaMinus)
    public TextView tvEtaMinus;

    @BindView(R.id.tvNextDis)
    public TextView tvNextDis;
    @BindView(R.id.tvGoGuide)
    public ImageView tvGoGuide;
    @BindView(R.id.bubbleGuideNavigation)
    public CommonTriangleBubbleView bubbleGuideNavigation;
    @BindView(R.id.bubbleGuideSequence)
    public CommonTriangleBubbleView bubbleGuideSequence;
    @BindView(R.id.tvRouteLine)
    public TextView tvRouteLine;
    @BindView(R.id.flGuide)
    public ViewGroup flGuide;

    @BindView(R.id.flOrder)
    public FrameLayout flOrder;

    public int ecoRouteType = -1;

    public String extraInfo = "";
    public double distanceKm = 0.0;

    public String fromType = "0";
    public boolean bidSucceeded = false;
    public int lastTopHeight = -1;
    public int mapTopOffset = 0;
    public int couponCacheKey;
    public int currentState;
    public int currentMode;
    public boolean stateFlag;
    public BidSuccessInfo bidSuccessInfo;
    public DMapFragment mapFragment;
    public DOrderDetailVM viewModel;
    public SpanTextBuilder spanTextBuilder = null;

    // Re-lays out the current fragment after the top bar size changed
    public Runnable mapTopMeasureChanged = () -> {
        // The guard skips the call when no fragment is attached, since this runnable may run after
        // a delay.
        if (fragment != null && fragment.isAdded()) {
            fragment.onTopLayoutChanged();
        }
    };

    public void reloadOrderDetail() {
        hideKeyboard();
    }

    public boolean allPassengersOnBoard() {
        // Status 30 or above counts as on board. An absent ride never blocks, so with no rides at
        // all this returns true.
        if (pendingRide != null && pendingRide.getPassenger_status() < 30) {
            return false;
        }
        if (secondRide != null && secondRide.getPassenger_status() < 30) {
            return false;
        }
        return thirdRide == null || thirdRide.getPassenger_status() >= 30;
    }

    @Override
    public void getRideDetail(String rideId, String fromType) {
        if (!TextHelper.isEmpty(fromType)) {
            // The value is cached as a coupon id under couponCacheKey. "0" is stored as "-2" and
            // any other non-empty value passes through, so "15" stays "15". An empty fromType
            // skips caching but still reloads.
            String couponId = fromType;
            if (TextHelper.isEqual(couponId, "0")) {
                couponId = "-2";
            }
            DCouponSelectCacheUtil.Companion.getInstance().putCouponId(couponCacheKey, couponId);
            viewModel.setExtraInfo(couponId);
        }
        viewModel.reload();
    }

    public void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1);
        builder.setShowBottomClose(true);
        builder.setIconRes(R.drawable.bm6);
        builder.setTitle(ResourceUtil.getInstance().getString(R.string.a1i));
        builder.setMessage(ResourceUtil.getInstance().getString(R.string.a1h));
        builder.setMessageColorRes(R.color.fg);
        // Only the confirm button is shown.
        builder.setHideCancel(true);
        builder.setConfirmText(ResourceUtil.getInstance().getString(R.string.a1g));
        builder.build().show(getSupportFragmentManager(), logTag);
    }

    @Override
    @Nullable
    public RideEntity findCurrentRide() {
        // This may return null before the ride loads.
        return ride;
    }

    public void resumeInnerNavi2() {
        // The isAdded guard avoids calling into an inner-navigation fragment that is not attached.
        if (innerNaviFragment != null && innerNaviFragment.isAdded()) {
            innerNaviFragment.rerouteIfTencent();
        }
    }

    public void dismissInnerNavi() {
        if (innerNaviFragment != null && innerNaviFragment.isAdded()) {
            innerNaviFragment.initSdkType();
        }
    }

    // ================================================================
    // 顺路/绕路页面
    // ================================================================
    public RouteChangeFragment routeChangeFragment;

    public void updateTopVisibility() {
        // The top panel is hidden while the ride is fully active and shown otherwise.
        boolean isDriving = RideStateCache.isFullyActive(this);
        if (clTopAll != null) {
            clTopAll.setVisibility(isDriving ? View.GONE : View.VISIBLE);
        }
    }

    // ================================================================
    // 顺路栏
    // ================================================================
    public RideEntity pendingRide, secondRide, thirdRide;
    public int hasSameWayFriends = 0;
    public boolean bidFlag = false;

    public void showRouteChangeFragment() {
        // The route page opens expanded only when the primary ride has no companion rides.
        boolean isExpand = (secondRide == null && thirdRide == null);
        routeChangeFragment = RouteChangeFragment.newInstance(ride, false, false, isExpand, distanceKm);
        // A fresh fragment replaces whatever is in flRoute. Committing with state loss allowed
        // avoids a crash if state is already saved.
        if (!routeChangeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.a, R.animator.b)
                    .replace(R.id.flRoute, routeChangeFragment)
                    .commitAllowingStateLoss();
        }

        Map<String, Object> params = new HashMap<>();
        List<String> ids = new ArrayList<>();
        if (pendingRide != null) {
            ids.add(pendingRide.getId());
        }
        if (secondRide != null) {
            ids.add(secondRide.getId());
        }
        if (thirdRide != null) {
            ids.add(thirdRide.getId());
        }
        // Ids are listed in ride order and skip absent rides, so the list can be empty.
        params.put("order_id", ids);
        // The report sends 2 when any extra ride exists and 1 for a single ride.
        params.put("ride_type", (secondRide != null || thirdRide != null) ? 2 : 1);
        AdReporter.onEvent(this, "ckd_service_sfc_driver_click_route", params);
    }

    // ================================================================
    // 其他
    // ================================================================
    public boolean backToHome;
    public BasicRouteEntity basicRoute;
    public boolean naviStarted;
    public DNaviProFragment naviProFragment;
    public DSCTXInnerNaviFragment innerNaviFragment;
    public DSCTXMapFragment sctxMapFragment;

    public MapRideView currentMapCallback;
    public SecureViewModel secureViewModel;
    public Drawable guideDrawable;
    public Drawable navigationIcon;

    @Override
    public void initView() {
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);
        parseIntent(getIntent());

        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);

        observeAutoBiddingCancel();

        // The empty-state view starts hidden.
        ll_empty.setVisibility(View.GONE);
        int statusHeight = ScreenUtil.getStatusBarHeight(this);
        // This pushes the report icon below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivReport.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        ivReport.setLayoutParams(layoutParams);
        flTop.setMeasureListener(new MonitorMeasureFrameLayout.OnMeasureListener() {
            @Override
            public void onMeasured(int width, int height) {
                // A hidden top bar is recorded as size 0, so the map does not reserve space for
                // it.
                if (DOrderDetailActivity.this.flTop.getVisibility() == View.VISIBLE) {
                    DOrderDetailActivity.setMeasuredTopSize(DOrderDetailActivity.this, width);
                } else {
                    DOrderDetailActivity.setMeasuredTopSize(DOrderDetailActivity.this, 0);
                }
                // Re-layout runs only when the measured width differs from the last one recorded,
                // and only after a 100 ms delay. Repeated measure passes with an unchanged width
                // therefore post nothing.
                if (DOrderDetailActivity.getLastTopSize(DOrderDetailActivity.this) != width) {
                    DOrderDetailActivity.getMainHandler(DOrderDetailActivity.this)
                            .postDelayed(DOrderDetailActivity.getTopChangedRunnable(DOrderDetailActivity.this), 100L);
                    DOrderDetailActivity.setLastTopSize(DOrderDetailActivity.this, width);
                }
            }
        });
        ViewGroup.MarginLayoutParams marginLayoutParamsFlTop = (ViewGroup.MarginLayoutParams) flTop.getLayoutParams();
        // The top bar sits 16 dp below the status bar. For example, a 24 px status bar at density
        // 3 gives 24 + 48 = 72 px.
        marginLayoutParamsFlTop.topMargin = statusHeight + (int) ScreenUtil.dpToPx(16.0F);
        flTop.setLayoutParams(marginLayoutParamsFlTop);

        if (getWindow() != null) {
            // The screen stays on while this page is open.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // These are placeholder dashes shown until real distance and time values arrive. One
        // builder is reused, so it is cleared between the two texts.
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(this);
        spanTextBuilder.appendSizedText("剩余  ", 14);
        spanTextBuilder.appendFontSizedText("—.—", 16);
        spanTextBuilder.appendSizedText("公里", 14);
        tvEtaDistance.setText(spanTextBuilder.getText());

        spanTextBuilder.clear();
        spanTextBuilder.appendFontSizedText("—", 16);
        spanTextBuilder.appendSizedText("小时", 14);
        tvEtaMinus.setText(spanTextBuilder.getText());

        tvNextDis.setTypeface(ResourceUtil.getInstance().getBoldTypeface());

        navigationIcon = getResources().getDrawable(R.drawable.b6j);
        // Bounds are set to the intrinsic size, because a drawable without bounds draws at zero
        // size when used as a compound drawable.
        navigationIcon.setBounds(0, 0, navigationIcon.getIntrinsicWidth(), navigationIcon.getIntrinsicHeight());
        guideDrawable = getResources().getDrawable(R.drawable.b6k);
        guideDrawable.setBounds(0, 0, guideDrawable.getIntrinsicWidth(), guideDrawable.getIntrinsicHeight());
    }

    public void showNavigationGuide() {
        if (!AppPreferences.getInstance().readCachedBoolean("sp_guide_navigation", false)) {
            // The flag is written before the bubble shows, so the hint appears at most once, even
            // if it is dismissed at once.
            AppPreferences.getInstance().cacheBoolean("sp_guide_navigation", true);
            bubbleGuideNavigation.setVisibility(View.VISIBLE);
            // Centering is posted so it runs after layout, when the target view has its size.
            bubbleGuideNavigation.post(() -> bubbleGuideNavigation.setGravityCenter(tvGoGuide));
        } else {
            bubbleGuideNavigation.setVisibility(View.GONE);
        }
    }

    public void showSequenceGuide() {
        // The sequence hint never shows while the navigation hint is visible, so at most one
        // bubble appears at a time.
        if (!AppPreferences.getInstance().readCachedBoolean("sp_guide_sequence", false)
                && bubbleGuideNavigation.getVisibility() != View.VISIBLE) {
            AppPreferences.getInstance().cacheBoolean("sp_guide_sequence", true);
            bubbleGuideSequence.setVisibility(View.VISIBLE);
            bubbleGuideSequence.post(() -> bubbleGuideSequence.setGravityCenter(tvRouteLine));
        } else {
            bubbleGuideSequence.setVisibility(View.GONE);
        }
    }

    public void hideGuideBubbles() {
        bubbleGuideSequence.setVisibility(View.GONE);
        bubbleGuideNavigation.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing extra counts as already evaluated, so the detail reloads only when the
                // result explicitly says false.
                boolean hasEvaluated = data.getBooleanExtra("EVALUATE_RESULT", true);
                if (!hasEvaluated) {
                    reloadRideDetail(true, false);
                }
            }
        } else if (requestCode == 10567) {
            if (resultCode == RESULT_OK) {
                // The overview icon is restored on any OK result, even when no data comes back.
                if (fragment instanceof DOrderPreBidNewFragment) {
                    ((DOrderPreBidNewFragment) fragment).showMapOverviewIcon();
                }
                if (data == null) {
                    return;
                }
                BidSuccessInfo bidSuccessInfo = (BidSuccessInfo) data.getSerializableExtra("bid_success_info");
                if (bidSuccessInfo != null) {
                    bidSucceeded = true;
                    onBidDone("", bidSuccessInfo);
                }
            }
        } else if (requestCode == 4512) {
            if (resultCode == RESULT_OK && data != null) {
                String rid = data.getStringExtra("result_ride_id");
                setRideId(rid);
            }
        } else if (requestCode == 11223) {
            // If data is null, every extra stays null and rideId stays "". The handlers below must
            // accept those values.
            BidSuccessInfo bidSuccessInfo = null;
            DriverBidParams driverBidParams = null;
            DriverBidOtherParams driverBidOtherParams = null;
            String rideId = "";
            if (data != null) {
                rideId = data.getStringExtra("result_extra_ride_id");
                bidSuccessInfo = (BidSuccessInfo) data.getSerializableExtra("result_extra_bid_success_info");
                driverBidParams = (DriverBidParams) data.getSerializableExtra("result_extra_driver_bid_params");
                driverBidOtherParams = (DriverBidOtherParams) data.getSerializableExtra("result_extra_driver_bid_other_params");
            }
            switch (resultCode) {
                case 50001: {
                    // The bid is submitted before the success handling runs. 50004 does the same
                    // before the audit-passed path.
                    submitBid(driverBidOtherParams, driverBidParams);
                    onBidDone(rideId, bidSuccessInfo);
                    break;
                }
                case 50002: {
                    onBidFailed(rideId, bidSuccessInfo);
                    break;
                }
                case 50003: {
                    refreshBidView();
                    break;
                }
                case 50004: {
                    submitBid(driverBidOtherParams, driverBidParams);
                    onAuditPassed(true, bidSuccessInfo);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Drops the fragment state the framework saved, so super.onCreate below does not restore
        // old fragments. This must happen before super.onCreate, because that call is where
        // restoration happens.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        TempRecordCache.removeExpired();
        // The context is registered before super.onCreate, so the cache is set up before the base
        // class starts.
        RideStateCache.registerContext(this);
        super.onCreate(savedInstanceState);

        BusDispatcher.postLocal(this);

        DialogProviders.activityProvider(this)
                .register(DCancelGuideDialogData.class, new CancelGuideDialogPresenter())
                .register(DBidSuccessDialogData.class, new BidSuccessDialogPresenter())
                .register(StrongPopupWindowData.class, new StrongPopupProvider())
                .register(DRecordGuardDialogData.class, new RecordGuardDialogPresenter())
                .register(InternshipTipsDialogData.class, new InternshipTipsPresenter())
                .register(NPSSurveyDialogData.class, new NpsSurveyDialogProvider());
        // The view model is created after the dialog presenters are registered.
        initViewModel();
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in this order: close the route-change page, let the current
        // fragment veto, leave full navigation, and only then leave the screen.
        if (routeChangeFragment != null && routeChangeFragment.isAdded()) {
            removeRouteChangeFragment();
            return;
        }
        // 如果当前Fragment不支持返回则不执行任何操作
        if (fragment != null && !fragment.onBackPressed()) {
            return;
        }
        // Leaving navigation puts the map fragment back into flGuide and shows the order and top
        // panels again. naviStarted is cleared so the next back press leaves normally.
        if (naviStarted && naviProFragment != null) {
            naviProFragment.startNavigation();
            // The existing map fragment is reused. Only a newly created one gets the ready
            // listener.
            if (sctxMapFragment != null) {
                currentMapCallback = sctxMapFragment;
            } else {
                sctxMapFragment = DSCTXMapFragment.newInstance(ride, fromType, null, null, null);
                currentMapCallback = sctxMapFragment;
                // 注册内置地图准备完成监听
                sctxMapFragment.setOnReadyListener(new DSCTXMapFragment.OnReadyListener() {
                    @Override
                    public void onReady() {
                        DOrderDetailActivity.onSctxMapReady(DOrderDetailActivity.this);
                    }
                });
            }
            if (currentMapCallback != null) {
                currentMapCallback.setMapListener(mapListener);
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flGuide, sctxMapFragment)
                    .commitAllowingStateLoss();
            naviStarted = false;
            flOrder.setVisibility(View.VISIBLE);
            flTop.setVisibility(View.VISIBLE);
            return;
        }
        // At big status 20 or higher, the driver of this order returns to the main tab instead of
        // the previous screen. Anyone else, or a lower status, gets the default back behavior.
        if (backToHome && ride != null && 20 <= ride.getBigStatus()) {
            if (ride.getCidForDriver() != null && ride.getCidForDriver().equals(UserManager.getCid())) {// 是自己的单 回到首页
                Intent intent = new Intent();
                LoginNavigator.openMainTab(this, intent);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
