/*
 * Decides whether to prompt the user to turn on app notifications for a given screen action, shows
 * a configured AlertDialog, and limits how often each action's prompt repeats. Each action keys a
 * fixed config array in dialogConfigs. canShowDialog combines a per-action interval check, against
 * last-shown times kept as one JSON string in UserPrefs, with a check that notifications are still
 * off. showNotificationDialogWithCallback shows the dialog and only then records the time, and the
 * button handlers open settings and report analytics. The static rideId is shared state:
 * buildDialogForRide sets it and the tracking methods read it.
 */
package com.belralor.booking.util;

import android.view.View;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import home.MainShareHelper;
import storage2.UserPrefs;

/**
 * 推送权限弹窗 公共显示方法
 */

public class NotificationDialogUtil {

    /**
     * Holds the last id passed to buildDialogForRide and is sent with radar analytics events. It
     * persists across calls, so a dialog built another way reports the id set earlier, which
     * starts empty.
     */
    public static String rideId = "";
    public static final String ACTION_PASSENGER_RADAR = "action_passenger_radar";
    public static final String ACTION_DRIVER_RADAR = "action_driver_radar";
    public static final String ACTION_PASSENGER_INDEX = "action_passenger_index";
    public static final String ACTION_DRIVER_INDEX = "action_driver_index";
    public static final String ACTION_DRIVER_VERIFY = "action_driver_verify";
    public static final String ACTION_DRIVER_WITHDRAW = "action_driver_withdraw";
    public static final String ACTION_USUAL_ROUTE = "action_usual_route";


    // 每项依次为: 图片资源, 标题, 内容, 取消按钮文字, 确认按钮文字, 再次弹出的间隔(毫秒), 弹窗类型
    public static Map<String, Object[]> dialogConfigs = new HashMap<>();

    static {
        // The element types matter because readers cast them directly: index 0 and index 6 must be
        // Integer, and index 5 must be Long (hence 0L, not 0). An icon of 0 means no image. An
        // interval of 0L lets the prompt return every time notifications are still off. Any action
        // not put here makes the lookups throw NullPointerException.
        dialogConfigs.put(ACTION_PASSENGER_RADAR, new Object[]{R.drawable.img_notification_permission, "授权开启推送通知", "开启后，被车主接单可以及时通知到你。", "稍后再说", "立即授权", TimeUnit.DAYS.toMillis(3), 0});//乘客雷达详情
        dialogConfigs.put(ACTION_DRIVER_RADAR, new Object[]{R.drawable.img_notification_permission, "授权开启推送通知", "开启后，行程状态更新可以及时通知到你。", "稍后再说", "立即授权", TimeUnit.DAYS.toMillis(3), 1});//车主雷达详情
        dialogConfigs.put(ACTION_DRIVER_VERIFY, new Object[]{R.drawable.img_notification_permission, "授权开启推送通知", "开启后，认证进度可以及时通知到你。", "稍后再说", "立即授权", 0L, 2});//司机车辆认证
        dialogConfigs.put(ACTION_DRIVER_WITHDRAW, new Object[]{R.drawable.img_notification_permission, "授权开启推送通知", "开启后，提现进度可以及时通知到你。", "稍后再说", "立即授权", 0L, 3});//司机提现
        dialogConfigs.put(ACTION_USUAL_ROUTE, new Object[]{0, "无法开启订单推送", "你需要开启App的通知权限才能使用 “订单推送” 功能。", "再想想", "立即开启", 0L, 4});//常用路线
        dialogConfigs.put(ACTION_PASSENGER_INDEX, new Object[]{R.drawable.img_notification_permission, "授权开启推送通知", "开启后，更多优惠活动可以及时推荐给你。", "稍后再说", "立即授权", TimeUnit.DAYS.toMillis(14), 5});//乘客首页
        dialogConfigs.put(ACTION_DRIVER_INDEX, new Object[]{R.drawable.img_notification_permission, "对「推送通知」开启授权", "开启后，你将第一时间收到订单信息及专属优惠活动信息", "稍后再说", "立即授权", TimeUnit.DAYS.toMillis(14), 6});//司机首页
    }

    public static boolean showNotificationDialog(BaseActivity activity, String action) {
        return showNotificationDialogWithCallback(activity, action, null);
    }

    public static boolean showNotificationDialogWithCallback(BaseActivity activity, String action, Runnable finishCallback) {
        // The time is recorded only after showing, so a refused check never restarts the interval.
        if (canShowDialog(activity, action)) {
            showDialog(activity, action, finishCallback);
            recordDialogShown(action);
            return true;
        }
        return false;
    }

    public static int getDialogType(String action) {
        return (int) dialogConfigs.get(action)[6];
    }

    /**
     * 获取通知弹窗的展示记录
     */
    public static JSONObject getShownRecords() {
        // The stored text is one JSON object mapping each action to {"time": millis}. If nothing
        // is stored or the text fails to parse, this returns null, and callers treat that as no
        // history.
        String shownRecordsString = UserPrefs.getInstance().getString2("sp_notification_open_dialog_show", "");

        try {
            return new JSONObject(shownRecordsString);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 构建对话框
     */
    public static AlertDialog buildDialog(BaseActivity activity, String action, Runnable finishCallback) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder();
        dialogBuilder.setStyle(1);
        // Skipping setIconRes for 0 gives ACTION_USUAL_ROUTE a dialog without an image.
        if ((int) dialogConfigs.get(action)[0] != 0) {
            dialogBuilder.setIconRes((int) dialogConfigs.get(action)[0]);
        }
        // The show event is reported at build time, so any built dialog counts as shown for
        // analytics even if it is never displayed.
        trackDialogShow(activity, action);
        dialogBuilder.setTitle((String) dialogConfigs.get(action)[1]);
        dialogBuilder.setContent((String) dialogConfigs.get(action)[2]);
        dialogBuilder.setNegativeText((String) dialogConfigs.get(action)[3]);
        dialogBuilder.setPositiveText((String) dialogConfigs.get(action)[4]);
        dialogBuilder.setAutoCancel(true);
        dialogBuilder.setPositiveClickListener(view -> onPositiveClick(activity, action, view));
        dialogBuilder.setNegativeClickListener(view -> onNegativeClick(activity, action, view));

        AlertDialog dialog = dialogBuilder.build();

        dialog.setCancelable(false);
        // finishCallback runs on dismiss; runDismissCallback ignores null.
        dialog.setOnDismissListener(() -> runDismissCallback(finishCallback));

        return dialog;
    }

    public static AlertDialog buildDialogForRide(BaseActivity activity, String action, Runnable finishCallback, String id) {
        // Sets rideId before building, so trackDialogShow inside buildDialog already sees the new
        // id.
        rideId = id;
        return buildDialog(activity, action, finishCallback);
    }

    /**
     * 记录展示时间并构建对话框
     */
    public static AlertDialog showDialogForRide(BaseActivity activity, String action, String id) {
        // Records the time first and skips canShowDialog. The returned dialog is only built, not
        // shown, and unlike showDialog no onNoPermissionEvent is sent.
        recordDialogShown(action);

        return buildDialogForRide(activity, action, null, id);
    }

    /**
     * 获取指定弹窗的间隔时间
     */
    public static long getRepeatIntervalMillis(String action) {
        return (long) dialogConfigs.get(action)[5];
    }

    /**
     * 判断是否可以展示弹窗
     */
    public static boolean shouldShowDialog(String action) {
        // ACTION_USUAL_ROUTE is never limited. For other actions, no history or no record means
        // show; otherwise the elapsed time must reach the interval. Example: with a 3-day interval
        // (259,200,000 ms) and the last show 2 days ago (172,800,000 ms), this returns false.
        if (ACTION_USUAL_ROUTE.equals(action)) {
            return true;
        }
        JSONObject shownRecords = getShownRecords();

        if (shownRecords != null) {
            JSONObject dialogRecord = shownRecords.optJSONObject(action);
            if (dialogRecord != null) {
                // optLong gives 0 when "time" is absent, which makes the elapsed time huge and
                // allows the dialog.
                long lastShownTime = dialogRecord.optLong("time");
                return System.currentTimeMillis() - lastShownTime >= getRepeatIntervalMillis(action);
            }
            return true;
        }
        return true;
    }

    /**
     * 是否可以显示弹窗
     */
    public static boolean canShowDialog(BaseActivity activity, String action) {
        // The interval check runs first; a null activity or notifications that are already on then
        // block the dialog.
        return shouldShowDialog(action) && activity != null && !NotificationUtils.areNotificationsEnabled2(activity);
    }

    /**
     * 点击正面按钮
     */
    public static void onPositiveClick(BaseActivity activity, String action, View view) {
        NotificationUtils.openNotificationSettings(activity);
        trackDialogClick(activity, 1, action);
        PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(activity, "PERMISSION_DIDA_NOTIFICATION", (int) dialogConfigs.get(action)[6], true, true);
    }

    /**
     * 点击取消按钮
     */
    public static void onNegativeClick(BaseActivity activity, String action, View view) {
        trackDialogClick(activity, 2, action);
        PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(activity, "PERMISSION_DIDA_NOTIFICATION", (int) dialogConfigs.get(action)[6], false, false);
    }

    /**
     * 执行dismiss回调
     */
    public static void runDismissCallback(Runnable finishCallback) {
        if (finishCallback != null) {
            finishCallback.run();
        }
    }

    /**
     * 记录对话框显示时间
     */
    public static void recordDialogShown(String action) {

        // This is a read-modify-write of the whole JSON string: other actions' records are kept,
        // only this action's "time" is replaced, and everything is saved back. A failure is only
        // printed, so the previously stored text stays.
        JSONObject shownRecords = getShownRecords();

        if (shownRecords == null) {
            shownRecords = new JSONObject();
        }

        JSONObject dialogRecord = shownRecords.optJSONObject(action);
        if (dialogRecord == null) {
            dialogRecord = new JSONObject();
        }

        try {
            dialogRecord.put("time", System.currentTimeMillis());
            shownRecords.put(action, dialogRecord);
            saveShownRecords(shownRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存记录到sp
     */
    public static void saveShownRecords(JSONObject shownRecords) {
        UserPrefs.getInstance().cacheString("sp_notification_open_dialog_show", shownRecords.toString());
    }

    /**
     * 显示对话框
     */
    public static void showDialog(BaseActivity activity, String action, Runnable finishCallback) {
        AlertDialog dialog = buildDialog(activity, action, finishCallback);
        dialog.show(activity.getSupportFragmentManager(), MainShareHelper.getActivityName(activity));
        // Reported after show with the dialog type from index 6.
        PermissionEventUtils.onNoPermissionEvent(activity, "PERMISSION_DIDA_NOTIFICATION", (int) dialogConfigs.get(action)[6], false, true);
    }

    /**
     * 通知弹窗按钮点击
     *
     * @param clickType 点击类型 1.点击立即设置 2.点击稍后再说
     */
    public static void trackDialogClick(BaseActivity activity, int clickType, String action) {
        Map<String, Object> params = new HashMap<>();
        params.put("click_type", clickType);
        // Only the passenger home and passenger radar actions send click events. action must be
        // non-null, because equals is called on it.
        if (action.equals(ACTION_PASSENGER_INDEX)) {
            AdTrackUtil.onEvent(activity, "qckd_passenger_home_notification_authorization_pop_click", params);
        } else if (action.equals(ACTION_PASSENGER_RADAR)) {
            params.put("order_id", rideId);
            AdTrackUtil.onEvent(activity, "qckd_passenger_radar_sfc_notification_authorization_pop_click", params);
        }
    }

    /**
     * 通知弹窗展示
     */
    public static void trackDialogShow(BaseActivity activity, String action) {
        // Home shows send two events, and radar shows carry the shared rideId as order_id.
        if (action.equals(ACTION_PASSENGER_INDEX)) {
            AdTrackUtil.onEvent(activity, "qckd_passenger_home_notification_authorization_pop_show");
            AdTrackUtil.onEvent(activity, "T_qckd_passenger_notification_authorization_pop_show");
        } else if (action.equals(ACTION_PASSENGER_RADAR)) {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", rideId);
            AdTrackUtil.onEvent(activity, "qckd_passenger_radar_sfc_notification_authorization_pop_show", params);
        }
    }
}
