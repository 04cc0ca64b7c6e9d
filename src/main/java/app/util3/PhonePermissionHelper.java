/*
 * Runs the home screen's request for fine location and phone-state permissions.
 * collectNeededPermissions picks the permissions that are missing and whose waiting period since
 * the last stored denial has passed. requestLocationPermissions then shows a tip overlay and asks
 * through BaseActivity, and its callback dismisses the tip, sends a click event and calls
 * finishPermissionFlow. Each denial stores a timestamp in UserPrefs under LAST_DENIED_PREFIX plus
 * the permission name, which later calls read to hold off asking for a configured number of hours.
 * The activity passed in must be both a BaseActivity and a HomeView, since both casts are
 * unconditional.
 */
package app.util3;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DeviceUtil;
import com.belralor.booking.util.DeviceUtils;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.evterix.config.DynamicConfigManager;

import app.ad.PermissionTipBuilder;
import home.HomeView;
import storage2.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static app.popup.task.PermissionRequestTask.LOCATION_PERMISSIONS;
import static app.popup.task.PermissionRequestTask.PHONE_STATE_PERMISSIONS;

/**
 * 地理位置权限申请助手类
 * 负责处理敏感权限的申请流程，包括定位权限和电话状态权限
 */
public class PhonePermissionHelper {

    /** 最后一次拒绝权限的时间记录的key前缀 */
    public static final String LAST_DENIED_PREFIX = "last_time_denied_";
    /**
     * Created only while null. The callbacks dismiss it and clear the reference, so the next call
     * creates a new instance.
     */
    public PermissionTipBuilder permissionDialog;

    /**
     * 请求定位及电话状态权限
     * @param activity 执行申请的Activity
     */
    public void requestLocationPermissions(FragmentActivity activity) {
            ArrayList<String> permissionNeedApply = collectNeededPermissions(activity);

            // Even with nothing to ask, the flow finishes with both flags false: the home view's
            // empty state is shown and no grant-success event is sent.
            if (permissionNeedApply.isEmpty()) {
                finishPermissionFlow(false, false,activity);
                return;
            }

            // 记录需要申请的权限状态
            boolean phoneStateRequested = permissionNeedApply.contains(Manifest.permission.READ_PHONE_STATE);
            boolean locationRequested = permissionNeedApply.contains(Manifest.permission.ACCESS_FINE_LOCATION);
            // Read before the request because the answer can change once the user responds;
            // onPermissionDenied combines it with a stored earlier denial to decide on the
            // settings dialog.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE);
            String[] permissionsArray = permissionNeedApply.toArray(new String[permissionNeedApply.size()]);
            String reminder = ResourceUtil.getInstance().getStringById(R.string.request_all_permission);
            // At most one tip overlay at a time; an overlay still held from an earlier call is
            // kept, not stacked.
            if (permissionDialog == null) {
                permissionDialog = PermissionTipBuilder.create().show(activity, permissionsArray);
            }
            // The show event is sent on every call that gets this far, even when no new overlay
            // was created.
            AdTrackUtil.onEvent(activity,"qckd_passenger_home_location_authorization_pop_show");
            // 开始权限申请流程
            requestPermissionsWithRationale(
                permissionsArray,
                reminder,
                new BaseActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String[] permission) {
                        if(permissionDialog!=null) {
                            permissionDialog.dismiss(activity);
                            permissionDialog = null;
                        }
                        // Click type 1 marks a grant; the denial path sends 2.
                        sendPopClickEvent(1, activity);
                        finishPermissionFlow(phoneStateRequested, locationRequested,activity);
                    }

                    @Override
                    public void onPermissionDenied(String[] permission, boolean showDialogTips) {
                        if(permissionDialog!=null){
                            permissionDialog.dismiss(activity);
                            permissionDialog = null;
                        }
                        sendPopClickEvent(2, activity);
                        // Runs on denial too. Grant-success events are sent only for requested
                        // permissions that were not denied.
                        finishPermissionFlow(phoneStateRequested && !isPermissionDenied(Manifest.permission.READ_PHONE_STATE, permission),
                                locationRequested && !isPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION, permission),activity);
                        // The dialog step applies only when phone state was asked for, no
                        // rationale was due before the request, and a denial time is already
                        // stored, so a first-ever denial skips it.
                        if (phoneStateRequested && !showRationale && readLastDeniedTime(Manifest.permission.READ_PHONE_STATE) != 0) {
                            // The settings dialog depends on this call returning true, but the
                            // custom-dialog show event below is sent either way.
                            if(PermissionEventUtils.isPhoneStatePermissionGranted()){
                                showPhoneStateDialog(activity);
                            }
                            PermissionEventUtils.onPermissionCustomDialogShowEvent(activity, Manifest.permission.READ_PHONE_STATE, 0);
                        }
                        // Stores the denial time for each denied permission, so
                        // collectNeededPermissions leaves it out until its interval has passed.
                        if (isPermissionDenied(Manifest.permission.READ_PHONE_STATE, permission)) {
                            recordLocationDenied(Manifest.permission.READ_PHONE_STATE,activity);
                        }

                        if (isPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION, permission)) {
                            recordLocationDenied(Manifest.permission.ACCESS_FINE_LOCATION,activity);
                        }
                    }

                    @Override
                    public void onInterrupted() {

                    }

                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }

                    /**
                     * 检查指定权限是否被拒绝
                     */
                    public final boolean isPermissionDenied(String permission, String[] deniedPermissions) {
                        // Matching ignores case; a null or empty array counts as no denial.
                        if (deniedPermissions != null && deniedPermissions.length != 0) {
                            for (String deniedPermission : deniedPermissions) {
                                if (permission.equalsIgnoreCase(deniedPermission)) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                },
                activity
            );

    }

    /**
     * 收集需要申请的权限
     */
    public final ArrayList<String> collectNeededPermissions(FragmentActivity activity) {
        // Location is needed only when some permission in LOCATION_PERMISSIONS is missing and the
        // fine-location interval has elapsed. With no stored denial the time reads 0, so the
        // elapsed span is the whole epoch time and the check passes for any ordinary interval.
        boolean needsLocation = !hasAllPermissions(LOCATION_PERMISSIONS, activity) &&
            isIntervalElapsed(
                readLastDeniedTime(Manifest.permission.ACCESS_FINE_LOCATION),
                getPermissionIntervalHours(Manifest.permission.ACCESS_FINE_LOCATION),
                TimeUnit.HOURS);

        boolean needsPhoneState = !hasAllPermissions(PHONE_STATE_PERMISSIONS, activity) &&
            isIntervalElapsed(
                readLastDeniedTime(Manifest.permission.READ_PHONE_STATE),
                getPermissionIntervalHours(Manifest.permission.READ_PHONE_STATE),
                TimeUnit.HOURS);

        ArrayList<String> permissions = new ArrayList<>();

        if (needsLocation) {
            PermissionEventUtils.onNoPermissionEvent(activity, Manifest.permission.ACCESS_FINE_LOCATION, 2, true);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // Phone state is added only if shouldCheckPhoneState and
        // PermissionEventUtils.isPhoneStatePermissionGranted also return true. Location, when
        // needed, always comes first in the list.
        if (needsPhoneState && shouldCheckPhoneState() && PermissionEventUtils.isPhoneStatePermissionGranted()) {
            PermissionEventUtils.onNoPermissionEvent(activity, Manifest.permission.READ_PHONE_STATE, 0, true);
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        return permissions;
    }

    /**
     * 检查是否拥有所有必要权限
     */
    public final boolean hasAllPermissions(String[] permissions, FragmentActivity activity) {
        for (String permission : permissions) {
            // One missing permission makes the whole group count as missing; an empty array
            // returns true.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取权限申请间隔时间
     */
    public final int getPermissionIntervalHours(String permissionType) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permissionType)) {
            // Intervals come from the dynamic config in hours; any other permission falls back to
            // 24.
            return DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStatePermissionPopIntervalTime();
        }
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissionType)) {
            return DynamicConfigManager.getInstance().getConfig().getReadLocationIntervalTime();
        }
        return 24;
    }

    /**
     * 构建最后拒绝时间的存储key
     */
    public final String lastDeniedKey(String permissionType) {
        return LAST_DENIED_PREFIX + permissionType;
    }

    /**
     * 检查时间间隔是否已过
     */
    public final boolean isIntervalElapsed(long lastTime, long interval, TimeUnit timeUnit) {
        // The comparison is strict. Example: denied 25 hours ago with interval 24 gives 90,000,000
        // ms > 86,400,000 ms, so true; exactly 24 hours gives false. An interval of 0 passes once
        // any time has passed.
        return System.currentTimeMillis() - lastTime > timeUnit.toMillis(interval);
    }

    /**
     * 判断是否应该再次询问权限
     */
    public final boolean shouldAskAgain(String permissionType) {
        return isIntervalElapsed(readLastDeniedTime(permissionType), getPermissionIntervalHours(permissionType), TimeUnit.HOURS);
    }

    /**
     * 检查是否应该查询电话状态权限
     */
    public final boolean shouldCheckPhoneState() {
        // Phone state is checked on every device except those DeviceUtils.isHuaweiOrHonor reports;
        // on those, the user must be logged in.
        return !DeviceUtils.isHuaweiOrHonor() || UserManager.isLoggedIn();
    }

    /**
     * 发送弹窗点击事件
     */
    public final void sendPopClickEvent(int clickType, FragmentActivity activity) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("click_type", clickType);
        AdTrackUtil.onEvent(activity, "qckd_passenger_home_location_authorization_pop_click", extras);
    }

    /**
     * The cast requires the activity to be a BaseActivity, or it throws ClassCastException.
     */
    public final void requestPermissionsWithRationale(
        String[] dangerousPermission,
        String deniedToast,
        BaseActivity.PermissionCallback callback,
        FragmentActivity activity
    ) {
        ((BaseActivity)activity).requestPermissionsWithDialog(dangerousPermission, deniedToast, callback,false);
    }

    /**
     * 完成权限流程
     */
    public final void finishPermissionFlow(boolean phoneStateRequested, boolean locationRequested,FragmentActivity activity) {
        // DeviceUtil.onPhoneStatePermissionGranted runs whenever the phone-state group is held,
        // even if this flow did not ask for it. The activity is then cast to HomeView, so any
        // other activity type fails here.
        if(hasAllPermissions(PHONE_STATE_PERMISSIONS,activity)){
            DeviceUtil.onPhoneStatePermissionGranted(activity);
        }
        ((HomeView) activity).showEmptyState();
        notifyPermissionGranted(phoneStateRequested, locationRequested,activity);
    }

    /**
     * 通知权限授予结果
     */
    public final void notifyPermissionGranted(boolean phoneStateRequested, boolean locationRequested,FragmentActivity activity) {
        // Each flag sends its own grant-success event, so a partial grant reports only the
        // permission actually granted.
        if (phoneStateRequested){
            PermissionEventUtils.onPermissionGrantSuccessEvent(activity, Manifest.permission.READ_PHONE_STATE, 0);
            }

        if (locationRequested) {
            PermissionEventUtils.onPermissionGrantSuccessEvent(activity, Manifest.permission.ACCESS_FINE_LOCATION, 2);
        }
    }

    public final long readLastDeniedTime(String permissionType) {
        // The default of 0 stands for a permission never denied.
        return UserPrefs.getInstance().getLong2(lastDeniedKey(permissionType), 0L);
    }

    /**
     * 显示电话状态权限设置弹窗
     */
    public final void showPhoneStateDialog(FragmentActivity activity) {
        // Confirm logs the click and opens the app's details settings; cancel only logs.
        // setCancelable(false) keeps the back key and outside touches from closing it.
        AlertDialog.Builder fragmentBuilder = new AlertDialog.Builder();
        fragmentBuilder.setStyle(1);
        fragmentBuilder.setFallbackIconRes(R.drawable.icon_phone_state_permission);
        fragmentBuilder.setTitle(ResourceUtil.getInstance().getStringById(R.string.title_open_phone_state_permission_title));
        fragmentBuilder.setCancelText(ResourceUtil.getInstance().getStringById(R.string.title_open_phone_state_permission_left_str));
        fragmentBuilder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.title_open_phone_state_permission_right_str));
        fragmentBuilder.setAutoCancel(true);
        fragmentBuilder.setConfirmClickListener(v -> {
            PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(activity, Manifest.permission.READ_PHONE_STATE, 0, true, true);
            RideNavigationHelper.openAppDetailsSettings(activity);
        });
        fragmentBuilder.setCancelClickListener(v -> {
            PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(activity, Manifest.permission.READ_PHONE_STATE, 0, false, false);
        });
        AlertDialog dialog = fragmentBuilder.create();
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "DidaMainActivity");
    }

    /**
     * 记录权限被拒绝的时间并上报统计
     */
    public final void recordLocationDenied(String permissionType,FragmentActivity activity) {
            // 保存拒绝时间
            UserPrefs.getInstance().cacheLong(lastDeniedKey(permissionType), System.currentTimeMillis());
            // 发送统计事件
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissionType)) {
                // Only a location denial also sends the ckd_gps_status event; both permissions get
                // their denial time stored above.
                Map<String, Object> extras = new HashMap<>();
                extras.put("gps", 3);
                extras.put("message", "用户拒绝ACCESS_FINE_LOCATION权限");
                AdTrackUtil.onEvent(activity, "ckd_gps_status", extras);
            }
    }
}
