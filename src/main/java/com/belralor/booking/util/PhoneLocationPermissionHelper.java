/*
 * Decides on the home screen which of the location and phone-state permissions to ask for, and
 * requests them through the activity's permission dialog. A permission is asked again only after a
 * configured number of hours has passed since its last recorded denial, and phone state also
 * depends on a device and login check. Each answer dismisses permissionListener, tracks the click
 * and records denial times in UserPrefs. The flow then ends by calling HomeView.showEmptyState and
 * reporting grant events. The activity passed in must be both a BaseActivity and a HomeView,
 * because the code casts it to each.
 */
package com.belralor.booking.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.me.controller.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ad.PermissionTipBuilder;
import app.popup.task.PermissionRequestTask;
import home.HomeView;
import storage2.UserPrefs;

/**
 * 主页弹窗工具类
 *
 */
public class PhoneLocationPermissionHelper {

    /**
     * A denial key is this prefix plus the permission name, for example
     * "last_time_denied_android.permission.ACCESS_FINE_LOCATION".
     */
    public static final String LAST_TIME_DENIED_PREFIX = "last_time_denied_";

    /**
     * Set from outside and may be null. It is dismissed when the user answers, whether the answer
     * is grant or deny.
     */
    public PermissionTipBuilder permissionListener;

    /**
     * 权限申请弹窗点击跟踪
     *
     * @param clickType 1=允许
     *                  2=拒绝
     */
    private void trackPopClick(int clickType, FragmentActivity activity) {
        Map<String, Object> builder = new HashMap<>();
        builder.put("click_type", clickType);
        AdTrackUtil.onEvent(activity, "qckd_passenger_home_location_authorization_pop_click", builder);
    }

    /**
     * 权限申请流程结束处理
     */
    private void onPermissionFlowEnd(boolean isReadPhoneStatePermissionWaitingRequest,
            boolean isAccessFineLocationPermissionWaitingRequest, FragmentActivity activity) {

        // Runs at the end of every path, including when nothing was asked. The phone-state
        // callback therefore fires whenever all phone-state permissions are held, not only right
        // after a grant.
        if (hasAllPermissions(PermissionRequestTask.PHONE_STATE_PERMISSIONS, activity)) {
            DeviceUtil.onPhoneStatePermissionGranted(activity);
        }

        ((HomeView) activity).showEmptyState();
        // The two flags mean "asked and not denied", so only permissions actually granted in this
        // flow produce success events.
        reportGrantSuccess(isReadPhoneStatePermissionWaitingRequest, isAccessFineLocationPermissionWaitingRequest, activity);
    }

    /**
     * 检测并申请权限
     */
    public void checkAndRequestPermissions(FragmentActivity activity) {
        // With nothing to ask, the flow ends at once with both flags false: the empty state is
        // shown, but no grant event is reported.
        ArrayList<String> canAskPermission = collectPermissionsToRequest(activity);
        if (canAskPermission.isEmpty()) {
            onPermissionFlowEnd(false, false, activity);
            return;
        }

        final boolean isReadPhoneStatePermissionWaitingRequest = canAskPermission.contains(Manifest.permission.READ_PHONE_STATE);
        final boolean isAccessFineLocationPermissionWaitingRequest = canAskPermission.contains(Manifest.permission.ACCESS_FINE_LOCATION);

        // Read before the prompt appears, because the user's answer can change the platform's
        // rationale state. The denial branch below needs the value from before the prompt.
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.READ_PHONE_STATE);

        AdTrackUtil.onEvent(activity, "qckd_passenger_home_location_authorization_pop_show");
        requestPermissions(canAskPermission.toArray(new String[canAskPermission.size()]),
                ResourceUtil.getInstance().getStringById(R.string.request_all_permission),
                new BaseActivity.PermissionCallback() {

                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean isPermDeniedInput) {

                        if (permissionListener != null) {
                            permissionListener.dismiss(activity);
                        }
                        trackPopClick(2, activity);

                        // A denied permission clears its flag. For example, if both were asked and
                        // location was denied, the flags are (true, false), so only phone state is
                        // reported as granted.
                        onPermissionFlowEnd(isReadPhoneStatePermissionWaitingRequest && !isPermissionDenied(Manifest.permission.READ_PHONE_STATE, deniedPermissions),
                                isAccessFineLocationPermissionWaitingRequest && !isPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION, deniedPermissions), activity);

                        // The settings dialog is only for a repeat denial: phone state was denied,
                        // no rationale was due before the prompt, and an earlier denial is on
                        // record.
                        if (isReadPhoneStatePermissionWaitingRequest && isPermissionDenied(Manifest.permission.READ_PHONE_STATE, deniedPermissions)
                                && !shouldShowRationale && getLastDeniedTime(Manifest.permission.READ_PHONE_STATE) != 0) {
                            // Shown only when PermissionEventUtils.isPhoneStatePermissionGranted()
                            // is true, the same check that lets phone state be asked at all. The
                            // custom-dialog event is sent either way.
                            if (PermissionEventUtils.isPhoneStatePermissionGranted()) {
                                showPhoneStateDialog(activity);
                            }
                            PermissionEventUtils.onPermissionCustomDialogShowEvent(activity, Manifest.permission.READ_PHONE_STATE, 0);
                        }

                        // Denial times are stored after the repeat-denial check, so
                        // getLastDeniedTime above still sees the earlier denial rather than this
                        // one.
                        if (isPermissionDenied(Manifest.permission.READ_PHONE_STATE, deniedPermissions)) {
                            recordLocationDenied(Manifest.permission.READ_PHONE_STATE, activity);
                        }

                        if (isPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION, deniedPermissions)) {
                            recordLocationDenied(Manifest.permission.ACCESS_FINE_LOCATION, activity);
                        }
                    }

                    @Override
                    public void onPermissionGranted(String[] permissions) {

                        if (permissionListener != null) {
                            permissionListener.dismiss(activity);
                        }
                        trackPopClick(1, activity);
                        onPermissionFlowEnd(isReadPhoneStatePermissionWaitingRequest, isAccessFineLocationPermissionWaitingRequest, activity);
                    }

                    @Override
                    public void onInterrupted() {

                    }

                    // Matches names ignoring case. A null or empty array means nothing was denied.
                    private boolean isPermissionDenied(String permissionName, String[] deniedPermissions) {
                        if (deniedPermissions == null || deniedPermissions.length == 0) {
                            return false;
                        }
                        for (String permission : deniedPermissions) {
                            if (permissionName.equalsIgnoreCase(permission)) {
                                return true;
                            }
                        }
                        return false;
                    }
                }, activity);
    }

    private void requestPermissions(String[] permissions, String rationale, BaseActivity.PermissionCallback permissionCallback, FragmentActivity activity) {
        ((BaseActivity) activity).requestPermissionsWithDialog(permissions, rationale, permissionCallback, false);
    }

    /**
     * 收集需要请求的权限列表
     */
    private ArrayList<String> collectPermissionsToRequest(FragmentActivity activity) {
        // Location is asked when any location permission is missing and its cooldown has passed,
        // but only ACCESS_FINE_LOCATION is added to the request. Phone state also needs
        // canRequestPhoneState and isPhoneStatePermissionGranted. When location is included, it is
        // first in the list.
        boolean shouldAskLocation = !hasAllPermissions(PermissionRequestTask.LOCATION_PERMISSIONS, activity)
                && shouldAskPermission(Manifest.permission.ACCESS_FINE_LOCATION);

        boolean shouldAskPhoneState = !hasAllPermissions(PermissionRequestTask.PHONE_STATE_PERMISSIONS, activity)
                && shouldAskPermission(Manifest.permission.READ_PHONE_STATE);

        ArrayList<String> permissions = new ArrayList<>();

        if (shouldAskLocation) {
            PermissionEventUtils.onNoPermissionEvent(activity, Manifest.permission.ACCESS_FINE_LOCATION, 2, true);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (shouldAskPhoneState && canRequestPhoneState()) {
            if (PermissionEventUtils.isPhoneStatePermissionGranted()) {
                PermissionEventUtils.onNoPermissionEvent(activity, Manifest.permission.READ_PHONE_STATE, 0, true);
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
        }

        return permissions;
    }

    /**
     * Every entry must be granted; an empty array yields true.
     */
    private boolean hasAllPermissions(String[] permissions, FragmentActivity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否需要请求权限
     */
    private boolean shouldAskPermission(String permission) {
        // A permission never denied has a stored time of 0, so the elapsed time counts from the
        // epoch and it is always due. Example: with a 48-hour interval and a denial 30 hours ago,
        // it is not asked yet.
        long lastDeniedTime = getLastDeniedTime(permission);
        int intervalHours = getIntervalHours(permission);
        return isIntervalElapsed(lastDeniedTime, intervalHours, TimeUnit.HOURS);
    }

    /**
     * 获取权限拒绝记录的时间间隔(小时)
     */
    private int getIntervalHours(String permission) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return DynamicConfigManager.getInstance()
                    .getConfig()
                    .getAndroid_ReadPhoneStatePermissionPopIntervalTime();
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return DynamicConfigManager.getInstance()
                    .getConfig()
                    .getReadLocationIntervalTime();
        }
        return 24;
    }

    private String getDeniedKey(String permission) {
        return LAST_TIME_DENIED_PREFIX + permission;
    }

    private long getLastDeniedTime(String permission) {
        return UserPrefs.getInstance().getLong2(getDeniedKey(permission), 0L);
    }

    /**
     * The comparison is strictly greater, so at exactly the interval the permission is not yet
     * due. A zero interval lets any later moment pass.
     */
    private boolean isIntervalElapsed(long origMilliseconds, long someTime, TimeUnit timeUnit) {
        return (System.currentTimeMillis() - origMilliseconds) > timeUnit.toMillis(someTime);
    }

    /**
     * 是否可以请求手机状态权限
     */
    private boolean canRequestPhoneState() {
        // Phone state requires a logged-in user only on devices where
        // DeviceUtils.isHuaweiOrHonor() is true.
        if (!DeviceUtils.isHuaweiOrHonor()) {
            return true;
        }
        return UserManager.isLoggedIn();
    }

    /**
     * 上报权限授予成功事件
     */
    private void reportGrantSuccess(boolean isReadPhoneStatePermissionWaitingRequest,
            boolean isAccessFineLocationPermissionWaitingRequest, FragmentActivity activity) {
        // The codes 0 for phone state and 2 for location match those passed with the same
        // permissions to the other PermissionEventUtils calls in this class.
        if (isReadPhoneStatePermissionWaitingRequest) {
            PermissionEventUtils.onPermissionGrantSuccessEvent(
                    activity,
                    Manifest.permission.READ_PHONE_STATE,
                    0
            );
        }
        if (isAccessFineLocationPermissionWaitingRequest) {
            PermissionEventUtils.onPermissionGrantSuccessEvent(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    2
            );
        }
    }

    /**
     * 记录权限拒绝事件
     */
    private void recordLocationDenied(String permission, FragmentActivity activity) {
        // Despite the method name, any permission passed gets the current time stored, which
        // restarts its cooldown. Only a location denial also sends the ckd_gps_status event.
        UserPrefs.getInstance().cacheLong(getDeniedKey(permission), System.currentTimeMillis());

        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            Map<String, Object> builder = new HashMap<>();
            builder.put("gps", 3);
            builder.put("message", "用户拒绝ACCESS_FINE_LOCATION权限");
            AdTrackUtil.onEvent(activity, "ckd_gps_status", builder);
        }
    }

    /**
     * 显示手机状态权限对话框
     */
    private void showPhoneStateDialog(FragmentActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1);
        builder.setFallbackIconRes(R.drawable.icon_phone_state_permission);
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.title_open_phone_state_permission_title));
        builder.setCancelText(ResourceUtil.getInstance().getStringById(R.string.title_open_phone_state_permission_left_str));
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.title_open_phone_state_permission_right_str));
        builder.setAutoCancel(true);

        builder.setConfirmClickListener(v -> {
            onPhonePermissionConfirm(activity, v);
        });
        builder.setCancelClickListener(v -> {
            onPhonePermissionCancel(activity, v);
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show(activity.getSupportFragmentManager(), "DidaMainActivity");
    }

    /**
     * Logs the confirm click with both flags true, then calls
     * RideNavigationHelper.openAppDetailsSettings.
     */
    private static void onPhonePermissionConfirm(FragmentActivity activity, View v) {
        PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(
                activity,
                Manifest.permission.READ_PHONE_STATE,
                0,
                true,
                true
        );
        RideNavigationHelper.openAppDetailsSettings(activity);
    }

    /**
     * Cancel only logs the click, with both flags false.
     */
    private static void onPhonePermissionCancel(FragmentActivity activity, View v) {
        PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(
                activity,
                Manifest.permission.READ_PHONE_STATE,
                0,
                false, false
        );
    }

}
