/*
 * Static helpers for screen size and ratio, dp, sp and px conversion, status and navigation bar
 * queries, status bar styling and click throttling. It also holds a few general utilities: version
 * comparison, JSON-based object conversion, resource URIs and rounded drawables. Most methods
 * before the alias section first call PatchProxy.proxy with changeQuickRedirect and return the
 * patch result when it is isSupported; otherwise they run their own body. The later helpers add no
 * check of their own and delegate to those methods, so a patch of a base method also changes its
 * aliases. The status bar aliases all end in setStatusBarStyle or setFullScreenTranslucent, and
 * each setSystemUiVisibility call replaces the flags set before it, so the last call wins. Helpers
 * that take no Context read DiDaApplicationContext.context, which must be set first, and
 * isFastClick keeps its state in the static lastClickTime.
 */
package app.util2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;
import app.log2.Logger2;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

@Instrumented
public class ScreenUtil {
    /**
     * Compared with the raw pixel width from getScreenWidth, inclusive: a 480 px wide display
     * counts as small, a 481 px one does not.
     */
    public static final int SMALL_SCREEN_WIDTH = 480;//小屏的最大宽度
    /**
     * 16/9 is about 1.778. isLongScreen needs a strictly larger height-to-width ratio, so an exact
     * 1920x1080 display is not long, while 2340x1080 (about 2.17) is.
     */
    public static final float LONG_SCREEN_RATIO = 16 * 1.0f / 9;
    /**
     * One timestamp shared by every caller of isFastClick, so an accepted tap on any view makes
     * taps anywhere else in the next second report fast. Only accepted taps update it.
     */
    public static long lastClickTime;
    /**
     * Robust redirect read at the start of each patch-aware method. When PatchProxy reports
     * isSupported, the method returns the patch result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Get screen height
     */
    public static int getScreenHeight() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 34401, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Reads the display through the application context rather than an activity, so that
        // context must be set before calling. The value is in pixels and changes with rotation.
        return ((WindowManager) DiDaApplicationContext.context.getSystemService("window")).getDefaultDisplay().getHeight();
    }

    public static float getScreenRatio() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 34404, new Class[0], Float.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Float) patchProxyResult.result).floatValue();
        }
        // Height over width, so a portrait phone gives a value above 1 and the same phone in
        // landscape gives its inverse. Float division turns a zero width into infinity instead of
        // throwing.
        return (getScreenHeight() * 1.0f) / getScreenWidth();
    }

    /**
     * Get screen width
     */
    public static int getScreenWidth() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 34402, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return ((WindowManager) DiDaApplicationContext.context.getSystemService("window")).getDefaultDisplay().getWidth();
    }

    public static int getNavigationBarHeight(Context context) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Context.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 34415, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Returns 0 whenever hasNavigationBar reports no bar, without reading the dimension.
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        // Reads the platform's navigation_bar_height dimension, already converted to pixels.
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    /**
     * 长屏
     */
    public static boolean isLongScreen() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 34403, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return getScreenRatio() > LONG_SCREEN_RATIO;
    }

    /**
     * 小屏
     */
    public static boolean isSmallScreen() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 34413, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return getScreenWidth() <= SMALL_SCREEN_WIDTH;
    }

    public static String formatNumber(double value, int type) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Double.TYPE, Integer.TYPE};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Double(value), new Integer(type)}, null, patchRedirect, true, 34405, clsArr, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Locale.US fixes the decimal separator as a dot whatever the device locale.
        DecimalFormat decFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // Type 2 keeps two decimals and type 0 none, both without grouping and with
        // DecimalFormat's default half-even rounding: 3.14159 with type 2 gives "3.14", and 2.5
        // with type 0 gives "2". Any other type keeps the US default pattern, so 1234.5678 gives
        // "1,234.568".
        if (type == 2) {
            decFormat.applyPattern("##0.00");
        } else if (type == 0) {
            decFormat.applyPattern("##0");
        }
        return decFormat.format(value);
    }

    /**
     * convert px to its equivalent sp
     * <p>
     * 将px转换为sp
     */
    public static int pxToSp(Context context, float pxValue) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Context.class, Float.TYPE};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, patchRedirect, true, 34409, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Divides by scaledDensity and adds 0.5 before truncating, so 45 px at scaledDensity 3
        // gives 15. Unlike spToPx there is no null check, so context must be non-null.
        float f = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((pxValue / f) + 0.5f);
    }

    /**
     * convert sp to its equivalent px
     * <p>
     * 将sp转换为px
     */
    public static int spToPx(Context context, float spValue) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Context.class, Float.TYPE};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Float(spValue)}, null, patchRedirect, true, 34410, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // A null context yields 0 instead of an exception.
        if (context == null) {
            return 0;
        }
        float f = context.getResources().getDisplayMetrics().scaledDensity;
        // Multiplies by scaledDensity and rounds half up for non-negative values: 14 sp at
        // scaledDensity 2.75 is 38.5, plus 0.5 is 39.0, giving 39.
        return (int) ((spValue * f) + 0.5f);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Context.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 34414, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the platform dimension is missing, which leaves the result
        // at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int getStatusBarHeightByReflection(Context ct) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Context.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ct}, null, patchRedirect, true, 34417, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        Class<?> clazz;
        // Fallback returned when any reflective step fails.
        int result = 38;
        try {
            // Reads the status_bar_height field of the internal dimen class by reflection, then
            // resolves that id through the context's resources. Every exception is swallowed and
            // the fallback stays.
            clazz = Class.forName("com.android.internal.R$dimen");
            Object objcet = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(objcet).toString());
            result = ct.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
        }
        return result;
    }

    public static int spToPx(Context context, int spValue) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Context.class, Integer.TYPE};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Integer(spValue)}, null, patchRedirect, true, 34411, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        if (context == null) {
            return 0;
        }
        float f = context.getResources().getDisplayMetrics().scaledDensity;
        // Same arithmetic as the float overload after widening spValue to float.
        return (int) ((((float) spValue) * f) + 0.5f);
    }

    //获取状态栏高度
    public static int getWindowTopInset(Context context) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Context.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 34416, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the window's visible frame can be 0, for example before layout or when
        // content is drawn under the bar. In that case the reflective lookup supplies the height.
        int statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeightByReflection(context);
        }
        return statusBarHeight;
    }

    /**
     * 设置页面全屏，状态透明适配4.4、5.0、6.0
     */
    public static void setFullScreenTranslucent(Activity activity) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Activity.class};
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 34429, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // API 21 and up draws content under a transparent status bar, API 19 and 20 use the
        // translucent-status window flag, and below 19 this block changes nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个flag要结合使用，表示让应用的主体内容占用系统状态栏的空间

                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                //设置状态栏颜色透明
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {

                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
        //适配6.0(SDK[23],版本号[M]),状态栏字体改为深色
        if (Build.VERSION.SDK_INT >= 23) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
        }
    }

    /**
     * 距上次点击不足1秒返回true，否则记录本次点击时间并返回false
     */
    public static boolean isFastClick() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 34418, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastClickTime;
        // The gap must be strictly between 0 and 1000 ms, so a zero or negative gap (same
        // millisecond, or clock set back) counts as a normal tap. The first call is accepted
        // because lastClickTime starts at 0. Taps at 0, 400, 900 and 1100 ms accept only the first
        // and the last, since each gap is measured from the last accepted tap.
        if (0 < diffTime && diffTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static int dpToPx(Context context, int dpValue) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Context.class, Integer.TYPE};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Integer(dpValue)}, null, patchRedirect, true, 34406, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        if (context == null) {
            return 0;
        }
        // Uses density, not scaledDensity, and rounds half up: 16 dp at density 2.75 is 44.0, plus
        // 0.5 truncates to 44.
        float f = context.getResources().getDisplayMetrics().density;
        return (int) ((((float) dpValue) * f) + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Context.class, Float.TYPE};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, null, patchRedirect, true, 34412, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        if (context == null) {
            return 0;
        }
        float f = context.getResources().getDisplayMetrics().density;
        // Same rounding as the int overload, but the float input keeps fractional dp such as 0.5.
        return (int) ((f * dpValue) + 0.5f);
    }

    public static float dpToPx(float dpValue) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Float.TYPE};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Float(dpValue)}, null, patchRedirect, true, 34407, clsArr, Float.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Float) patchProxyResult.result).floatValue();
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dp times the application
        // context's density as an unrounded float.
        return TypedValue.applyDimension(1, dpValue, DiDaApplicationContext.context.getResources().getDisplayMetrics());
    }

    public static float intToPx(int idx) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Integer.TYPE};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(idx)}, null, patchRedirect, true, 34408, clsArr, Float.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Float) patchProxyResult.result).floatValue();
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which returns the value unchanged, so intToPx(12)
        // is 12.0f.
        return TypedValue.applyDimension(0, (float) idx, DiDaApplicationContext.context.getResources().getDisplayMetrics());
    }

    public static void setClickableDelayed(final View view) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {View.class};
        if (PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 34419, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Disables the view at once and re-enables it after 1000 ms through DelayUtil. The
        // re-enabling lambda makes its own PatchProxy check before touching the view.
        view.setClickable(false);
        DelayUtil.delay(1000L, () -> {
            ChangeQuickRedirect patchRedirect2 = changeQuickRedirect;
            Class[] clsArr2 = {View.class};
            if (PatchProxy.proxy(new Object[]{view}, null, patchRedirect2, true, 34436, clsArr2, Void.TYPE).isSupported) {
                return;
            }
            view.setClickable(true);
        });
    }

    public static void resetStatusBarStyle(final Activity activity, final ViewGroup rootView) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Activity.class, ViewGroup.class};
        if (PatchProxy.proxy(new Object[]{activity, rootView}, null, patchRedirect, true, 34422, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Identical to applyStatusBarStyleDefault: both call setStatusBarStyle with light false.
        setStatusBarStyle(activity, rootView, false);
    }

    public static void clearLightStatusBar(Activity activity) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Activity.class};
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 34425, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Zero clears every system UI flag on the decor view, including the layout-fullscreen
        // flags set by setStatusBarStyle, not only the light-status-bar flag.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
    }

    public static void setLightStatusBar(Activity activity) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Activity.class};
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 34424, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Replaces all flags with LIGHT_STATUS_BAR alone; that flag takes effect only from API 23.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // On API 21 and 22 the light flag has no effect, so a fixed status bar color is set
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.parseColor("#80000000"));
        }
    }

    public static void setStatusBarStyle(final Activity activity, final ViewGroup rootView, boolean light) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Activity.class, ViewGroup.class, Boolean.TYPE};
        if (PatchProxy.proxy(new Object[]{activity, rootView, Byte.valueOf(light ? (byte) 1 : 0)}, null, patchRedirect, true, 34420, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // From API 21, content is drawn under a transparent status bar, and LIGHT_STATUS_BAR is
        // added when light is true; that flag is honoured from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = ViewGroup.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | ViewGroup.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (light) {
                option |= ViewGroup.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below API 21 the style changes only when StatusBarUtil reports dark-mode support;
            // otherwise the call leaves the window untouched.
            if (StatusBarUtil.isStatusBarDarkModeSupported()) {
                StatusBarUtil.setLightStatusBar(activity, light);
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }
    public static void applyStatusBarStyleDefault(final Activity activity, final ViewGroup rootView) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Activity.class, ViewGroup.class};
        if (PatchProxy.proxy(new Object[]{activity, rootView}, null, patchRedirect, true, 34423, clsArr, Void.TYPE).isSupported) {
            return;
        }
        setStatusBarStyle(activity, rootView, false);
    }

    public static void applyLightStatusBar(final Activity activity, final ViewGroup rootView) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Activity.class, ViewGroup.class};
        if (PatchProxy.proxy(new Object[]{activity, rootView}, null, patchRedirect, true, 34421, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // light true is the only difference from applyStatusBarStyleDefault, adding
        // LIGHT_STATUS_BAR.
        setStatusBarStyle(activity, rootView, true);
    }

    public static int getScreenHeightRealMetrics(Activity activity) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Activity.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 34426, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        int height = 0;
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics on API 17 and up covers the whole display including system bars; the
        // older getMetrics fallback may leave out system decorations, so the result can differ
        // across versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        height = metrics.heightPixels;
        return height;
    }

    public static int getContentHeight(Activity activity) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Activity.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 34427, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        if (activity == null) {
            return 0;
        }
        WindowManager windowManager = activity.getWindowManager();
        Point point = new Point();
        // getRealSize gives the full physical height. Subtracting the navigation bar height, which
        // is 0 when hasNavigationBar says none, gives for example 2340 - 132 = 2208.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y - getNavigationBarHeight(activity);
    }

    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar;
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Context.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 34428, clsArr, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        Resources resources = context.getResources();
        // Starts from the framework's config_showNavigationBar boolean and treats a missing
        // resource as false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        } else {
            hasNavigationBar = false;
        }
        try {
            // The qemu.hw.mainkeys system property, read through reflection, overrides the
            // resource: "1" forces false and "0" forces true. Any other value keeps the resource
            // result, and a reflection failure is ignored.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", new Class[]{String.class});
            String navBarOverride = (String) m.invoke(systemPropertiesClass, new Object[]{"qemu.hw.mainkeys"});
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    public static int toVisibility(boolean bool){
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        return  bool ? View.VISIBLE : View.GONE;
    }

    /**
     * 比较两个版本号大小
     * version2为"9.61.0"，与version1比较
     * version2大于version1，返回1
     * version2小于version1，返回-1
     * version2等于version1，返回0
     * 注意，版本号形如"1.0"、"1.60.1"这样的数字和点号的组合，不能包含其他字符！！！
     *
     * @param version1
     */
    public static int compareVersion(String version1) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {String.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{version1}, null, patchRedirect, true, 34430, clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Returns 0 when TextHelper reports version1 as empty; the second check is on the fixed
        // literal.
        if (TextHelper.isEmpty(version1) || TextHelper.isEmpty("9.61.0")) {
            return 0;
        }
        // split takes a regular expression, hence the escaped dot.
        String[] version1Array = version1.split("\\.");
        String[] version2Array = "9.61.0".split("\\.");
        int minLen = version2Array.length;
        // A shorter version1 is padded with "0" parts up to the fixed version's three parts, so
        // "9.61" compares as "9.61.0" and returns 0.
        if (version2Array.length > version1Array.length) {
            String[] temp = new String[version2Array.length];
            for (int i = 0; i < temp.length; i++) {
                if (i < version1Array.length) {
                    temp[i] = version1Array[i];
                } else {
                    temp[i] = "0";
                }
            }
            version1Array = temp;
        }
        for (int i = 0; i < minLen; i++) {
            try {
                int part2 = Integer.valueOf(version2Array[i]);
                int part1 = Integer.valueOf(version1Array[i]);
                if (part2 > part1) {
                    return 1;
                }
                if (part2 < part1) {
                    return -1;
                }
            } catch (Exception e) {
                // A non-numeric part makes Integer.valueOf throw; the stack trace is printed and 0
                // is returned, as if the versions were equal.
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public static boolean isNotEmpty(final List<?> beans) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {List.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{beans}, null, patchRedirect, true, 34431, clsArr, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Null and size 0 both count as empty.
        return !(beans == null || beans.size() == 0);
    }

    public static void log(Object... args) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Object[].class};
        if (PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true, 34432, clsArr, Void.TYPE).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Null arguments are skipped, and every other argument is followed by a tab, so the
        // message ends with one.
        for (Object o : args) {
            if (o != null) {
                sb.append(o.toString());
                sb.append("\t");
            }
        }
        // A fixed prefix goes in front before the text is handed to Logger2.
        Logger2.log((Object) ("jdoe " + sb));
    }

    public static <B> B convertObject(Object obj, Class<B> clazz) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Object.class, Class.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{obj, clazz}, null, patchRedirect, true, 34434, clsArr, Object.class);
        if (patchProxyResult.isSupported) {
            return (B) patchProxyResult.result;
        }
        try {
            // Converts by serializing obj to JSON and parsing that back as clazz, so fields carry
            // over by JSON name even between unrelated classes. A new Gson is built on every call,
            // and any exception yields null.
            Gson gson = new Gson();
            String json = GsonInstrumentation.toJson(gson, obj);
            return (B) GsonInstrumentation.fromJson(gson, json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static android.net.Uri getResourceUri(@NonNull Context context, @AnyRes int resId) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Context.class, Integer.TYPE};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, patchRedirect, true, 34433, clsArr, android.net.Uri.class);
        if (patchProxyResult.isSupported) {
            return (android.net.Uri) patchProxyResult.result;
        }
        Resources resources = context.getResources();
        return android.net.Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(resId) + '/' +
                resources.getResourceTypeName(resId) + '/' +
                resources.getResourceEntryName(resId));
    }

    public static Drawable createRoundedDrawable(int color, int radius) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = {Integer.TYPE, Integer.TYPE};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(color), new Integer(radius)}, null, patchRedirect, true, 34435, clsArr, Drawable.class);
        if (patchProxyResult.isSupported) {
            return (Drawable) patchProxyResult.result;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is taken as pixels with no dp conversion; color is a packed ARGB int.
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /*
     * The same helpers under the other names their callers use (UiHelper, ActivityUtils).
     */
    public static int dpToPxInt(Context context, float dpValue) {
        // From here on the helpers make no PatchProxy check of their own; the patch-aware methods
        // they delegate to still do.
        return dpToPx(context, dpValue);
    }

    public static int dpToPxInt(Context context, int dpValue) {
        // Widening to float selects the float overload; the result matches the int overload, since
        // both multiply the same float value by density.
        return dpToPx(context, (float) dpValue);
    }

    public static float dpToPxDefault(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static float dp2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dip2pxFloat(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    /**
     * Pixels to dp with the application's density.
     */
    public static float getPxValue(int px) {
        // Divides by the application context's density without rounding, so 300 px at density 3
        // gives 100.0.
        return px / DiDaApplicationContext.context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeightRes(Context context) {
        return getStatusBarHeight(context);
    }

    /**
     * Height of the whole display, system bars included.
     */
    public static int getRealScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static void disableClickTemporarily(View view) {
        setClickableDelayed(view);
    }

    public static <B> B convertModel(Object obj, Class<B> clazz) {
        return convertObject(obj, clazz);
    }

    public static void hideSoftInput(Activity activity, View view) {
        // Falls back to the currently focused view; with neither there is no window token and
        // nothing is hidden.
        View target = view != null ? view : activity.getCurrentFocus();
        if (target != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void setFullScreenStatusBar(Activity activity) {
        setFullScreenTranslucent(activity);
    }

    public static void setImmersiveStatusBar(Activity activity) {
        setFullScreenTranslucent(activity);
    }

    public static void applyStatusBarStyle(Activity activity, View rootView, boolean light) {
        // A rootView that is not a ViewGroup is passed on as null.
        setStatusBarStyle(activity, rootView instanceof ViewGroup ? (ViewGroup) rootView : null, light);
    }

    /**
     * Transparent status bar with dark icons.
     */
    public static void setStatusBarBlack(Activity activity, View rootView) {
        applyStatusBarStyle(activity, rootView, true);
    }

    /**
     * Transparent status bar with light icons.
     */
    public static void setStatusBarTranslucent(Activity activity, View rootView) {
        applyStatusBarStyle(activity, rootView, false);
    }

    public static void setStatusBarTransparent(Activity activity, View rootView) {
        applyStatusBarStyle(activity, rootView, false);
    }

    /**
     * A sheet collapsed over a light page: dark icons.
     */
    public static void adjustForCollapsed(Activity activity, View rootView) {
        setStatusBarBlack(activity, rootView);
    }

    /**
     * A sheet expanded over the map: light icons.
     */
    public static void adjustForExpanded(Activity activity, View rootView) {
        setStatusBarTranslucent(activity, rootView);
    }

    /**
     * Moves the view's content below the status bar.
     */
    public static void applyStatusBarPadding(Activity activity, View view) {
        if (view != null) {
            // Adds the status bar height to the current top padding, so each call adds it again: a
            // top padding of 0 with a 63 px bar becomes 63, then 126 after a second call.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void fitStatusBar(Activity activity, View view, boolean light) {
        // The style step lets content extend under the status bar, and the padding step then keeps
        // this view's own content below it.
        applyStatusBarStyle(activity, view, light);
        applyStatusBarPadding(activity, view);
    }

    public static float dip2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static float dpToPixels(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int dpToPxByContext(Context context, int dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        // The context argument is ignored; the application context is used instead.
        return getScreenWidth();
    }

    public static int getScreenHeight(Context context) {
        return getScreenHeight();
    }

    public static void setStatusBarTransparent(Activity activity) {
        // No root view is passed, and light is false, so no light-status-bar flag is added.
        applyStatusBarStyle(activity, null, false);
    }

    public static void setupImmersiveBar(Activity activity, ViewGroup rootView, boolean light) {
        setStatusBarStyle(activity, rootView, light);
    }

    public static void fitStatusBar(Activity activity, View view) {
        // Defaults light to false, leaving the light-status-bar flag off.
        fitStatusBar(activity, view, false);
    }
}
