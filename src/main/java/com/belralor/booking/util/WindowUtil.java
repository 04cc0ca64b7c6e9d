package com.belralor.booking.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import com.belralor.booking.app.thresh.ThreshPageRouter;

import java.util.HashMap;

/**
 * Sizes of the system bars and the screen, the keyboard, and the message center page.
 */
public class WindowUtil {

    public static int getStatusBarHeight(Context context) {
        return getDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimension(context, "navigation_bar_height");
    }

    private static int getDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the device shows a navigation bar: the real screen is taller than the usable one.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Point real = new Point();
        Point usable = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(real);
        activity.getWindowManager().getDefaultDisplay().getSize(usable);
        return real.y > usable.y || real.x > usable.x;
    }

    /**
     * Whether the window has a visible navigation bar right now, read from its insets.
     */
    public static boolean hasNavigationBar(Activity activity, Window window) {
        return getBottomInset(window) > 0;
    }

    public static boolean isNavigationBarHidden(Activity activity, Window window) {
        return !hasNavigationBar(activity, window);
    }

    /**
     * The bottom system inset of the activity's window in pixels, 0 before it is attached.
     */
    public static int getBottomInset(Activity activity) {
        return getBottomInset(activity.getWindow());
    }

    private static int getBottomInset(Window window) {
        if (window == null) {
            return 0;
        }
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets == null ? 0 : insets.getSystemWindowInsetBottom();
    }

    /**
     * Whether the screen has a cutout (notch) where the window is drawn.
     */
    public static boolean checkNotch(Activity activity, Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || window == null) {
            return false;
        }
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Opens the message center (a Thresh page) over the current page.
     */
    public static void openMessageCenter(Activity activity) {
        if (activity == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("hideBackIcon", 0);
        ThreshPageRouter.INSTANCE.router(activity, ThreshPageRouter.messageCenterUrl, null, params, 0);
    }
}
