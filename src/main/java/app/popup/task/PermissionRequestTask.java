/*
 * Popup task that requests fine location and phone state permissions when they are missing and a
 * configured number of hours has passed since the user last denied them. onStart collects the
 * candidates, shows a PermissionTipBuilder tip, and runs the request through the host
 * BaseActivity. The callback dismisses the tip, sends click and grant events, and stores a
 * per-permission denial time in UserPrefs, which shouldRequestPermission reads on the next run.
 * After a repeat phone-state denial with no rationale, a custom dialog can send the user to the
 * app's system settings page.
 */
package app.popup.task;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DeviceUtils;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ad.PermissionTipBuilder;
import app.ads.AbsTask;
import home.HomeView;
import home.MainShareHelper;
import storage2.UserPrefs;

public final class PermissionRequestTask extends AbsTask {

    /**
     * Prefix of the UserPrefs key for the last denial time; e.g. phone state is stored under
     * last_time_denied_android.permission.READ_PHONE_STATE.
     */
    public static final String LAST_TIME_DENIED_PREFIX = "last_time_denied_";
    /**
     * Single-permission arrays checked by hasAllPermissions; LOCATION_PERMISSIONS is also used by
     * AldaTecTask's location gate.
     */
    public static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION"};
    public static final String[] PHONE_STATE_PERMISSIONS = {"android.permission.READ_PHONE_STATE"};
    /**
     * Tip shown while the system request runs; both permission callbacks dismiss it when it is
     * set.
     */
    public PermissionTipBuilder loadingDialog;

    /**
     * 权限请求
     */
    public final void requestPermissions(String[] permissions, String hintPermissionDialog, BaseActivity.PermissionCallback callback) {
        ((BaseActivity) activity).requestPermissionsWithDialog(permissions, hintPermissionDialog, callback, false);
    }


    /**
     * 收集未授权权限
     */
    public final ArrayList<String> collectPermissionsToRequest() {
        // Location becomes a candidate when it is not granted and its re-ask interval has passed.
        // Phone state additionally needs canShowPermissionDialog and
        // PermissionEventUtils.isPhoneStatePermissionGranted(). Location is added to the list
        // first.
        final boolean accessFineLocationPermissionShouldRequest = !hasAllPermissions(LOCATION_PERMISSIONS)
                && shouldRequestPermission("android.permission.ACCESS_FINE_LOCATION");
        final boolean readPhoneStatePermissionShouldRequest = !hasAllPermissions(PHONE_STATE_PERMISSIONS)
                && shouldRequestPermission("android.permission.READ_PHONE_STATE");
        final ArrayList<String> permissionsWaitingRequest = new ArrayList<>();
        if (accessFineLocationPermissionShouldRequest) {
            // Each added permission first sends a no-permission event, with code 2 for location
            // and 0 for phone state; reportGrantedPermissions uses the same codes.
            PermissionEventUtils.onNoPermissionEvent(activity, "android.permission.ACCESS_FINE_LOCATION",
                    2, true);
            permissionsWaitingRequest.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (readPhoneStatePermissionShouldRequest && canShowPermissionDialog() && PermissionEventUtils.isPhoneStatePermissionGranted()) {
            PermissionEventUtils.onNoPermissionEvent(activity, "android.permission.READ_PHONE_STATE",
                    0, true);
            permissionsWaitingRequest.add("android.permission.READ_PHONE_STATE");
        }
        return permissionsWaitingRequest;
    }


    /**
     * 判断是否已授予所有权限
     */
    public final boolean hasAllPermissions(String[] permissions) {
        // Returns true for an empty array and stops at the first permission that is not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public String getPageTag() {
        // The page tag is PrivacyPolicyController's simple class name.
        return PrivacyPolicyController.class.getSimpleName();
    }

    public final int getRequestIntervalHours(String permission) {
        // Hours between asks: phone state and location each read their own value from the dynamic
        // config, and any other permission falls back to 24.
        if ("android.permission.READ_PHONE_STATE".equals(permission)) {
            return DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStatePermissionPopIntervalTime();
        } else if ("android.permission.ACCESS_FINE_LOCATION".equals(permission)) {
            return DynamicConfigManager.getInstance().getConfig().getReadLocationIntervalTime();
        } else {
            return 24;
        }
    }

    public final String buildDeniedKey(String permission) {
        return LAST_TIME_DENIED_PREFIX + permission;
    }

    public final boolean isIntervalElapsed(long timeIntervalSince1970, long interval, TimeUnit timeUnit) {
        // The check is strictly greater. With a 24-hour interval and a denial stored at T, it is
        // false at exactly T+24h and true one millisecond later. A stored 0 compares against the
        // epoch, so a permission never denied counts as elapsed.
        return System.currentTimeMillis() - timeIntervalSince1970 > timeUnit.toMillis(interval);
    }

    public final boolean shouldRequestPermission(String permission) {
        long lastTime = readLastDeniedTime(permission);
        int hours = getRequestIntervalHours(permission);
        return isIntervalElapsed(lastTime, hours, TimeUnit.HOURS);
    }


    /**
     * 是否可以弹窗
     */
    public final boolean canShowPermissionDialog() {
        // Outside the device group that DeviceUtils flags this is always true; inside it, only a
        // logged-in user can get the phone-state request.
        if (!DeviceUtils.isHuaweiOrHonor()) {
            return true;
        } else {
            return UserManager.isLoggedIn();
        }
    }

    /**
     * 地理位置弹窗权限事件埋点
     *
     * @param clickType 权限弹窗点击类型 1：允许 2：禁止
     */
    public final void trackClickType(int clickType) {
        Map<String, Object> eventValues = new HashMap<>();
        // Both outcomes use the same event name; only click_type tells them apart.
        eventValues.put("click_type", clickType);
        AdTrackUtil.onEvent(activity, "qckd_passenger_home_location_authorization_pop_click", eventValues);
    }


    /**
     * 尝试处理一些待处理许可请求
     */
    public final void resumeWaitingRequests(boolean readPhoneStateWaitingRequest, boolean accessFineLocationWaitingRequest) {
        ((HomeView) activity).showEmptyState();
        // Sends a grant-success event for each true flag. Both callbacks pass the flags fixed in
        // onStart, and the empty-request path passes false, false, so it sends none.
        reportGrantedPermissions(readPhoneStateWaitingRequest, accessFineLocationWaitingRequest);
    }

    public final long readLastDeniedTime(String permission) {
        // Defaults to 0L when nothing is stored; onPermissionDenied treats 0 as a first denial.
        return UserPrefs.getInstance().getLong2(buildDeniedKey(permission), 0L);
    }

    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1);
        builder.setFallbackIconRes(R.drawable.icon_phone_state_permission);
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.title_open_phone_state_permission_title));
        builder.setCancelText(ResourceUtil.getInstance().getStringById(R.string.title_open_phone_state_permission_left_str));
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.title_open_phone_state_permission_right_str));
        builder.setAutoCancel(true);
        builder.setConfirmClickListener(this::onPositiveClicked);
        builder.setCancelClickListener(this::onNegativeClicked);

        AlertDialog dialog = builder.create();
        // Not cancelable, so the two buttons are the way out; both button handlers finish the
        // task.
        dialog.setCancelable(false);

        dialog.show(activity.getSupportFragmentManager(), MainShareHelper.getActivityName(activity));
    }


    /**
     * 埋点上报已授权的权限
     */
    public final void reportGrantedPermissions(boolean readPhoneStateWaitingRequest, boolean accessFineLocationWaitingRequest) {
        if (readPhoneStateWaitingRequest) {
            PermissionEventUtils.onPermissionGrantSuccessEvent(activity, "android.permission.READ_PHONE_STATE",
                    0);
        }
        if (accessFineLocationWaitingRequest) {
            PermissionEventUtils.onPermissionGrantSuccessEvent(activity, "android.permission.ACCESS_FINE_LOCATION",
                    2);
        }
    }

    /**
     * 记录用户拒绝的权限
     *
     * @param permission 权限名
     */
    public final void recordDeniedPermission(String permission) {
        // Stores the current epoch milliseconds, which restarts the interval that
        // shouldRequestPermission checks; a location denial also sends ckd_gps_status with gps 3.
        UserPrefs.getInstance().cacheLong(buildDeniedKey(permission), System.currentTimeMillis());
        if ("android.permission.ACCESS_FINE_LOCATION".equals(permission)) {
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("gps", 3);
            eventValues.put("message", "用户拒绝ACCESS_FINE_LOCATION权限");
            AdTrackUtil.onEvent(activity, "ckd_gps_status", eventValues);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final ArrayList<String> waitingRequest = collectPermissionsToRequest();

        // 处理待请求的权限
        if (waitingRequest.isEmpty()) {
            // With nothing to ask, the home view is still refreshed through resumeWaitingRequests
            // with no events, then the task finishes.
            logDebug("no permission waiting request, next");

            resumeWaitingRequests(false, false);
            finishWithoutData();
            return;
        }
        // 权限申请
        boolean readPhoneStatePermissionWaitingRequest = waitingRequest.contains("android.permission.READ_PHONE_STATE");
        // The flags are fixed here and captured by the callback, so its reporting follows what was
        // asked.
        boolean accessFineLocationPermissionWaitingRequest = waitingRequest.contains("android.permission.ACCESS_FINE_LOCATION");

        // Read before the system prompt, so it reflects the state before this request; the denied
        // branch needs it false to reach the custom dialog.
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_PHONE_STATE");

        // The tip lists the same permissions as the request, and the show event is sent before the
        // request starts.
        String[] permissions = waitingRequest.toArray(new String[waitingRequest.size()]);
        String hintPermissionDialog = ResourceUtil.getInstance().getStringById(R.string.request_all_permission);
        loadingDialog = PermissionTipBuilder.create().show(activity, permissions);
        AdTrackUtil.onEvent(activity, "qckd_passenger_home_location_authorization_pop_show");
        requestPermissions(permissions,
                hintPermissionDialog,
                new BaseActivity.SimplePermissionCallback() {

                    // Case-insensitive membership test; a null or empty array counts as not
                    // denied.
                    public final boolean containsDenied(String target, String[] deniedPermissions) {
                        if (deniedPermissions == null || deniedPermissions.length == 0) {
                            return false;
                        }
                        for (String denied : deniedPermissions) {
                            if (target.equalsIgnoreCase(denied)) {
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean interceptDeniedCusDialog() {
                        // 拦截自定义弹窗
                        return true;
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions, boolean isRequestPermissionsWithDialog) {
                        super.onPermissionDenied(permissions, isRequestPermissionsWithDialog);
                        // The tip is dismissed and click type 2 is recorded before any branching.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(activity);
                        }
                        trackClickType(2);
                        // 无论拒绝还是同意都处理待请求权限
                        resumeWaitingRequests(readPhoneStatePermissionWaitingRequest, accessFineLocationPermissionWaitingRequest);

                        // The custom-dialog path needs phone state to be requested, denied, and to
                        // have had no rationale before the prompt. Any other case, including a
                        // denial of location alone, finishes here.
                        if (readPhoneStatePermissionWaitingRequest && containsDenied("android.permission.READ_PHONE_STATE", permissions)
                                && !shouldShowRequestPermissionRationale) {
                            // Read before recordDeniedPermission below stores the current time;
                            // swapping the order would make every denial look like a repeat. E.g.
                            // on a first-ever denial the stored value is 0, so firstDenied is true
                            // and the task finishes, then the time is recorded. The next denial
                            // after the interval shows the custom dialog.
                            long lastTimeDenied = readLastDeniedTime("android.permission.READ_PHONE_STATE");
                            boolean firstDenied = lastTimeDenied == 0L;
                            if (firstDenied) {
                                // 首次拒绝，跳过后续显示自定义Dialog的Task
                                logDebug("read phone state permission has been denied firstly, next");
                                finishWithoutData();
                            } else {
                                logDebug("custom read phone state permission dialog shown");
                                // The dialog is shown only when
                                // PermissionEventUtils.isPhoneStatePermissionGranted() returns
                                // true; the show event below is sent either way.
                                boolean validUserChannels = PermissionEventUtils.isPhoneStatePermissionGranted();
                                // 展示自定义授权Dialog
                                if (validUserChannels) {
                                    showPermissionDialog();
                                }
                                PermissionEventUtils.onPermissionCustomDialogShowEvent(activity, "android.permission.READ_PHONE_STATE",
                                        0);
                            }
                        } else {
                            logDebug("one of permission has been denied, next");
                            finishWithoutData();
                        }

                        // A timestamp is stored for each denied permission, whichever branch ran
                        // above.
                        if (containsDenied("android.permission.READ_PHONE_STATE", permissions)) {
                            recordDeniedPermission("android.permission.READ_PHONE_STATE");
                        }
                        if (containsDenied("android.permission.ACCESS_FINE_LOCATION", permissions)) {
                            recordDeniedPermission("android.permission.ACCESS_FINE_LOCATION");
                        }
                    }

                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        super.onPermissionGranted(permissions);
                        // Mirrors the denied path's tip dismissal and event reporting, with click
                        // type 1.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(activity);
                        }
                        trackClickType(1);
                        // 无论拒绝还是同意都处理待请求权限
                        resumeWaitingRequests(readPhoneStatePermissionWaitingRequest, accessFineLocationPermissionWaitingRequest);
                        // 完全同意，跳过后续显示自定义Dialog的Task
                        logDebug("all permission has been granted, next");
                        finishWithoutData();
                    }
                });
    }

    /**
     * Confirm reports a click with both flags true, opens the app's system settings page, and
     * finishes the task.
     */
    private void onPositiveClicked(View v) {
        PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(activity, "android.permission.READ_PHONE_STATE",
                0, true, true);
        RideNavigationHelper.openAppDetailsSettings(activity);
        logDebug("positive button clicked, jump to system permission settings page, next");
        finishWithoutData();
    }

    /**
     * Cancel reports a click with both flags false and finishes without leaving the app.
     */
    private void onNegativeClicked(View v) {
        PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(activity, "android.permission.READ_PHONE_STATE",
                0, false, false);
        logDebug("negative button clicked, close custom read phone state dialog, next");
        finishWithoutData();
    }
}
