/*
 * Shows a two-button prompt asking the user to turn on WeChat trip notifications, and records
 * analytics for its display and for each button. The display event is sent before the dialog is
 * built. Both button handlers do nothing if the activity is null or already destroyed. Cancel runs
 * the caller's callback and logs click type 0; confirm logs click type 1 plus a confirm event,
 * then follows the official account for a logged-in user or sends the user to login.
 */
package com.belralor.booking.dialog;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideNavigationHelper;

import java.util.HashMap;
import java.util.Map;

import app.report.AppLogger;

public class WechatNotifyDialogHelper {

    public static void showWechatNotification(AppCompatActivity activity,
                                               int userType, int source, CancelCallback callback) {
        trackPopupShow(activity, source);
        AlertDialog alertDialog = new AlertDialog.Builder()
                .setTitle("开通微信通知提醒，\n实时获取行程动态")
                .setMessage("开通后及时获取行程动态，避免错过行程。")
                .setCancelText("稍后再说")
                .setConfirmText("立即开通")
                .setCancelClickListener(v -> onCancelClick(activity, callback, userType, v))
                .setConfirmClickListener(v -> onConfirmClick(activity, userType, source, v))
                .create();
        // The tag identifies this dialog inside the activity's fragment manager.
        alertDialog.show(activity.getSupportFragmentManager(), "WechatNotificationDialog");
    }

    public static void onCancelClick(AppCompatActivity activity, CancelCallback callback, int userType, View v) {
        if (activity != null && !activity.isDestroyed()) {
            if (callback != null) {
                callback.onCancel();
            }
            trackCancelClick(activity, userType, 0);
        }
    }

    public static void onConfirmClick(AppCompatActivity activity, int userType, int source, View v) {
        if (activity != null && !activity.isDestroyed()) {
            // One click event serves both buttons; type 1 marks confirm and type 0 marks cancel.
            trackCancelClick(activity, userType, 1);
            trackPopupConfirm(activity, source);

            if (UserManager.isLoggedIn()) {
                // The cid and the user's role go to the follow step, and the cid is also written
                // to the log.
                String cidForWechat = UserManager.getCid();
                AppLogger.INSTANCE.info("get cid for wechat:" + cidForWechat);
                RideNavigationHelper.followOfficialAccountByType(activity, UserManager.getUserRole(), cidForWechat);
            } else {
                ActivityJumpUtil.redirectToLoginDefault(activity);
            }
        }
    }

    public interface CancelCallback {
        void onCancel();
    }

    /**
     * userType and type travel as the event parameters "user" and "type", boxed into the
     * Object-valued map.
     */
    public static void trackCancelClick(AppCompatActivity activity, int userType, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("user", userType);
        params.put("type", type);
        AdTrackUtil.onEvent(activity, "ckd_wxnotify_sfc_all_click", params);
    }

    public static void trackPopupConfirm(AppCompatActivity activity, int source) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        AdTrackUtil.onEvent(activity, "qckd_open_wechat_notification_popup_confirm_click", params);
    }

    public static void trackPopupShow(AppCompatActivity activity, int source) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        AdTrackUtil.onEvent(activity, "qckd_open_wechat_notification_popup_show", params);
    }
}
