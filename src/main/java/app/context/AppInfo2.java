/*
 * Keeps the application context and a few device values in static fields so any code can read
 * version and package data. init must run first; until then getVersionName and getPackageName
 * return an empty string.
 */
package app.context;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class AppInfo2 {
    public static Context appContext;

    /**
     * These stay 0 unless other code assigns them.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int densityDpi = 0;

    public static String product = Build.PRODUCT;

    public static String getVersionName() {
        try {
            if (appContext != null) {
                return appContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static void init(Application application) {
        // Only the first context is kept; later calls are ignored.
        if (appContext == null)
            appContext = application.getApplicationContext();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName() {
        try {
            // Before init, appContext is null, and the resulting NullPointerException is caught
            // and reported as an empty string.
            return appContext.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

}
