/*
 * Converts between dp, sp and px, reads screen sizes in several ways, and shows, hides or toggles
 * the soft keyboard. The no-Context forms use the static DiDaApplicationContext.context. The View
 * and EditText keyboard helpers share inputMethodManager, which is fetched once when the class
 * initialises, so that context must exist before first use. Methods from dpToPx(Context, float)
 * through hideKeyboard(Activity) first offer their call to PatchProxy and return its result when
 * isSupported is true; the later helpers skip that step. Status-bar work is handed to
 * app.util2.ScreenUtil.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScreenUtil {
    public static final int INVALID = -2;
    public static final int NONE = -1;
    public static final int SPACING = 10;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Evaluated during class initialisation; if DiDaApplicationContext.context is still null then,
     * loading this class fails.
     */
    public static InputMethodManager inputMethodManager = ((InputMethodManager) DiDaApplicationContext.context.getSystemService("input_method"));

    public static int dpToPx(Context context, float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, 1614, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Float(px)}, null, changeQuickRedirect, true, 1616, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Example: 28px at density 2.75 gives about 10.18 + 0.5, which truncates to 10dp.
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1620, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A null context yields 0 instead of throwing.
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics metric = new DisplayMetrics();
        // getMetrics reports the display area available to the app, which can be smaller than the
        // getRealMetrics size used in getRealScreenHeight.
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    public static float getScreenWidthDp(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1621, new Class[]{Context.class}, Float.TYPE);
        // Declared before the proxy check and left at 0 when the density is not positive.
        float screenWidthDp = 0.0f;
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        if (context == null) {
            return 0.0f;
        }
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics metric = new DisplayMetrics();
        if (wm == null) {
            return 0.0f;
        }
        wm.getDefaultDisplay().getMetrics(metric);
        // The positive-density guard avoids a division by zero. For example, 1080px at density
        // 2.75 gives about 392.7dp.
        if (metric.density > 0.0f) {
            screenWidthDp = ((float) metric.widthPixels) / metric.density;
        }
        return screenWidthDp;
    }

    public static int dpToPx(float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(dp)}, null, changeQuickRedirect, true, 1615, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Uses the application context, so the result follows that context's display metrics.
        return dpToPx(DiDaApplicationContext.context, dp);
    }

    public static int spToPx(float sp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(sp)}, null, changeQuickRedirect, true, 1618, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // scaledDensity includes the user's font scale, so the result follows the system text
        // size. For example, 14sp at 3.0 gives 42.5, which becomes 42.
        return (int) ((DiDaApplicationContext.context.getResources().getDisplayMetrics().scaledDensity * sp) + 0.5f);
    }

    public static int pxToSp(int px) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(px)}, null, changeQuickRedirect, true, 1617, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return (int) ((((float) px) / DiDaApplicationContext.context.getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public static int[] getScreenSize(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1619, new Class[]{Activity.class}, int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Index 0 holds the width and index 1 the height, both in pixels from getMetrics.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1622, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    public static int getContentHeight(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1628, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Example: a screen height of 2000px with a 60px status bar gives 1940.
        return getScreenHeight(context) - app.util2.ScreenUtil.getStatusBarHeight(context);
    }

    public static void hideKeyboard(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 1623, new Class[]{View.class}, Void.TYPE).isSupported && view != null) {
            // The keyboard is hidden only while the input method is active, using the view's
            // application window token.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        }
    }

    public static void focusAndShowKeyboard(EditText editText) {
        if (!PatchProxy.proxy(new Object[]{editText}, null, changeQuickRedirect, true, 1624, new Class[]{EditText.class}, Void.TYPE).isSupported && editText != null) {
            editText.requestFocus();
            // Moves the caret to the end of the existing text before the keyboard is requested.
            editText.setSelection(editText.getText().length());
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    public static void showKeyboard(EditText editText) {
        if (!PatchProxy.proxy(new Object[]{editText}, null, changeQuickRedirect, true, 1625, new Class[]{EditText.class}, Void.TYPE).isSupported && editText != null) {
            // Unlike focusAndShowKeyboard, this neither requests focus nor moves the caret.
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    public static void toggleKeyboard(Activity activity) {
        // Looks up the activity's own InputMethodManager rather than the shared static one.
        if (!PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1626, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            ((InputMethodManager) activity.getSystemService("input_method")).toggleSoftInput(0, 2);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1627, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
            // The decor view's token targets the activity window without needing the currently
            // focused view.
            View view = activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dp2px(float dp) {
        // Delegates to dpToPx(float), so the proxy check and rounding happen there.
        return dpToPx(dp);
    }

    public static float dpToPxFloat(float dp) {
        // Unrounded, unlike dpToPx. For example, 3dp at density 2.75 stays 8.25.
        return DiDaApplicationContext.context.getResources().getDisplayMetrics().density * dp;
    }

    public static int toPixels(float dp) {
        // Same delegation as dp2px.
        return dpToPx(dp);
    }

    public static int spToPx(Context context, float sp) {
        // Same rounding as spToPx(float), but with the given context and no proxy check.
        return (int) ((context.getResources().getDisplayMetrics().scaledDensity * sp) + 0.5f);
    }

    /**
     * Width of the application's display in dp, rounded down.
     */
    public static int getScreenWidthDp() {
        // Yields 0 when the application context is null or its density is not positive, through
        // getScreenWidthDp(Context).
        return (int) getScreenWidthDp(DiDaApplicationContext.context);
    }

    public static int getScreenWidthPixels(Context context) {
        // Reads the resources' display metrics instead of asking the WindowManager; a null context
        // throws.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Full display height in pixels, status and navigation bars included.
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics metric = new DisplayMetrics();
        // getRealMetrics counts the whole physical display.
        wm.getDefaultDisplay().getRealMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * A tall (full-screen, 18:9 or longer) display: real height over width of at least 1.97.
     */
    public static boolean isFullScreenDevice(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metric);
        // Taking the min and max makes the ratio independent of orientation. For example,
        // 1080x2340 gives about 2.17 and counts as tall, while 1080x1920 gives about 1.78 and does
        // not.
        float width = Math.min(metric.widthPixels, metric.heightPixels);
        float height = Math.max(metric.widthPixels, metric.heightPixels);
        return width > 0 && height / width >= 1.97f;
    }

    public static void applyLightStatusBar(Activity activity, ViewGroup rootView) {
        // Delegates entirely to app.util2.ScreenUtil, as resetStatusBarStyle does.
        app.util2.ScreenUtil.applyLightStatusBar(activity, rootView);
    }

    public static void resetStatusBarStyle(Activity activity, ViewGroup rootView) {
        app.util2.ScreenUtil.resetStatusBarStyle(activity, rootView);
    }
}
