/*
 * Builds analytics events for each step of a permission request and sends them through
 * AdTrackUtil.onEvent. Each permission string maps to a numeric type and to the parameter key that
 * carries its behavior value. The notification setting is treated as a pseudo-permission and
 * checked through NotificationUtils instead of the package manager. The no-permission and
 * grant-success events re-check the current grant state and are skipped when it does not match. A
 * click on the custom dialog's open button can also pass the result on to the hosting
 * BaseActivity.
 */
package com.belralor.booking.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.common.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限相关埋点
 */
final public class PermissionEventUtils {

    /**
     * 权限类型
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;

    /**
     * 权限行为-弹出
     */
    public static final int STATE_0 = 0;
    /**
     * 权限行为-确认
     */
    public static final int STATE_1 = 1;
    /**
     * 权限行为-取消/拒绝
     */
    public static final int STATE_2 = 2;

    /**
     * 无权限
     */
    public static final String EVENT_CHECK_NO_PERMISSION = "ckd_check_no_permission";
    /**
     * 自定义弹窗展示
     */
    public static final String EVENT_VIEW_CUSTOM_DIALOG = "ckd_view_permission_custom_dialog";
    /**
     * 自定义弹窗按钮点击
     */
    public static final String EVENT_CLICK_CUSTOM_DIALOG_BUTTON = "ckd_click_permission_custom_dialog_button";
    /**
     * 权限获取成功
     */
    public static final String EVENT_GRANT_SUCCESS = "ckd_permission_grant_success";
    /**
     * 权限获取失败
     */
    public static final String EVENT_GRANT_FAIL = "ckd_permission_grant_fail";


    /**
     * 权限类型
     */
    public static final String KEY_TYPE = "type";
    /**
     * 经过【自定义弹窗】弹出，用户点击事件
     */
    public static final String KEY_CLICK_TYPE = "click_type";
    /**
     * 通知权限获取行为
     */
    public static final String KEY_BEHAVIOR_1 = "behavior1";
    /**
     * 定位权限获取行为
     */
    public static final String KEY_BEHAVIOR_2 = "behavior2";
    /**
     * 读取手机状态权限获取行为
     */
    public static final String KEY_BEHAVIOR_3 = "behavior3";
    /**
     * 是否包含【系统授权弹窗】
     */
    public static final String KEY_HAVE_SYSTEM_DIALOG = "have_system_dialog";
    /**
     * 是否包含【自定义弹窗】
     */
    public static final String KEY_HAVE_CUSTOM_DIALOG = "have_custom_dialog";
    /**
     * rid
     */
    public static final String KEY_RIDE_ID = "ride_id";

    /**
     * 开启通知权限
     */
    public static final String DIDA_NOTIFICATION_PERMISSION = "PERMISSION_DIDA_NOTIFICATION";


    /**
     * 判断权限是否已授权
     * @param context context
     * @param permission permission
     * @return true is granted
     */
    public static boolean isPermissionGranted(@NonNull Context context, String permission) {

        // 检查通知权限
        if (DIDA_NOTIFICATION_PERMISSION.equals(permission)) {
            // Returning early means this custom string never reaches checkSelfPermission; only
            // NotificationUtils decides its state.
            return NotificationUtils.areNotificationsEnabled2(context);
        }

        // Every other string goes to ContextCompat.checkSelfPermission, and only
        // PERMISSION_GRANTED counts as true.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 根据 permission 获取对应的 KEY_BEHAVIOR
     * @param permission permission
     * @return KEY_BEHAVIOR
     */
    public static String getBehaviorKey(String permission) {
        // Unmatched permissions, such as ACCESS_COARSE_LOCATION, fall back to the literal key
        // "unKnown", so their behavior value is still recorded under that key. A null permission
        // throws NullPointerException from the String switch.
        String behavior = "unKnown";
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                behavior = KEY_BEHAVIOR_3;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                behavior = KEY_BEHAVIOR_2;
                break;
            case DIDA_NOTIFICATION_PERMISSION:
                behavior = KEY_BEHAVIOR_1;
                break;
            default:
        }
        return behavior;
    }

    /**
     * 根据 permission 获取对应的 KEY_TYPE
     * @param permission permission
     * @return KEY_TYPE
     */
    public static int getPermissionType(String permission) {
        // Returns 0, 1 or 2 for phone state, fine location and notifications, which match CODE_0
        // to CODE_2, and -1 for anything else. As above, a null permission throws.
        int type = -1;
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                type = 0;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                type = 1;
                break;
            case DIDA_NOTIFICATION_PERMISSION:
                type = 2;
                break;
            default:break;
        }
        return type;
    }

    /**
     * 分发待更新的行为数据
     * @param context context
     * @param permission permission
     * @param behavior behavior
     */
    public static void dispatchBehavior(@Nullable Context context, @NonNull String permission, int behavior) {
        // Only a BaseActivity context receives the result. Any other context, or null, makes this
        // a no-op, since instanceof is false for null.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.recordPermissionResult(permission, behavior);
        }
    }

    /**
     * 判断内存权限是否可用
     * @return true/false
     */
    public static boolean isStoragePermissionGranted(){
        // android9及以下，返回true
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            return true;
        }

        // From Android 10 on, the answer comes from the config value supplied by
        // DynamicConfigManager and is true only when that value equals 1; the system permission
        // state is not queried.
        return DynamicConfigManager.getInstance().getConfig().getexternalStoragePermissions() == 1;
    }

    /**
     * 判断读取手机信息权限是否可用
     * @return true/false
     */
    public static boolean isPhoneStatePermissionGranted(){
        // The same rule applies on every API level: only a config value of 1 counts as available.
        return DynamicConfigManager.getInstance().getConfig().getphoneStatePermission() == 1;
    }

    /**
     *  自定义弹窗按钮点击事件
     * */
    public static void onClickPermissionCustomDialogButtonEvent(@Nullable Context context,
                                                                @NonNull String permission,
                                                                int behavior,
                                                                boolean isOpen,
                                                                boolean autoSetResultByCustomButton,
                                                                String rid) {
        if (context != null) {
            Map<String, Object> params = new HashMap<>();
            int type = getPermissionType(permission);
            params.put(KEY_TYPE, type);
            // click_type is 0 for the open button and 1 otherwise.
            int clickType = isOpen ? 0 : 1;
            params.put(KEY_CLICK_TYPE, clickType);
            // The behavior value is stored under behavior1, behavior2 or behavior3 depending on
            // the permission; ACCESS_FINE_LOCATION with behavior 1 gives behavior2=1.
            params.put(getBehaviorKey(permission), behavior);
            // A null rid is sent as an empty string, so the ride_id key is always present.
            params.put(KEY_RIDE_ID, rid == null ? "" : rid);
            AdTrackUtil.onEvent(context, EVENT_CLICK_CUSTOM_DIALOG_BUTTON, params);
        }

        // This step does not depend on the null-context check above; with null it ends as a no-op
        // in dispatchBehavior. Declining, or passing false for autoSetResultByCustomButton, leaves
        // the activity uninformed.
        if (isOpen && autoSetResultByCustomButton) {
            dispatchBehavior(context, permission, behavior);
        }
    }

    /**
     * 无此权限事件
     * */
    public static void onNoPermissionEvent(@Nullable Context context,
                                           @NonNull String permission,
                                           int behavior,
                                           boolean containCustomDialog) {
        // Delegates with containSystemDialog fixed to true, so this overload always reports
        // have_system_dialog as 1.
        onNoPermissionEvent(context, permission, behavior,true,containCustomDialog);
    }

    public static void onPermissionCustomDialogShowEvent(@Nullable Context context,
                                                         @NonNull String permission,
                                                         int behavior) {
        // Sends only type and behavior; unlike the click and no-permission events, it has no ride
        // id and no dialog flags.
        if (context != null) {
            Map<String, Object> params = new HashMap<>();
            int type = getPermissionType(permission);
            params.put(KEY_TYPE, type);
            params.put(getBehaviorKey(permission), behavior);
            AdTrackUtil.onEvent(context, EVENT_VIEW_CUSTOM_DIALOG, params);
        }
    }

    public static void onPermissionGrantFailEvent(@Nullable Context context,
                                                  @NonNull String permission) {
        if (context != null) {
            Map<String, Object> params = new HashMap<>();
            // Unlike the other events, this one sends the raw permission string under a plain
            // "permission" key, with no type or behavior.
            params.put("permission", permission);
            AdTrackUtil.onEvent(context, EVENT_GRANT_FAIL, params);
        }
    }

    /**
     * 权限获取成功事件
     * @param context context
     * @param permission permission
     * @param behavior 行为
     */
    public static void onPermissionGrantSuccessEvent(@Nullable Context context,
                                                     @NonNull String permission,
                                                     int behavior) {

        // The event is sent only if the permission is granted at call time; a success reported
        // while the system state still says denied is dropped.
        if (context != null && isPermissionGranted(context, permission)) {

            Map<String, Object> params = new HashMap<>();

            int type = getPermissionType(permission);
            params.put(KEY_TYPE, type);
            params.put(getBehaviorKey(permission), behavior);
            AdTrackUtil.onEvent(context, EVENT_GRANT_SUCCESS, params);

        }

    }

    public static void onNoPermissionEvent(@Nullable Context context,
                                           @NonNull String permission,
                                           int behavior,
                                           boolean containSystemDialog,
                                           boolean containCustomDialog) {

        // The reverse check: the event is skipped when the permission is already granted. Flags
        // are encoded as 1 or 0, so a system dialog without a custom one gives have_system_dialog
        // 1 and have_custom_dialog 0.
        if (context != null && !PermissionEventUtils.isPermissionGranted(context,permission)) {
            Map<String, Object> params = new HashMap<>();

            int type = getPermissionType(permission);
            params.put(KEY_TYPE, type);
            params.put(getBehaviorKey(permission), behavior);
            params.put(KEY_HAVE_SYSTEM_DIALOG, containSystemDialog ? 1 : 0);
            int containCDialog = containCustomDialog ? 1 : 0;
            params.put(KEY_HAVE_CUSTOM_DIALOG,containCDialog);
            AdTrackUtil.onEvent(context, EVENT_CHECK_NO_PERMISSION, params);

        }

    }

    /**
     * Same as the six-argument variant, minus the ride_id entry.
     */
    public static void onClickPermissionCustomDialogButtonEvent(@Nullable Context context,
                                                                @NonNull String permission,
                                                                int behavior,
                                                                boolean isOpen,
                                                                boolean autoSetResultByCustomButton) {
        if (context != null) {
            Map<String, Object> params = new HashMap<>();
            int type = getPermissionType(permission);
            params.put(KEY_TYPE, type);
            int clickType = isOpen ? 0 : 1;
            params.put(KEY_CLICK_TYPE, clickType);
            params.put(getBehaviorKey(permission), behavior);
            AdTrackUtil.onEvent(context, EVENT_CLICK_CUSTOM_DIALOG_BUTTON, params);
        }

        if (isOpen && autoSetResultByCustomButton) {
            dispatchBehavior(context, permission, behavior);
        }
    }

    /**
     * 无此权限事件
     * */
    public static void onNoPermissionEvent(@Nullable Context context,
                                           @NonNull String permission,
                                           int behavior,
                                           boolean containSystemDialog,
                                           boolean containCustomDialog,
                                           String rid) {

        // Same as the five-argument variant, plus ride_id, with a null rid sent as an empty
        // string.
        if (context != null && !PermissionEventUtils.isPermissionGranted(context,permission)) {
            Map<String, Object> params = new HashMap<>();

            int type = getPermissionType(permission);
            params.put(KEY_TYPE, type);
            params.put(getBehaviorKey(permission), behavior);
            params.put(KEY_HAVE_SYSTEM_DIALOG, containSystemDialog ? 1 : 0);
            int containCDialog = containCustomDialog ? 1 : 0;
            params.put(KEY_HAVE_CUSTOM_DIALOG,containCDialog);
            params.put(KEY_RIDE_ID, rid == null ? "" : rid);
            AdTrackUtil.onEvent(context, EVENT_CHECK_NO_PERMISSION, params);

        }

    }

}
