/*
 * Reads display metrics and system bar sizes through an application context captured by init, and
 * answers full-screen and orientation questions. Each size method returns 0 until init has been
 * called, so early callers get zero rather than an exception. isFullScreen reads the UI
 * customization flag from the SDK options, and isFullScreenLandscape combines that flag with the
 * given activity's current orientation.
 */
package com.qiyukf.unicorn.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.api.UICustomization;

public final class ScreenUtils {

    public static Context appContext;

    public static void init(Context context) {
        // Only the application context is stored, so an Activity passed in is not held by this
        // static field.
        appContext = context.getApplicationContext();
    }

    public static int dpToPx(float dp) {
        if (appContext == null) {
            return 0;
        }
        float density = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28, where plain truncation would give 27.
        return (int) (dp * density + 0.5F);
    }

    public static int getScreenWidth() {
        if (appContext == null) {
            return 0;
        }
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        if (appContext == null) {
            return 0;
        }
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getShortSide() {
        if (appContext == null) {
            return 0;
        }
        // Gives the smaller display dimension regardless of rotation. For example, 1080x2340 and
        // 2340x1080 both give 1080.
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int getStatusBarHeight() {
        if (appContext == null) {
            return 0;
        }
        Resources resources = appContext.getResources();
        // Looks up the platform's status bar dimension by name. If it is absent, getIdentifier
        // returns 0 and the method returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getNavigationBarHeight() {
        if (appContext == null) {
            return 0;
        }
        Resources resources = appContext.getResources();
        // Uses the same name lookup as the status bar. A device with no such dimen resource
        // reports 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isFullScreen() {
        UICustomization customization = Unicorn2.getOptions().uiCustomization;
        // With no UI customization set, the screen counts as not full screen.
        return customization != null && customization.isFullScreen;
    }

    public static boolean isFullScreenLandscape(Activity activity) {
        return isFullScreen() && isLandscape(activity);
    }

    public static boolean isLandscape(Activity activity) {
        // A null activity is treated as not landscape rather than throwing.
        if (activity == null) {
            return false;
        }
        return activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }
}
