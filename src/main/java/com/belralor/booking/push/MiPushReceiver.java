/*
 * Handles Xiaomi push SDK callbacks. Registration and alias command results go to PushManager, and
 * a clicked notification's extra data goes to PushNotificationManager to open a page. A successful
 * registration reports type "MI" and the regId to the server. If UserManager holds a non-empty
 * cid, it also asks PushManager to bind an alias. A failed registration calls registerNextPush2
 * with "MI". A later set-alias success reports the current alias together with the returned
 * argument, and an unset-alias success saves an empty alias.
 */
package com.belralor.booking.push;

import android.content.Context;

import app.push.PushManager;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.PushNotificationManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

import app.log2.Logger2;

public class MiPushReceiver extends PushMessageReceiver {
    public static final String TAG = "MiPushReceiver";
    
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage msg) {
        String result = null;
        String command = msg.getCommand();
        List<String> arguments = msg.getCommandArguments();
        // Each branch below reads this first argument, which is null when the list is null or
        // empty: register treats it as the regId, and the alias commands pass it on.
        String subcmd = (arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null;
        if ("register".equals(command)) {
            // Only a result code of 0 counts as success; any other code takes the failure branch.
            if (msg.getResultCode() == 0L) {
                // 注册成功
                String regId = subcmd;
                Logger2.info("MiPush注册成功，regId:" + regId);
                PushManager.getInstance().registerPushTypeAndIdToServer2("MI", regId);
                // The alias bind is only requested once a user cid exists; without one, only the
                // registration itself is reported.
                if (!StringUtils.isEmpty(UserManager.getCid())) {
                    PushManager.getInstance().bindAlias("MI");
                }

            } else {
                // 注册失败
                PushManager.getInstance().registerNextPush2("MI");
            }
        } else if ("set-alias".equals(command)) {
            // Only a successful set-alias is reported; a failed one is ignored here.
            if (msg.getResultCode() == 0L) {
                PushManager.getInstance().bindAliasToServer2("MI", PushManager.getInstance().getCurrentAlias(), subcmd);
            }
        } else if ("unset-alias".equals(command)) {
            if (msg.getResultCode() == 0L) {
                // 解除Alias成功
                String unsetAlias = subcmd;
                result = "取消Alias成功===== unsetAlias = " + unsetAlias;
                // Stores an empty string as the current alias once the unset succeeds.
                PushManager.getInstance().saveCurrentAlias("");
            }
        }
    }
    
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage msg) {
        super.onNotificationMessageArrived(context, msg);
        String log = "onNotificationMessageArrived() 通知消息到达 --- msg.getTitle = " + msg.getTitle() + ", msg.getDescription" + msg.getDescription()
                + "\nmsg.getExtra() = " + msg.getExtra();
    }
    
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage msg) {
        super.onNotificationMessageClicked(context, msg);
        String log = "onNotificationMessageClicked() 通知消息点击 --- msg = " + msg.getExtra();
        // The extra data is checked for null before it is wrapped in a JSONObject and passed along
        // with the fixed value 2.
        if (msg.getExtra() != null) {
            PushNotificationManager.getInstance().openLoadingPageSimple(context, new JSONObject(msg.getExtra()), 2);
        }

    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        super.onReceiveMessage(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage msg) {
        super.onReceivePassThroughMessage(context, msg);
        String log = "onReceivePassThroughMessage() 透传消息 --- msg = " + msg.getExtra();
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage msg) {
        String command = msg.getCommand();
        List<String> arguments = msg.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        if ("register".equals(command)) {
            if (msg.getResultCode() == 0L) {
                // 注册成功
                String regId = cmdArg1;
                Logger2.info("MiPush注册成功，regId:" + regId);
                PushManager.getInstance().registerPushTypeAndIdToServer2("MI", regId);
                if (!StringUtils.isEmpty(UserManager.getCid())) {
                    PushManager.getInstance().bindAlias("MI");
                }
            } else {
                // 注册失败
                PushManager.getInstance().registerNextPush2("MI");
            }
        }
    }
}
