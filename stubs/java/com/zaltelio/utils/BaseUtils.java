// Stand-in for the UMN ad SDK's (com.zaltelio, not served by Maven Central) base helper: the application
// context, taken from the running process since the SDK itself never starts here.
package com.zaltelio.utils;

import android.content.Context;

public final class BaseUtils {

    private static Context sContext;

    private BaseUtils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return sContext;
    }
}
