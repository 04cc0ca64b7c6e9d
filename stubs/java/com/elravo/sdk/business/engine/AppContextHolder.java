// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): the holder of the application context (the
// running process's application, as the SDK never starts here).
package com.elravo.sdk.business.engine;

import android.content.Context;

public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static Context getApplicationContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }
}
