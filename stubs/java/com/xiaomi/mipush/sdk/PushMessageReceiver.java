// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.PushMessageReceiver (not on Maven Central): the
// app's receiver. onReceive hands a delivered command result or message to the matching callback:
// EXTRA_COMMAND carries a MiPushCommandMessage (a register result also goes to
// onReceiveRegisterResult); EXTRA_MESSAGE carries a MiPushMessage with EXTRA_MESSAGE_TYPE
// MESSAGE_TYPE_PASS_THROUGH, MESSAGE_TYPE_ARRIVED or MESSAGE_TYPE_CLICKED.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_COMMAND = "mipush_command";
    public static final String EXTRA_MESSAGE = "mipush_message";
    public static final String EXTRA_MESSAGE_TYPE = "mipush_message_type";
    public static final int MESSAGE_TYPE_PASS_THROUGH = 0;
    public static final int MESSAGE_TYPE_ARRIVED = 1;
    public static final int MESSAGE_TYPE_CLICKED = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Serializable command = intent.getSerializableExtra(EXTRA_COMMAND);
        if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) command;
            onCommandResult(context, commandMessage);
            if (MiPushClient.COMMAND_REGISTER.equals(commandMessage.getCommand())) {
                onReceiveRegisterResult(context, commandMessage);
            }
            return;
        }
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushMessage) {
            MiPushMessage pushMessage = (MiPushMessage) message;
            switch (intent.getIntExtra(EXTRA_MESSAGE_TYPE, MESSAGE_TYPE_PASS_THROUGH)) {
                case MESSAGE_TYPE_ARRIVED:
                    onNotificationMessageArrived(context, pushMessage);
                    break;
                case MESSAGE_TYPE_CLICKED:
                    onNotificationMessageClicked(context, pushMessage);
                    break;
                default:
                    onReceivePassThroughMessage(context, pushMessage);
                    onReceiveMessage(context, pushMessage);
                    break;
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
