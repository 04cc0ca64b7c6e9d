/*
 * Shows a dialog that invites the user to turn on trip notifications and reports analytics events
 * for it. showWechatNotification first reports a show event, then builds and shows a two-button
 * AlertDialog. Cancel runs the caller's callback and reports click type 0. Confirm reports type 1
 * and a confirm event, then opens the official-account mini program for a logged-in user or the
 * login screen otherwise. The three report methods each send one AdReporter event carrying the
 * user or source value the caller passed.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belralor.booking.me.controller.UserManager;
import app.util.LoginNavigator;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import app.xlog.AppLogger;

import com.belralor.booking.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信推送通知弹框帮助类
 */
public class WechatNotifyHelper {
    /**
     * Hot-patch redirect consulted by each PatchProxy.proxy call; a supported result skips the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only from the cancel button, never on confirm.
     */
    public interface CancelCallback {
        void onCancel();
    }

    /**
     * 展示微信推送通知弹框
     */
    public static void showWechatNotification(AppCompatActivity activity, int user, int source, CancelCallback cancelCallback) {
        if (PatchProxy.proxy(new Object[]{activity, user, source, cancelCallback}, null, changeQuickRedirect, true, 4111, new Class[]{AppCompatActivity.class, int.class, int.class, CancelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The show event is sent before the dialog is built and shown.
        reportPopupShow(activity, source);
        AlertDialog alertDialog = new AlertDialog.Builder()
                .setTitle("开通微信通知提醒，\n实时获取行程动态")
                .setMessage("开通后及时获取行程动态，避免错过行程。")
                .setCancelText("稍后再说")
                .setConfirmText("立即开通")
                .setCancelClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{activity, cancelCallback, user, view}, null, changeQuickRedirect, true, 4116, new Class[]{AppCompatActivity.class, CancelCallback.class, int.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A click after the activity is gone does nothing: no callback and no report.
                    if (activity == null || activity.isDestroyed()) {
                        return;
                    }
                    // A null callback is allowed and just skipped.
                    if (cancelCallback != null) {
                        cancelCallback.onCancel();
                    }
                    reportAllClick(activity, user, 0);
                })
                .setConfirmClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{activity, user, source, view}, null, changeQuickRedirect, true, 4115, new Class[]{AppCompatActivity.class, int.class, int.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (activity == null || activity.isDestroyed()) {
                        return;
                    }
                    // Both click events are sent before any navigation starts.
                    reportAllClick(activity, user, 1);
                    reportConfirmClick(activity, source);
                    // A logged-in user goes straight to the mini program with their cid; otherwise
                    // login opens and the user has to confirm again later.
                    if (UserManager.isLoggedIn()) {
                        String cid = UserManager.getCid();
                        AppLogger.instance.infoLogTag("get cid for wechat:" + cid);
                        PassengerOrderNavigator.launchOfficialAccountMiniProgram(activity, UserManager.getCurrentRole(), cid);
                    } else {
                        LoginNavigator.launchLogin((Context) activity);
                    }
                })
                .build();
        // activity is dereferenced here, so it must be non-null when called; the null checks in
        // the listeners only protect later clicks.
        alertDialog.show(activity.getSupportFragmentManager(), "WechatNotificationDialog");

    }

    /**
     * 上报 弹框展示事件
     */
    public static void reportPopupShow(AppCompatActivity activity, int source) {
        if (PatchProxy.proxy(new Object[]{activity, source}, null, changeQuickRedirect, true, 4113, new Class[]{AppCompatActivity.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("source", source);
        AdReporter.onEvent(activity, "qckd_open_wechat_notification_popup_show", extraMap);
    }

    /**
     * 上报 弹框点击事件，点击稍后再说、立即开通都统一上报此事件
     */
    public static void reportAllClick(AppCompatActivity activity, int user, int type) {
        if (PatchProxy.proxy(new Object[]{activity, user, type}, null, changeQuickRedirect, true, 4112, new Class[]{AppCompatActivity.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("user", user);
        // type is 0 for the cancel button and 1 for the confirm button, matching the two
        // listeners.
        extraMap.put("type", type);
        AdReporter.onEvent(activity, "ckd_wxnotify_sfc_all_click", extraMap);
    }

    /**
     * 上报 弹框中立即开通按钮点击
     */
    public static void reportConfirmClick(AppCompatActivity activity, int source) {
        if (PatchProxy.proxy(new Object[]{activity, source}, null, changeQuickRedirect, true, 4114, new Class[]{AppCompatActivity.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("source", source);
        AdReporter.onEvent(activity, "qckd_open_wechat_notification_popup_confirm_click", extraMap);
    }
}
