// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.Logger (not on Maven Central): the SDK's log
// goes to the logger the app installs.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private static volatile LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
    }

    public static LoggerInterface getLogger() {
        return logger;
    }
}
