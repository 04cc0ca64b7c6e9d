/*
 * Static helpers that measure the screen and its system bars. The values come from Display
 * metrics, from framework resources looked up by name, and from reflection where the API level or
 * a hidden class requires it. getAppContentHeight combines the real display height with
 * getStatusBarHeight and getNavigationBarHeight. hasNavigationBar and hasSoftNavigationBar give
 * two independent yes/no answers, one from configuration and one from measured window geometry.
 * Each public method first offers its arguments to PatchProxy and returns that result when it is
 * supported.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScreenUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 计算NavigationBar高度，在低版本不能使用
     */
    public static int computeNavigationBarHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 33976, new Class[]{Activity.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getMetrics fills dm with the usable display height. The real metrics below include the
        // system decorations, so the difference is the bar height. For example, 2400 real minus
        // 2256 usable gives 144.
        display.getMetrics(dm);
        int screenH = dm.heightPixels;
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(realDisplayMetrics);
        } else {
            try {
                // On older platforms getRealMetrics is reached by reflection. If that fails,
                // realDisplayMetrics is reset to its defaults, so the subtraction no longer
                // measures a bar.
                Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(display, new Object[]{realDisplayMetrics});
            } catch (Exception e) {
                realDisplayMetrics.setToDefaults();
                e.printStackTrace();
            }
        }
        return realDisplayMetrics.heightPixels - screenH;
    }

    /**
     * - 获取App内容的高度
     */
    public static int getAppContentHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 33978, new Class[]{Activity.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // From API 17, dm holds the full physical height. For example, 2400 minus a 96 status bar
        // minus a 144 navigation bar gives 2160.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
        }
        return (dm.heightPixels - getStatusBarHeight(activity)) - getNavigationBarHeight(activity);
    }

    /**
     * 各种虚拟键状态下高度获取兼容方法：判断是否有 NavigationBar
     */
    public static boolean hasNavigationBar(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 33975, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean hasNavigation;
        // A null activity answers false before any resource lookup.
        if (activity == null) {
            return false;
        }
        boolean hasNavigation2 = false;
        Resources rs = activity.getResources();
        // The framework boolean config_showNavigationBar gives the default answer. It stays false
        // when the identifier is not found (id 0).
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigation2 = rs.getBoolean(id);
        }
        try {
            // The system property qemu.hw.mainkeys overrides the resource when set. "1" means no
            // navigation bar and "0" means one is shown. Any other value, or any reflection
            // failure, falls back to the resource answer.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            String isSmartBar = (String) systemPropertiesClass.getMethod("get", new Class[]{String.class}).invoke(systemPropertiesClass, new Object[]{"qemu.hw.mainkeys"});
            if ("1".equals(isSmartBar)) {
                hasNavigation = false;
            } else if ("0".equals(isSmartBar)) {
                hasNavigation = true;
            } else {
                hasNavigation = hasNavigation2;
            }
            return hasNavigation;
        } catch (Exception e) {
            return hasNavigation2;
        }
    }

    /**
     * 各种虚拟键状态下高度获取兼容方法：获取 NavigationBar 高度
     */
    public static int getNavigationBarHeight(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33980, new Class[]{Context.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (context == null) {
            return 0;
        }
        int result = 0;
        // The height comes from the framework dimension navigation_bar_height in pixels. It is 0
        // when the context is null or the dimension is not found.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33979, new Class[]{Context.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (context == null) {
            return 0;
        }
        int result = 0;
        // This uses the same lookup as getNavigationBarHeight, but on status_bar_height.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Decides from measured geometry rather than configuration. Below API 17 realSize stays at
     * (0,0), so the comparisons run against zero.
     */
    public static boolean hasSoftNavigationBar(@NonNull Context context, @NonNull Window window) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, window}, null, changeQuickRedirect, true, 33977, new Class[]{Context.class, Window.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Point realSize = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(realSize);
        }
        View decorView = window.getDecorView();
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape the bar takes
        // width, so a content view exactly as wide as the real screen means there is no bar.
        if (2 == context.getResources().getConfiguration().orientation) {
            if (realSize.x == decorView.findViewById(16908290).getWidth()) {
                return false;
            }
            return true;
        } else {
            Rect visibleFrame = new Rect();
            // In portrait the bar takes height, so a visible frame reaching the real bottom edge
            // means there is no bar.
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            if (visibleFrame.bottom == realSize.y) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 通过java反射获取导航条高度
     */
    public static int getInternalNavigationBarHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33981, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int navigationBarHeight = -1;
        try {
            Class dimen = Class.forName("com.android.internal.R$dimen");
            // The reflected field holds a resource id, not a size, so it is resolved through
            // getDimensionPixelSize in a second step. Any failure in either step returns -1.
            navigationBarHeight = Integer.parseInt(dimen.getField("navigation_bar_height").get(dimen.newInstance()).toString());
            navigationBarHeight = context.getResources().getDimensionPixelSize(navigationBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }

}
