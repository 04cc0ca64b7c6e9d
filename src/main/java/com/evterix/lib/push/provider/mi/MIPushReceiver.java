/*
 * Handles Xiaomi push receiver events and forwards them to the shared callback. A "register"
 * result with code 0 becomes a success tagged "MI" carrying the first command argument, and any
 * other code becomes a failure. "set-alias" results map to alias success or failure. Notification
 * clicks become a JSON object built from the message extras plus its title and description, passed
 * on with a type from PushJsonParser. Arrivals are only logged in debug mode.
 */
package com.evterix.lib.push.provider.mi;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.push.lib.core.provider.PushHolder;
import app.push.util.PushJsonParser;
import app.push.util.PushLog;

import java.util.List;

import org.json.JSONObject;

public class MIPushReceiver extends PushMessageReceiver implements PushHolder {
    /**
     * Every handler here calls callback without a null check, so it must be set before the SDK
     * delivers events.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Holds the first command argument, or null when the list is missing or empty. On success
        // it is passed as the second argument of onRegisterSuccess.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                callback.onRegisterSuccess("MI", cmdArg1);
            } else {
                callback.onRegisterFailed("");
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Register results get the same mapping here as in onReceiveRegisterResult.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                callback.onRegisterSuccess("MI", cmdArg1);
            } else {
                callback.onRegisterFailed("");
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                callback.onAliasSuccess("");
            } else {
                callback.onAliasFailed("");
            }
        } else if ("unset-alias".equals(command)) {
            message.getResultCode();
        }
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        JSONObject jsonObject = null;
        try {
            String title = message.getTitle();
            String content = message.getDescription();
            // Non-empty title and description are added over the extras, and put replaces any
            // "title" or "content" key the extras already held. For example, extras a→1, title "T"
            // and an empty description give keys a and title only.
            jsonObject = new JSONObject(message.getExtra());
            if (!TextUtils.isEmpty(title)) {
                jsonObject.put("title", title);
            }
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback.isDebug()) {
            PushLog.logLine(jsonObject.toString());
        }
        // If building the object threw before the assignment, jsonObject stays null and no click
        // is forwarded.
        if (jsonObject != null) {
            callback.onNotificationClicked("", PushJsonParser.getPushInfoType(jsonObject), jsonObject);
        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        // In debug mode the JSON is built here only to be logged. Nothing is forwarded on arrival.
        if (callback.isDebug()) {
            JSONObject jsonObject = null;
            try {
                String title = message.getTitle();
                String content = message.getDescription();
                jsonObject = new JSONObject(message.getExtra());
                if (!TextUtils.isEmpty(title)) {
                    jsonObject.put("title", title);
                }
                if (!TextUtils.isEmpty(content)) {
                    jsonObject.put("content", content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PushLog.logLine(jsonObject.toString());
        }

    }


}
