/*
 * Runs the screen with two ride-safety switches: escort protection, stored in UserPrefs under
 * "location_protect_is_open", and smart detour, which opens the route selection screen. The static
 * launch helpers open ThreshSafetyEscortActivity instead when the dynamic config flag is on.
 * init() sets both switch images from location permission, the stored preference and
 * YawSelectRouteActivity.isLocationProtected(). It runs in onCreate, in onResume and after every
 * toggle, so the images always follow the stored state. The optional ride arrives as an intent
 * extra and survives recreation through the saved instance state. Its id is attached to the
 * analytics events sent through AdTrackUtil.
 */
package com.belralor.booking.me.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.security.geo.GeoSecurityManagerService;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.BottomNavigationBar;

import storage2.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class LocationProtectActivity extends BaseActivity {
    /**
     * Key of the intent extra that holds a serializable RideEntity; onCreate reads it back.
     */
    public static final String EXTRA_RIDE_ENTITY = "RIDE_ENTITY";
    // 是否跳转到新的安全护航页面
    public static final boolean IS_SAFETY_ESCORT_PAGE_ENABLED = DynamicConfigManager.getInstance().getConfig().getisGotoThreshSafetyEscortPage() == 1;
    /**
     * Passed to YawSelectRouteActivity.start; onActivityResult compares it to recognise the route
     * screen's result.
     */
    public static final int REQUEST_CODE_SELECT_ROUTE = 1001;
    /**
     * Fragment tag for the dialogs from showEnableLocationDialog and showCloseProtectDialog.
     */
    public final String mTag = LocationProtectActivity.class.getSimpleName();


    @BindView(R.id.clLayout)
    ViewGroup clLayout;
    @BindView(R.id.ivLocalSwitch)
    ImageView ivLocalSwitch;    //位置保护总开关
    @BindView(R.id.ivDetourSwitch)
    ImageView ivDetourSwitch;   //智能绕路总开关
    @BindView(R.id.groupDetour)
    Group groupDetour;
    @BindView(R.id.bottom_bar)
    BottomNavigationBar bottomNavigationBar;

    /**
     * Stays null when the screen opens through launch(). A null ride keeps the detour group hidden
     * and leaves the order id out of tracking events.
     */
    public RideEntity ride;

    /**
     * IS_SAFETY_ESCORT_PAGE_ENABLED is a static final set when the class initialises, so a config
     * value that changes later does not alter this choice until the process restarts.
     */
    public static void launch(Context context) {
        // 跳转到新的安全护航页面
        if (IS_SAFETY_ESCORT_PAGE_ENABLED) {
            ThreshSafetyEscortActivity.launch(context,null);
        } else {
            Intent intent = new Intent(context, LocationProtectActivity.class);
            context.startActivity(intent);
        }
    }

    public static void launchWithRide(Context context, RideEntity rideEntity) {
        // 跳转到新的安全护航页面
        if (IS_SAFETY_ESCORT_PAGE_ENABLED) {
            ThreshSafetyEscortActivity.launch(context,rideEntity);
        } else {
            Intent intent = new Intent(context, LocationProtectActivity.class);
            intent.putExtra(EXTRA_RIDE_ENTITY, rideEntity);
            context.startActivity(intent);
        }
    }
    /**
     * Both switch images come here through the binding class's debouncing click listener.
     */
    @OnClick({R.id.ivLocalSwitch, R.id.ivDetourSwitch})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivDetourSwitch) {  // 智能绕路开关点击
            onDetourSwitchClicked();
        } else if (id == R.id.ivLocalSwitch) {  // 位置保护开关点击
            onLocalSwitchClicked();
        }
    }

    /**
     * 安全护航模式开关点击事件
     */
    public void onLocalSwitchClicked() {
        // Without location permission the stored preference is left untouched; only the prompt is
        // shown.
        boolean hasLocationPermission = SecureModuleController.hasLocationPermission(this);
        if (!hasLocationPermission) {
            showEnableLocationDialog();
            return;
        }
        // The default is true, so a user who never toggled counts as protected, and the first tap
        // offers to close.
        if (UserPrefs.getInstance().getBoolean("location_protect_is_open", true)) {
            showCloseProtectDialog();
        } else {
            // Write the preference before init() so the switch image reads the new value. Then log
            // status 1 ("on").
            UserPrefs.getInstance().putBoolean("location_protect_is_open", true);
            init();
            trackSafetyConvoy(true);
        }
    }

    /**
     * 智能绕路开关点击事件
     */
    public void onDetourSwitchClicked() {
        // Without permission, startRouteSelection is handed over as the onGranted callback, so
        // route selection opens only once the grant arrives.
        if (SecureModuleController.hasLocationPermission(this)) {
            startRouteSelection();
        } else {
            showLocationPermissionDialog(() -> {
                startRouteSelection();
            });
        }
    }



    /**
     * The confirm button records the click and opens the settings screen. The cancel button has no
     * listener of its own.
     */
    public final void showEnableLocationDialog() {
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder();
        mAlertDialogBuilder.setTitle("开启安全护航，请先开启定位权限");
        mAlertDialogBuilder.setMessage("实时定位有助于识别行程偏航和长时间驻留等行程异常情况，建议开启此权限。");
        mAlertDialogBuilder.setConfirmText("去开启");
        mAlertDialogBuilder.setCancelText("再想想");
        mAlertDialogBuilder.setConfirmClickListener((view) -> {
            CydeZaHelp.trackClick(view);
            gotoSettings();
        });
        mAlertDialogBuilder.create().show(getSupportFragmentManager(), mTag);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * On confirm, a fine-location request follows. A denial sends the user to settings; a grant
     * runs onGranted first and then logs success. The no-permission and dialog-shown events are
     * logged right after show().
     */
    public final void showLocationPermissionDialog(Runnable onGranted) {
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder();
        mAlertDialogBuilder.setTitle(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenLocationTitle));
        mAlertDialogBuilder.setMessage(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenLocationMsg));
        mAlertDialogBuilder.setCancelText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnCancel));
        mAlertDialogBuilder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnOpen));
        mAlertDialogBuilder.setConfirmClickListener((view) -> {
            CydeZaHelp.trackClick(view);
            PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(LocationProtectActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 1, true, false);
            requestPermissionsWithDialog(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    "开启护航模式，需要获取位置权限",
                    new SimplePermissionCallback(){
                        @Override
                        public void onPermissionDenied(String[] permissions, boolean showToast) {
                            super.onPermissionDenied(permissions, showToast);
                            gotoSettings();
                            PermissionEventUtils.dispatchBehavior(LocationProtectActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 1);
                        }

                        @Override
                        public void onPermissionGranted(String[] permissions) {
                            super.onPermissionGranted(permissions);
                            if (onGranted != null) {
                                onGranted.run();
                            }
                            PermissionEventUtils.onPermissionGrantSuccessEvent(LocationProtectActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 1);

                        }}, false);
        });
        // Cancel only logs the button press; onGranted is never run.
        mAlertDialogBuilder.setCancelClickListener(this::trackPermissionDialogCancel);
        mAlertDialogBuilder.create().show(getSupportFragmentManager(),getLogTag());
        PermissionEventUtils.onNoPermissionEvent(LocationProtectActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 1, false, true);
        PermissionEventUtils.onPermissionCustomDialogShowEvent(LocationProtectActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 1);

    }

    private void trackPermissionDialogCancel(View view) {
        PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(LocationProtectActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 1, false, false);
    }

    /**
     * 以 startForResult 打开路线选择页，requestCode 为 1001
     */
    public final void startRouteSelection() {
        // Mode 1 when protection is already on, otherwise 2 or 0 depending on
        // GeoSecurityManagerService.yawActive. ride must be non-null here. The only caller is the
        // detour switch, which init() shows only when ride is set.
        if (YawSelectRouteActivity.isLocationProtected()) {
            YawSelectRouteActivity.start(this, 1, ride.getId(), ride, REQUEST_CODE_SELECT_ROUTE);
        } else {
            YawSelectRouteActivity.start(this, GeoSecurityManagerService.yawActive ? 2 : 0, ride.getId(), ride, REQUEST_CODE_SELECT_ROUTE);
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, clLayout, true);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 路线选择页返回 RESULT_OK 时关闭本页面
        if (requestCode == REQUEST_CODE_SELECT_ROUTE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bind the views first, because init() and the back-button setup below use the bound
        // fields.
        ButterKnife.bind(this);
        // Without an intent there is nothing to read, so the screen closes at once and skips
        // setup.
        if (getIntent() == null) {
            finish();
            return;
        }
        // The ride may be null here, for example after launch() without a ride.
        ride = (RideEntity) getIntent().getSerializableExtra(EXTRA_RIDE_ENTITY);
        init();
        // This runs after init(), so the switches already show "off" behind the prompt. The
        // missing permission is also logged as an event.
        if (!SecureModuleController.hasLocationPermission(this)) {
            showEnableLocationDialog();
            trackCloseLocation();
        }

        // The bar's back arrow closes the screen the same way the system back does.
        bottomNavigationBar.setOnBackImageViewClickListener(()->{
            closeActivity();
        });
    }


    /**
     * 当 host 对象需要在非完全销毁情况下保存状态时，此方法被触发
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存 ride
        if (ride != null && outState != null) {
            // onRestoreInstanceState reads the ride back under this same key.
            outState.putSerializable("save_ride_entity_0090", ride);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复 ride
        if (savedInstanceState != null) {
            // The instanceof check skips a missing or foreign value. Android calls this after
            // onCreate but before onResume, so the restored ride reaches the init() in onResume.
            Object savedRide = savedInstanceState.get("save_ride_entity_0090");
            if (savedRide instanceof RideEntity) {
                this.ride = (RideEntity) savedRide;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The protection switch shows "on" only when permission and the preference are both true. For
     * example, revoking permission in settings with the preference still true shows "off". The
     * detour group needs both a ride and RideNavigationHelper.pendingFlag.
     */
    public final void init() {
        if (SecureModuleController.hasLocationPermission(this) && UserPrefs.getInstance().getBoolean("location_protect_is_open", true)) {
            ivLocalSwitch.setSelected(true);
        } else {
            ivLocalSwitch.setSelected(false);
        }

        if (YawSelectRouteActivity.isLocationProtected()) {
            ivDetourSwitch.setSelected(true);
        } else {
            ivDetourSwitch.setSelected(false);
        }

        if (ride != null && RideNavigationHelper.pendingFlag) {
            groupDetour.setVisibility(View.VISIBLE);
        } else {
            groupDetour.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_protect;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh after coming back from settings or the route screen, where the permission or the
        // protection state may have changed.
        init();
    }

    /**
     * Logs the close click before the dialog appears. The buttons are swapped: confirm ("think
     * again") keeps protection on and only logs, while cancel ("close anyway") turns it off. The
     * title changes when route-deviation protection is active.
     */
    public final void showCloseProtectDialog() {
        Map<String, Object> map = new HashMap<>();
        if (ride != null) {
            map.put("order_id", Long.parseLong(ride.getId()));
        }
        map.put("userType", 2);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_service_click_toCloseProtect", map);
        boolean isLocationProtect = YawSelectRouteActivity.isLocationProtected();
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder();
        mAlertDialogBuilder.setTitle(isLocationProtect ? "关闭安全护航，路线偏移预警也将关闭" : "关闭安全护航，你的行程将失去保障");
        mAlertDialogBuilder.setMessage("安全护航可实时保护你的行程安全，并在危险场景下及时预警，建议开启此功能。");
        mAlertDialogBuilder.setConfirmText("再想想");
        mAlertDialogBuilder.setCancelText("仍要关闭");
        mAlertDialogBuilder.setCancelClickListener(v -> {
            CydeZaHelp.trackClick(v);
            // Any active geo-security order for the current user is finished before the preference
            // flips, and init() then redraws the switches.
            if (GeoSecurityManagerService.getInstance().isActive()) {
                GeoSecurityManagerService.getInstance().finishOrder(GeoSecurityManagerService.getInstance().resolveOrderId(UserManager.getUserId()), true);
            }
            UserPrefs.getInstance().putBoolean("location_protect_is_open", false);
            init();
            trackCloseProtect();
            trackSafetyConvoy(false);
        });
        mAlertDialogBuilder.setConfirmClickListener(v -> {
            CydeZaHelp.trackClick(v);
            Map<String, Object> map1 = new HashMap<>();
            if (ride != null) {
                map1.put("order_id", Long.parseLong(ride.getId()));
            }
            map1.put("userType", 2);
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_service_click_notCloseProtect", map1);
        });
        mAlertDialogBuilder.create().show(getSupportFragmentManager(), mTag);
    }

    /**
     * Tracking helpers add order_id only when a ride is present and always send userType 2.
     */
    public final void trackCloseLocation() {
        Map<String, Object> map = new HashMap<>();
        if (ride != null) {
            map.put("order_id", Long.parseLong(ride.getId()));
        }
        map.put("userType", 2);
        map.put("type", 0);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_service_click_Closelocation_qx", map);
    }

    public final void trackCloseProtect() {
        Map<String, Object> map = new HashMap<>();
        if (ride != null) {
            map.put("order_id", Long.parseLong(ride.getId()));
        }
        map.put("userType", 2);
        map.put("type", 0);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_service_click_CloseProtect", map);
    }
    /**
     * Uses "ride_id" instead of "order_id". Status 1 means switched on and 2 switched off; for
     * example, trackSafetyConvoy(false) sends status 2.
     */
    public final void trackSafetyConvoy(boolean isOn) {
        Map<String, Object> map = new HashMap<>();
        if (ride != null) {
            map.put("ride_id", Long.parseLong(ride.getId()));
        }
        map.put("source", 1);
        map.put("status", isOn?1:2);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_safety_convoy_click", map);
    }

}
