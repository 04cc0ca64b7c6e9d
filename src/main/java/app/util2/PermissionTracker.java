/*
 * Turns moments in a permission flow (a missing permission noticed, a custom explanation dialog
 * shown or clicked, a grant succeeding or failing) into analytics events sent through
 * AdTrackUtil.onEvent. Every event map is built the same way: getPermissionType supplies the
 * number under KEY_TYPE and getPermissionEventKey picks the key that holds disableTag, both
 * recognising only fine location, phone state and the notification pseudo-permission. The
 * no-permission and grant-success reports first consult isPermissionGranted, so they fire only in
 * the matching state. A confirm click can also hand off to showPermissionDialog, which forwards to
 * a BaseActivity, and two flag checks read values from DynamicConfigManager.
 */
package app.util2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.util.AdTrackUtil;

import com.evterix.config.DynamicConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports permission prompts and results through AdTrackUtil. Each event carries the permission
 * type under KEY_TYPE, plus disableTag under a per-permission key taken from
 * getPermissionEventKey.
 */
public final class PermissionTracker {

    /**
     * Event names passed to AdTrackUtil.onEvent, one per stage of the permission flow.
     */
    public static final String EVENT_CHECK_NO_PERMISSION = "ckd_check_no_permission";
    public static final String EVENT_VIEW_CUSTOM_DIALOG = "ckd_view_permission_custom_dialog";
    public static final String EVENT_CLICK_CUSTOM_DIALOG_BUTTON = "ckd_click_permission_custom_dialog_button";
    public static final String EVENT_GRANT_SUCCESS = "ckd_permission_grant_success";
    public static final String EVENT_GRANT_FAIL = "ckd_permission_grant_fail";

    /**
     * Keys of the event map; BEHAVIOR1 to BEHAVIOR3 are chosen per permission by
     * getPermissionEventKey to hold disableTag.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_CLICK_TYPE = "click_type";
    public static final String KEY_HAVE_SYSTEM_DIALOG = "have_system_dialog";
    public static final String KEY_HAVE_CUSTOM_DIALOG = "have_custom_dialog";
    public static final String BEHAVIOR1 = "behavior1";
    public static final String BEHAVIOR2 = "behavior2";
    public static final String BEHAVIOR3 = "behavior3";
    public static final String KEY_RIDE_ID = "ride_id";

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;

    public static final int KIND_NONE = 0;
    public static final int KIND_LOCATION = 1;
    public static final int KIND_PHONE_STATE = 2;

    /**
     * Not an Android manifest permission: isPermissionGranted checks it through notification
     * settings instead of checkSelfPermission, and both mapping switches give it its own case.
     */
    public static final String NOTIFICATION_PERMISSION = "PERMISSION_DIDA_NOTIFICATION";

    /**
     * 无权限触发
     *
     * @param context 上下文
     * @param permissionName 权限名
     * @param disableTag 禁用提示标记
     */
    public static void onNoPermissionEvent(@Nullable Context context, @NonNull String permissionName, int disableTag, boolean haveSystemDialog, boolean haveCustomDialog) {

        // Skipping when the permission is already held means no missing-permission event is
        // reported for it; a granted ACCESS_FINE_LOCATION, for example, sends nothing.
        if (context == null || isPermissionGranted(context, permissionName)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_TYPE, getPermissionType(permissionName));
        map.put(getPermissionEventKey(permissionName), disableTag);

        // Booleans are sent as 1 or 0. Example: ACCESS_FINE_LOCATION with disableTag 3, system
        // dialog true and custom dialog false yields type 1, behavior2 3, have_system_dialog 1,
        // have_custom_dialog 0.
        map.put(KEY_HAVE_SYSTEM_DIALOG, haveSystemDialog ? 1 : 0);
        map.put(KEY_HAVE_CUSTOM_DIALOG, haveCustomDialog ? 1 : 0);
        AdTrackUtil.onEvent(context, EVENT_CHECK_NO_PERMISSION, map);
    }

    /**
     * 无权限触发（带行程id字段）
     *
     * @param context 上下文
     * @param permissionName 权限名
     * @param disableTag 禁用提示标记
     * @param rideId 行程id
     */
    public static void onNoPermissionEvent(@Nullable Context context, @NonNull String permissionName, int disableTag, boolean haveSystemDialog, boolean haveCustomDialog, String rideId) {
        if (context == null || isPermissionGranted(context, permissionName)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_TYPE, getPermissionType(permissionName));
        map.put(getPermissionEventKey(permissionName), disableTag);

        map.put(KEY_HAVE_SYSTEM_DIALOG, haveSystemDialog ? 1 : 0);
        map.put(KEY_HAVE_CUSTOM_DIALOG, haveCustomDialog ? 1 : 0);
        // A null ride id is sent as an empty string, so this variant always carries the ride_id
        // key.
        map.put(KEY_RIDE_ID, rideId==null?"":rideId);
        AdTrackUtil.onEvent(context, EVENT_CHECK_NO_PERMISSION, map);
    }

    /**
     * 无权限触发
     *
     * @param context 上下文
     * @param permissionName 权限名
     * @param disableTag 禁用提示标记
     */
    public static void onNoPermissionEvent(@Nullable Context context, @NonNull String permissionName, int disableTag, boolean haveCustomDialog) {
        // Shorter overload that assumes a system dialog is involved and delegates to the
        // five-argument version, so the same context and grant checks apply.
        onNoPermissionEvent(context, permissionName, disableTag, true, haveCustomDialog);
    }

    /**
     * 权限自定义弹窗弹出触发
     *
     * @param context 上下文
     * @param permissionName 权限名
     * @param disableTag 禁用提示标记
     */
    public static void onPermissionCustomDialogShowEvent(@Nullable Context context, @NonNull String permissionName, int disableTag) {
        // Unlike the no-permission report, this one does not look at the current grant state.
        if (context == null ) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_TYPE, getPermissionType(permissionName));
        map.put(getPermissionEventKey(permissionName), disableTag);
        AdTrackUtil.onEvent(context, EVENT_VIEW_CUSTOM_DIALOG, map);
    }

    /**
     * 权限自定义弹窗按钮点击触发
     *
     * @param context 上下文
     * @param permissionName 权限名
     * @param disableTag 禁用提示标记
     * @param isConfirm 是否是点击确定按钮
     * @param needCallSystemDialog 是否需要弹出系统弹窗
     */
    public static void onClickPermissionCustomDialogButtonEvent(@Nullable Context context, @NonNull String permissionName, int disableTag, boolean isConfirm, boolean needCallSystemDialog) {
        if (context != null) {
            Map<String, Object> map = new HashMap<>();
            map.put(KEY_TYPE, getPermissionType(permissionName));
            // Click type is 0 for the confirm button and 1 for any other button.
            map.put(KEY_CLICK_TYPE, isConfirm ? 0 : 1);
            map.put(getPermissionEventKey(permissionName), disableTag);
            AdTrackUtil.onEvent(context, EVENT_CLICK_CUSTOM_DIALOG_BUTTON, map);
        }

        // Runs even when context is null; showPermissionDialog then does nothing because a null
        // context fails its instanceof check.
        if (isConfirm && needCallSystemDialog) {
            showPermissionDialog(context, permissionName, disableTag);
        }
    }

    /**
     *  权限自定义弹窗按钮点击触发（带行程id字段）
     * @param isConfirm 是否是点击确定按钮
     * @param permissionName 权限
     * @param disableTag 标签状态
     * @param context 上下文
     * @param needCallSystemDialog 是否需要弹出系统弹窗
     * @param rideId 行程id
     */
    public static void onClickPermissionCustomDialogButtonEvent(@Nullable Context context, @NonNull String permissionName, int disableTag, boolean isConfirm, boolean needCallSystemDialog, String rideId){
        if(context!=null){
            Map<String, Object> map = new HashMap<>();
            map.put(KEY_TYPE, getPermissionType(permissionName));
            map.put(KEY_CLICK_TYPE, isConfirm ? 0 : 1);
            // Same payload as the five-argument version plus the ride id, with null sent as an
            // empty string.
            map.put(KEY_RIDE_ID,rideId==null?"":rideId);
            map.put(getPermissionEventKey(permissionName), disableTag);
            AdTrackUtil.onEvent(context,EVENT_CLICK_CUSTOM_DIALOG_BUTTON,map);
        }

        if(isConfirm && needCallSystemDialog){
            showPermissionDialog(context, permissionName, disableTag);
        }
    }


    /**
     * 权限已授予时上报
     *
     * @param context 上下文
     * @param permissionName 权限名
     * @param disableTag 禁用提示标记
     */
    public static void onPermissionGrantSuccessEvent(@Nullable Context context, @NonNull String permissionName, int disableTag) {
        // Reported only when the permission is actually held at the moment of the call, so calling
        // this after a denied request sends nothing.
        if (context == null || ! isPermissionGranted(context, permissionName)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_TYPE, getPermissionType(permissionName));
        map.put(getPermissionEventKey(permissionName), disableTag);
        AdTrackUtil.onEvent(context, EVENT_GRANT_SUCCESS, map);
    }

    /**
     * 权限被拒绝时上报
     */
    public static void onPermissionDenyEvent(@Nullable Context context, @NonNull String permissionName, int disableTag) {
        // No grant-state check here; the caller alone decides that the request failed.
        if (context == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_TYPE, getPermissionType(permissionName));
        map.put(getPermissionEventKey(permissionName), disableTag);
        AdTrackUtil.onEvent(context, EVENT_GRANT_FAIL, map);
    }

    public static void showPermissionDialog(@Nullable Context context, @NonNull String permissionName, int disableTag) {
        // Only a BaseActivity context is forwarded to recordPermissionResult; any other context,
        // including null, is ignored without error.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity)context;
            activity.recordPermissionResult(permissionName, disableTag);
        }
    }

    /**
     * Returns the number sent under KEY_TYPE; any name outside the three cases yields -1, and a
     * null name throws NullPointerException from the string switch.
     */
    public static int getPermissionType(String permissionName) {
        switch (permissionName) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return KIND_LOCATION;
            case Manifest.permission.READ_PHONE_STATE:
                return 0;
            case NOTIFICATION_PERMISSION:
                return 2;
            default:
                return -1;
        }
    }

    public static boolean isPermissionGranted(@NonNull Context context, String permissionName) {
        if (NOTIFICATION_PERMISSION.equals(permissionName)) {
            // Below KitKat notifications count as enabled; from KitKat on, the answer comes from
            // NotificationHelper.areNotificationsEnabled3.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || NotificationHelper.areNotificationsEnabled3(context);
        }
        // Every other name goes through the runtime permission check, so true means
        // PERMISSION_GRANTED for this context.
        return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unrecognised permissions put disableTag under the literal key "unKnown", so such events
     * still carry the tag.
     */
    public static String getPermissionEventKey(String permissionName) {
        switch (permissionName) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return BEHAVIOR2;
            case Manifest.permission.READ_PHONE_STATE:
                return BEHAVIOR3;
            case NOTIFICATION_PERMISSION:
                return BEHAVIOR1;
            default:
                return "unKnown";
        }
    }

    public static boolean hasPhoneStatePermission() {
        // Reads a dynamic config flag rather than the runtime permission state; only the value 1
        // counts as true.
        return DynamicConfigManager.getInstance().getConfig().getphoneStatePermission() == 1;
    }

    public static boolean hasExternalStoragePermission() {
        // Below Android 10 this is always true; from Android 10 on it depends on the
        // external-storage config flag being 1.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || DynamicConfigManager.getInstance().getConfig().getexternalStoragePermissions() == 1;
    }
}
