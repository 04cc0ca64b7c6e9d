/*
 * Stand-in for the Douyin pay SDK (com.ss.android.dypay), which Maven Central does not serve. A pay
 * SDK: billing answers unpaid; its H5 cashier screen is never opened by the stand-in DyPay.
 */
package com.ss.android.dypay.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Window helpers of the SDK screens. */
public final class DyPayUtils {
    private DyPayUtils() {
    }

    public static void finishWithoutAnimation(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }

    public static boolean isStatusBarTransparentSupported() {
        return true;
    }

    public static void applyStatusBarFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    /** Lets the content draw under a transparent status bar. */
    public static void applyTransparentStatusBar(Activity activity, View contentView, boolean transparent,
            boolean darkText) {
        if (!transparent) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        if (darkText) {
            applyStatusBarFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
