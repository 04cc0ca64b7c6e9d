/*
 * Shows a ride's route on a map with a card beneath it for one of three page types: route choice,
 * stopping the deviation warning, or the deviation alert. The route fragment reports routes and
 * the chosen one through routeCallback, which getCallback hands out. The choice goes into the view
 * model's selectedRouteId, whose observer stores it and tells the fragment to select it.
 * checkLocationProtection leads to confirmRoute, which starts or updates tracking in
 * GeoSecurityManagerService and finishes with RESULT_OK, while closeDetour ends tracking. A yaw
 * alert from the service swaps in the alert card, and pageType survives recreation through the
 * saved state.
 */
package com.belralor.booking.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.MapPoint;
import com.evterix.didamap.entity.RouteInfo;
import com.evterix.didamap.util.LogUtils2;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.security.fragment.BaseRouteFragment;
import com.belralor.booking.security.fragment.DetourWarningCardFragment;
import com.belralor.booking.security.fragment.SelectRouteCardFragment;
import com.belralor.booking.security.fragment.StopDetourWarningCardFragment;
import com.belralor.booking.security.geo.GeoSecurityManagerService;
import com.belralor.booking.security.geo.YawListener;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;

import callback.CallbackProvider;
import callback.RouteCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

/**
 * Acts as the CallbackProvider the route fragment asks for its RouteCallback, and as its
 * MapTouchListener, which reveals the overview button.
 */
public class YawSelectRouteActivity extends BaseActivity implements CallbackProvider, BaseRouteFragment.MapTouchListener {

    /**
     * Page types come in through EXTRA_PAGE_TYPE, defaulting to this one; showCardForPageType
     * handles only 0, 1 and 2 and leaves the card and map untouched for any other value.
     */
    public static final int PAGE_TYPE_SELECT = 0;
    // 停止偏移预警页
    public static final int PAGE_TYPE_STOP_DETOUR = 1;
    public static final int PAGE_TYPE_DETOUR = 2;
    public static final String EXTRA_RIDE_ENTITY = "RIDE_ENTITY";
    public static final String EXTRA_ORDER_ID = "ORDER_ID";
    public static final String EXTRA_PAGE_TYPE = "PAGE_TYPE";

    // 已开启偏移预警的行程，关闭预警时清空
    public static RideEntity selectedRide;
    public String orderId;
    public int pageType;
    public RideEntity ride;

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivOverView)
    ImageView ivOverView;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    /**
     * Empty means no route has been chosen yet; reportSelectedRoute will not start tracking while
     * it is empty, and confirmRoute then keeps the screen open.
     */
    public String selectedRouteId = "";
    public BaseRouteFragment routeFragment;
    public YawSelectRouteVM viewModel;
    /**
     * Given to the route fragment through getCallback. A selection is stored here and also pushed
     * into the view model, whose observer in onCreate writes it again and forwards it to the
     * fragment.
     */
    public final RouteCallback routeCallback = new RouteCallback() {
        @Override
        public void onRouteSelected(final int routePosition, final String routeId) {
            selectedRouteId = routeId;
            LogUtils2.log("id", String.valueOf(selectedRouteId));
            viewModel.selectedRouteId.setValue(routeId);
        }

        @Override
        public void onRoutesLoaded(@Nullable final RouteInfo[] routeInfos) {
            // A null or empty result is ignored, so routeList keeps whatever list it last held.
            if (routeInfos != null && routeInfos.length != 0) {
                viewModel.routeList.setValue(Arrays.asList(routeInfos));
            }
        }
    };

    /**
     * Registered with the service in onCreate; an alert turns the page into the detour alert,
     * replacing the card and drawing the route as type 2.
     */
    public final YawListener yawListener = new YawListener() {
        @Override
        public void onYawAlert() {
            pageType = PAGE_TYPE_DETOUR;
            showCardForPageType(pageType);
        }

        @Override
        public void onYawResult(final boolean overYaw) {

        }
    };

    /**
     * Observer of the view model's selectedRouteId; a null value is skipped, so the stored id and
     * the fragment's selection stay as they were.
     */
    private void onRouteSelected(String routeId) {
        if (routeId != null) {
            this.selectedRouteId = routeId;
            updateFragmentRoute(routeId);
        }
    }

    /**
     * Opens the screen for a result under requestCode; the ride travels as a Serializable extra
     * and onCreate requires it.
     */
    public static void start(Activity activity, @PageType final int pageType, String orderId, RideEntity rideEntity, int requestCode) {
        Intent intent = new Intent(activity, YawSelectRouteActivity.class);
        intent.putExtra(EXTRA_RIDE_ENTITY, rideEntity);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    public final void showRouteOnMap(MapPointEntity fromPoi, MapPointEntity toPoi, int routeType) {
        // Lifecycle states order DESTROYED before INITIALIZED, so this check passes in every state
        // except DESTROYED.
        if (this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            MapPoint toMapPoi = new MapPoint(toPoi.getLatitude(), toPoi.getLongitude(), toPoi.getShort_address(),
                    toPoi.getLong_address(), "", -1);
            MapPoint fromMapPoi = new MapPoint(fromPoi.getLatitude(), fromPoi.getLongitude(), fromPoi.getShort_address(),
                    fromPoi.getLong_address(), "", -1);

            // An added fragment keeps the endpoints it was created with and only switches route
            // type; the MapPoints built above are used only when a new fragment is made.
            if (routeFragment != null && routeFragment.isAdded()) {
                // 更新现有Fragment的路线类型
                routeFragment.setRouteType(routeType);
            } else {
                // 创建新的Fragment
                if (routeType == 1) {
                    routeFragment = BaseRouteFragment.createDefaultRouteFragment(fromMapPoi, toMapPoi);
                } else if (routeType == 2) {

                    routeFragment = BaseRouteFragment.createPooledRouteFragment(fromMapPoi, toMapPoi);
                } else if (routeType == 3) {
                    routeFragment = BaseRouteFragment.createPlanRouteFragment(fromMapPoi, toMapPoi);
                }
                // commitAllowingStateLoss lets the swap run even after the state has been saved,
                // at the cost of losing the transaction if the activity is restored.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.map_container, routeFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public RouteCallback getCallback() {
        return routeCallback;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_select_route);
        ButterKnife.bind(this);

        // The ride extra is a precondition: every card and map path below reads its points.
        ride = (RideEntity) getIntent().getSerializableExtra(EXTRA_RIDE_ENTITY);
        MapPointEntity toPoi = ride.getTo_poi();
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, PAGE_TYPE_SELECT);

        // 恢复状态
        if (savedInstanceState != null) {
            // A saved page type wins over the intent's, so a screen opened as the selection page
            // (0) that switched to the detour alert (2) comes back as 2 after recreation.
            pageType = savedInstanceState.getInt("page_type");
        }

        final YawSelectRouteActivity activity = this;
        // The view model is scoped to this activity and outlives configuration changes, so the
        // chosen route id is kept across recreation.
        viewModel = ViewModelProviders.of(this).get(YawSelectRouteVM.class);
        // LiveData hands its current value to a newly active observer, so after recreation the
        // retained route id is applied to the fragment again.
        viewModel.selectedRouteId.observe(this, activity::onRouteSelected
        );
        // 初始化UI
        showCardForPageType(pageType);
        // Type 1 for the selection page and type 2 for both warning pages, the same choice that
        // showCardForPageType makes.
        showRouteOnMap(ride.getFrom_poi(), toPoi, pageType == PAGE_TYPE_SELECT ? 1 : 2);
        // Registered only after the views and ride are ready, because onYawAlert immediately
        // rebuilds the card. It is cleared in onDestroy so the service keeps no reference to a
        // dead activity.
        GeoSecurityManagerService.getInstance().setYawListener(yawListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already have registered its own listener; only this one's is
        // cleared.
        if (GeoSecurityManagerService.getInstance().yawListener == yawListener) {
            GeoSecurityManagerService.getInstance().setYawListener(null);
        }
    }

    /**
     * Stores the current page type under "page_type", the key onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("page_type", pageType);
        }
    }

    /**
     * Returns 0 when flCard is missing or has not been laid out yet, because a view's height is 0
     * before layout.
     */
    public int getCardHeight() {
        View flCard = findViewById(R.id.flCard);
        return flCard != null ? flCard.getHeight() : 0;
    }

    /**
     * Records the page type, puts the matching card fragment in flCard and redraws the route: type
     * 1 with the refresh button for selection, and type 2 without it for both warning pages.
     */
    public void showCardForPageType(int pageType) {
        this.pageType = pageType;
        switch (pageType) {
            case PAGE_TYPE_SELECT:
                // 路线选择页逻辑
                ivBack.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.flCard, SelectRouteCardFragment.newInstance(orderId))
                        .commitAllowingStateLoss();
                showRouteOnMap(ride.getFrom_poi(), ride.getTo_poi(), 1);
                ivRefresh.setVisibility(View.VISIBLE);
                break;

            case PAGE_TYPE_STOP_DETOUR:
                // 停止偏移页逻辑
                ivBack.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.flCard, new StopDetourWarningCardFragment())
                        .commitAllowingStateLoss();
                showRouteOnMap(ride.getFrom_poi(), ride.getTo_poi(), 2);
                ivRefresh.setVisibility(View.GONE);
                break;

            case PAGE_TYPE_DETOUR:
                // 偏移预警页逻辑
                ivBack.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.flCard, new DetourWarningCardFragment())
                        .commitAllowingStateLoss();
                showRouteOnMap(ride.getFrom_poi(), ride.getTo_poi(), 2);
                ivRefresh.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.ivBack, R.id.ivOverView, R.id.ivRefresh})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ivBack) {
            finish();
        } else if (viewId == R.id.ivOverView) {
            toggleOverview();
        } else if (viewId == R.id.ivRefresh) {
            refreshRoute();
        }
    }

    /**
     * The checks run in order: location permission, then the "location_protect_is_open" preference
     * (true when never stored), then confirmRoute. The secure dialog's positive button sets the
     * preference and calls back here, so on the second pass confirmRoute is reached if permission
     * is still granted.
     */
    public void checkLocationProtection() {
        if (!SecureModuleController.hasLocationPermission(this)) {
            showOpenLocationDialog();
        } else if (!UserPrefs.getInstance().getBoolean2("location_protect_is_open", true)) {
            showOpenSecureDialog();
        } else {
            confirmRoute();
        }
    }

    /**
     * Tells whether the service is already tracking; confirmRoute uses it to choose between
     * updating and starting.
     */
    public static boolean isLocationProtected() {
        return GeoSecurityManagerService.getInstance().isActive();
    }

    @Override
    public void onMapTouched() {
        ivOverView.setVisibility(View.VISIBLE); // 用户触摸地图时显示复原按钮
    }

    public void confirmRoute() {
        // When tracking is already active, only the route points are replaced; otherwise tracking
        // is started for the chosen route.
        if (isLocationProtected()) {
            reportRoutePoints(orderId);
        } else {
            reportSelectedRoute(orderId);
            // These are the cases in which reportSelectedRoute returned without starting tracking,
            // for example no route picked (""), so the screen stays open and the warning is not
            // marked as on.
            if (routeFragment == null || !routeFragment.isResumed() || selectedRouteId.isEmpty()) {
                return;
            }
        }
        // The steps below run once the route was reported: the ride is remembered as having the
        // warning on, and the screen closes with RESULT_OK.
        selectedRide = ride;
        ToastUtil.showToastText("路线偏移预警已开启");
        setResult(RESULT_OK);
        finish();
    }

    public final void refreshRoute() {
        if (routeFragment != null && routeFragment.isAdded()) {
            routeFragment.refreshRoutes();
        }
    }

    public final void updateFragmentRoute(String routeId) {
        if (routeFragment != null && routeFragment.isAdded()) {
            routeFragment.selectRoute(routeId);
        }
    }

    /**
     * Asks the user to turn on location; accepting stores the preference as true and calls
     * gotoSettings.
     */
    public final void showOpenLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenLocationTitle));
        builder.setMessage(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenLocationMsg));
        builder.setNegativeText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnCancel));
        builder.setPositiveText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnOpen));
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                UserPrefs.getInstance().cacheBoolean("location_protect_is_open", true);
                gotoSettings();
            }
        });
        builder.create().show(getSupportFragmentManager(), getLogTag());
    }

    public final void showOpenSecureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenSecureTitle));
        builder.setMessage(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenSecureMsg));
        builder.setNegativeText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnCancel));
        builder.setPositiveText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnJustOpen));
        builder.setStyle(10);
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                UserPrefs.getInstance().cacheBoolean("location_protect_is_open", true);
                // The preference is set first, so this rerun does not show the same dialog again.
                checkLocationProtection();
            }
        });
        builder.create().show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * Starts tracking only with a resumed fragment and a chosen route, showing a toast when no
     * route is chosen. If the fragment cannot supply the raw route data, tracking still starts,
     * with null for it.
     */
    public final void reportSelectedRoute(String orderId) {
        if (routeFragment == null || !routeFragment.isResumed()) {
            return;
        }
        if (selectedRouteId.isEmpty()) {
            ToastUtil.showToastText("请先选择一条路线");
            return;
        }
        Object rawRoute = null;
        try {
            rawRoute = routeFragment.getRouteData(selectedRouteId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GeoSecurityManagerService.getInstance().startTracking(selectedRouteId, rawRoute, orderId);
    }

    /**
     * Turns the warning off: the remembered ride is dropped, tracking for orderId ends with the
     * flag false, and the caller gets RESULT_OK.
     */
    public void closeDetour() {
        selectedRide =  null;
        GeoSecurityManagerService.getInstance().finishOrder(orderId, false);
        setResult(RESULT_OK);
        finish();
        // finish only schedules the close, so this analytics event still runs; any failure in it
        // is swallowed so that closing is not affected.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            AdTrackUtil.onEvent(this, "ckd_service_close_detour", params);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the route of the running tracking. The points stay null if the fragment cannot
     * supply them, and only the fragment is checked here, so the id may still be empty.
     */
    public final void reportRoutePoints(String orderId) {
        if (routeFragment != null && routeFragment.isAdded()) {
            List<LatLng> routePoints = null;
            try {
                routePoints = routeFragment.getRoutePoints2(selectedRouteId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GeoSecurityManagerService.getInstance().updateRoute(selectedRouteId, routePoints, orderId);
        }
    }

    /**
     * Fits the map to the route and hides the button until onMapTouched shows it again.
     */
    public final void toggleOverview() {
        if (routeFragment != null && routeFragment.isAdded()) {
            routeFragment.fitRouteBounds();
        }
        ivOverView.setVisibility(View.GONE); // 点击后隐藏
    }

    /**
     * Marker annotation with no members or retention, so it places no limit on the page type
     * passed to start.
     */
    public @interface PageType {
    }

}
