/*
 * Handles login-error and call-error broadcasts from a softphone component: it logs the action
 * with its error code and message, then tells the user with a toast. A network error whose message
 * is "bad" gets a short poor-signal notice, and other network errors show nothing. Any other code
 * shows the raw code and message, and other actions are ignored.
 */
package com.belralor.booking.me.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belralor.booking.common.util.ToastUtil;

import app.report.AppLogger;

public class HollySoftPhoneBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "HollySoftPhoneReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.hollycrm.hollyphone.ACTION_LOGIN_ERROR")/*登录失败*/
                || TextUtils.equals(action, "com.hollycrm.hollyphone.ACTION_CALL_ERROR")/*呼叫错误*/) {
            String errorCode = intent.getStringExtra("errorCode");
            String errorMessage = intent.getStringExtra("errorMessage");
            AppLogger.INSTANCE.info(TAG, "onReceive - action=" + action + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage);
            // TextUtils.equals tolerates null, so a missing errorCode falls through to the generic
            // toast, which then shows the text "null".
            if (TextUtils.equals(errorCode, "pjsip_call_net")/*网络问题*/) {
                if (TextUtils.equals(errorMessage, "bad")/*当前网络质量差*/) {
                    ToastUtil.showToastText("当前网络信号较差");
                }
            } else {
                ToastUtil.showToast("错误码: " + errorCode + ", 错误信息: " + errorMessage);
            }
        }
    }
}
