/*
 * Gathers static queries about the display and the current window: bar heights read from the
 * platform's dimen resources, real screen size, whether a navigation bar exists or is visible,
 * manufacturer-specific notch checks reached mostly by reflection, and a bitmap capture of an
 * activity's decor view. hasNotch dispatches on Build.MANUFACTURER to the vendor checks, and
 * captureScreen crops its bitmap with getScreenWidth, getScreenHeight and getStatusBarHeight.
 * Every method first offers its call to PatchProxy and returns the proxy result when isSupported
 * is true.
 */
package app.device2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;

public class ScreenUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads the framework dimen navigation_bar_height, giving 0 when the identifier is not found.
     * The size is returned whether or not a bar is shown, and getDimensionPixelOffset truncates,
     * whereas getStatusBarHeight rounds with getDimensionPixelSize.
     */
    public static int getNavigationBarHeight(Context context) {
        Object[] args = {context};
        Class[] paramTypes = {Context.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34703, paramTypes, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelOffset(identifier);
        }
        return 0;
    }

    /**
     * Returns -1 when there is no window service. From API 17 getRealMetrics includes the system
     * bars; below that getMetrics gives only the area available to the app.
     */
    public static int getScreenHeight(Context context) {
        Object[] args = {context};
        Class[] paramTypes = {Context.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34701, paramTypes, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager == null) {
            return -1;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Mirrors getScreenHeight for width, including the -1 result when there is no window service.
     */
    public static int getScreenWidth(Context context) {
        Object[] args = {context};
        Class[] paramTypes = {Context.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34700, paramTypes, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager == null) {
            return -1;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    /**
     * Gives 0 when the framework status_bar_height resource is absent.
     */
    public static int getStatusBarHeight(Context context) {
        Object[] args = {context};
        Class[] paramTypes = {Context.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34702, paramTypes, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Reflectively asks android.util.FtFeature whether the feature passed as 32 is supported; any
     * failure, including the class being absent, prints the trace and gives false. The activity
     * argument is not used.
     */
    public static boolean hasFtFeature(Activity activity) {
        Object[] args = {activity};
        Class[] paramTypes = {Activity.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34708, paramTypes, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            Class<?> cls = Class.forName("android.util.FtFeature");
            return ((Boolean) cls.getMethod("isFeatureSupport", new Class[]{Integer.TYPE}).invoke(cls, new Object[]{32})).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads an integer system property through reflection on the hidden SystemProperties class;
     * only the value 1 counts, and the default 0 or any reflection failure gives false.
     */
    public static boolean hasMiuiNotch(Activity activity) {
        Object[] args = {activity};
        Class[] paramTypes = {Activity.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34710, paramTypes, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return ((Integer) cls.getMethod("getInt", new Class[]{String.class, Integer.TYPE}).invoke(cls, new Object[]{"ro.miui.notch", 0})).intValue() == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs no reflection: it asks the PackageManager for a vendor system feature, and with no try
     * block any exception reaches the caller.
     */
    public static boolean hasOppoNotch(Activity activity) {
        Object[] args = {activity};
        Class[] paramTypes = {Activity.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34709, paramTypes, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Starts from the framework bool config_showNavigationBar, or false if it is absent; if
     * reflection fails, that config value is returned unchanged.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Object[] args = {activity};
        Class[] paramTypes = {Activity.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34704, paramTypes, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Resources resources = activity.getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean showNavigationBar = identifier > 0 ? resources.getBoolean(identifier) : false;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            String mainKeys = (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"qemu.hw.mainkeys"});
            // qemu.hw.mainkeys overrides the framework config when set
            if ("1".equals(mainKeys)) {
                showNavigationBar = false;
            } else if ("0".equals(mainKeys)) {
                showNavigationBar = true;
            }
            return showNavigationBar;
        } catch (Exception e) {
            return showNavigationBar;
        }
    }

    /**
     * Loads the vendor class through the activity's class loader; any failure, including the class
     * being absent, gives false without logging.
     */
    public static boolean hasHuaweiNotch(Activity activity) {
        Object[] args = {activity};
        Class[] paramTypes = {Activity.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34711, paramTypes, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            Class<?> loadClass = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return ((Boolean) loadClass.getMethod("hasNotchInScreen", new Class[0]).invoke(loadClass, new Object[0])).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    @TargetApi(28)
    public static boolean hasNotch(Activity activity) {
        Object[] args = {activity};
        Class[] paramTypes = {Activity.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34707, paramTypes, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String manufacturer = Build.MANUFACTURER;
        if (TextHelper.isEmpty(manufacturer)) {
            return false;
        }
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasHuaweiNotch(activity);
        }
        if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasMiuiNotch(activity);
        }
        if (manufacturer.equalsIgnoreCase("oppo")) {
            return hasOppoNotch(activity);
        }
        if (manufacturer.equalsIgnoreCase("vivo")) {
            return hasFtFeature(activity);
        }
        if (manufacturer.equals("smartisan")) {
            return true;
        }
        return false;
    }

    /**
     * In landscape (orientation 2) the bar counts as hidden when the real screen width equals the
     * content view's width; otherwise it is hidden when the visible frame reaches the real bottom.
     * For example, a real height of 2340 and a frame bottom of 2214 give true. Below API 17 the
     * Point stays at 0,0.
     */
    public static boolean isNavigationBarShown(@NonNull Context context, @NonNull Window window) {
        Class[] paramTypes = new Class[2];
        paramTypes[0] = Context.class;
        paramTypes[1] = Window.class;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, window}, null, changeQuickRedirect, true, 34705, paramTypes, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            defaultDisplay.getRealSize(point);
        }
        View decorView = window.getDecorView();
        if (2 == context.getResources().getConfiguration().orientation) {
            if (point.x == decorView.findViewById(android.R.id.content).getWidth()) {
                return false;
            }
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            if (rect.bottom == point.y) {
                return false;
            }
        }
        return true;
    }

    /**
     * Forces drawing caching on the decor view and saves the caller's two cache flags first. If
     * the cache is null, the view is measured unconstrained, laid out at its measured size and its
     * cache rebuilt and copied; if it is still null, the method returns null.
     */
    public static Bitmap captureScreen(Activity activity, boolean cropStatusBar) {
        Object[] args = {activity, new Byte(cropStatusBar ? (byte) 1 : 0)};
        Class[] paramTypes = {Activity.class, Boolean.TYPE};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34706, paramTypes, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        View decorView = activity.getWindow().getDecorView();
        boolean drawingCacheEnabled = decorView.isDrawingCacheEnabled();
        boolean willNotCacheDrawing = decorView.willNotCacheDrawing();
        decorView.setDrawingCacheEnabled(true);
        decorView.setWillNotCacheDrawing(false);
        Bitmap drawingCache = decorView.getDrawingCache();
        if (drawingCache == null) {
            decorView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            decorView.layout(0, 0, decorView.getMeasuredWidth(), decorView.getMeasuredHeight());
            decorView.buildDrawingCache();
            Bitmap rebuiltCache = decorView.getDrawingCache();
            drawingCache = rebuiltCache == null ? null : Bitmap.createBitmap(rebuiltCache);
        }
        if (drawingCache == null) {
            return null;
        }
        int screenWidth = getScreenWidth(activity);
        int screenHeight = getScreenHeight(activity);
        Bitmap createBitmap;
        // The crop is taken at screen size: with cropStatusBar it starts below the bar, so
        // 1080x2340 with a 66-pixel bar gives 1080x2274 from y 66. Bitmap.createBitmap throws
        // IllegalArgumentException if the region exceeds the cache.
        if (cropStatusBar) {
            int statusBarHeight = getStatusBarHeight(activity);
            createBitmap = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, screenWidth, screenHeight - statusBarHeight);
        } else {
            createBitmap = Bitmap.createBitmap(drawingCache, 0, 0, screenWidth, screenHeight);
        }
        // Frees the cache and restores the two flags saved at the start, so the view's caching
        // setup is unchanged after a successful capture.
        decorView.destroyDrawingCache();
        decorView.setWillNotCacheDrawing(willNotCacheDrawing);
        decorView.setDrawingCacheEnabled(drawingCacheEnabled);
        return createBitmap;
    }
}
