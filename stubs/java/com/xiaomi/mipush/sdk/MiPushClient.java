// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient (not on Maven Central). Registers
// the app (a registration id is made from the app id), keeps the alias set, and delivers each
// command result to the app's PushMessageReceiver as a RECEIVE_MESSAGE broadcast to its own package.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_UNREGISTER = "unregister";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";

    private static volatile String appId;
    private static volatile String regId;
    private static final Set<String> aliases = new CopyOnWriteArraySet<>();

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        if (regId == null) {
            regId = UUID.nameUUIDFromBytes(String.valueOf(appId).getBytes()).toString().replace("-", "");
        }
        deliver(context, COMMAND_REGISTER, regId);
    }

    public static void unregisterPush(Context context) {
        regId = null;
        aliases.clear();
        deliver(context, COMMAND_UNREGISTER, null);
    }

    public static void setAlias(Context context, String alias, String category) {
        if (alias != null) {
            aliases.add(alias);
        }
        deliver(context, COMMAND_SET_ALIAS, alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
        deliver(context, COMMAND_UNSET_ALIAS, alias);
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    private static void deliver(Context context, String command, String argument) {
        if (context == null) {
            return;
        }
        MiPushCommandMessage message = new MiPushCommandMessage(command,
                argument == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(argument)), 0L, null);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, message);
        context.sendBroadcast(intent);
    }
}
