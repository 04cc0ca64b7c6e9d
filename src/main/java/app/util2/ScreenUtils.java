/*
 * Reads sizes, the aspect ratio and navigation bar details from the default display and from
 * resources, switches an Activity to immersive full screen, and tests whether a view overlaps the
 * screen. Most methods take a Context; the dp getters read the application context from
 * DiDaApplicationContext instead. isTallScreen caches its answer in two volatile static flags, so
 * the display is measured only on its first call in a process. Each method first offers its call
 * to PatchProxy, and logMessage has no body beyond that check, so its messages go nowhere unless a
 * replacement is registered.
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
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class ScreenUtils {
	/**
	 * Set to true on the first isTallScreen call before measuring, including on the early return
	 * for API levels below 21, so later calls return tallScreen unchanged.
	 */
	public static volatile boolean tallScreenChecked;
	public static volatile boolean tallScreen;
	public static ChangeQuickRedirect changeQuickRedirect;

    public static void logMessage(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, 34231, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, 34231, new Class[]{String.class}, Void.TYPE);
            return;
        }
    }

    public static boolean hasNavigationBar(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 34225, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 34225, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        Resources res = context.getResources();
        boolean result = false;
        // getIdentifier returns 0 when the framework has no such bool, in which case the result
        // stays false.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            result = res.getBoolean(resourceId);
        }
        try {
            // Reads the hidden SystemProperties.get by reflection; a value of "1" forces false and
            // "0" forces true, any other value keeps the resource answer.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                result = false;
            } else if ("0".equals(navBarOverride)) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static DisplayMetrics getDisplayMetrics3(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 34229, new Class[]{Context.class}, DisplayMetrics.class)) {
            return (DisplayMetrics) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 34229, new Class[]{Context.class}, DisplayMetrics.class);
        }
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Long side divided by short side of the real display size, which includes system decoration
     * areas, so the ratio does not depend on orientation; e.g. 1080 x 2340 gives about 2.167.
     * Returns 0 when no WindowManager is available.
     */
    public static float getScreenAspectRatio(Context aContext) {
        if (PatchProxy.isSupport(new Object[]{aContext}, null, changeQuickRedirect, true, 34233, new Class[]{Context.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{aContext}, null, changeQuickRedirect, true, 34233, new Class[]{Context.class}, Float.TYPE)).floatValue();
        }
        WindowManager wm = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display d = wm.getDefaultDisplay();
            Point point = new Point();
            d.getRealSize(point);
            int ww = point.x;
            int wh = point.y;
            float min;
            float max;
            if (ww < wh) {
                min = ww;
                max = wh;
            } else {
                min = wh;
                max = ww;
            }
            return max / min;
        }
        return 0;
    }

    public static int getRealScreenHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 34223, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 34223, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display realDisplay = wm.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        int realHeight;
        try {
            // Display.getRealMetrics is called by reflection; any exception makes the result 0.
            // The WindowManager is not null-checked.
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(realDisplay, realDisplayMetrics);
            realHeight = realDisplayMetrics.heightPixels;
        } catch (Exception e) {
            realHeight = 0;
        }
        return realHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 34227, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 34227, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // A height is reported only when the device has neither a permanent menu key nor a back
        // key; otherwise the result is 0.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        int navigationBarHeight = 0;
        if (!hasMenuKey && !hasBackKey) {
            logMessage("没有物理按钮（虚拟导航栏）");
            Resources resources = context.getResources();
            // If the framework has no navigation_bar_height dimen, getIdentifier returns 0 and
            // getDimensionPixelSize throws Resources.NotFoundException.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            //获取NavigationBar的高度
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        } else {
            logMessage("有物理导航栏，小米非全面屏");
        }
        return navigationBarHeight;
    }

    public static int getScreenHeight(Context aContext) {
        if (PatchProxy.isSupport(new Object[]{aContext}, null, changeQuickRedirect, true, 34222, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{aContext}, null, changeQuickRedirect, true, 34222, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        WindowManager windowMgr = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowMgr.getDefaultDisplay();
        // Display.getHeight gives the app's display height, which can exclude system decoration
        // areas, unlike getFullScreenHeight.
        return display.getHeight();
    }

    public static int getFullScreenHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 34224, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 34224, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Real metrics include system decoration areas, so this can exceed getScreenHeight on
        // devices with on-screen bars.
        display.getRealMetrics(realDisplayMetrics);
        return realDisplayMetrics.heightPixels;
    }

    public static int getDisplayHeight(Context aContext) {
        if (PatchProxy.isSupport(new Object[]{aContext}, null, changeQuickRedirect, true, 34230, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{aContext}, null, changeQuickRedirect, true, 34230, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // Resource display metrics, which may differ from the real display height in the same way
        // getScreenHeight does.
        return getDisplayMetrics3(aContext).heightPixels;
    }

    public static int getDisplayWidth(Context aContext) {
        if (PatchProxy.isSupport(new Object[]{aContext}, null, changeQuickRedirect, true, 34234, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{aContext}, null, changeQuickRedirect, true, 34234, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        return getDisplayMetrics3(aContext).widthPixels;
    }

    public static boolean isHuaweiDevice() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34226, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34226, new Class[0], Boolean.TYPE)).booleanValue();
        }
        logMessage(Build.MANUFACTURER);
        // Case-sensitive exact match, so a manufacturer string with any other casing returns
        // false.
        return Build.MANUFACTURER.equals("Huawei");
    }

    public static void applyImmersiveFlags(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 34228, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 34228, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Only an Activity has a window to change; any other Context returns without effect.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            return;
        }
        // API levels 12 to 18 only hide the navigation and status bars; API 11 and below are left
        // unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            // lower api
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            // Translucent navigation is added on top of the visibility flags.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static boolean isTallScreen(Context aContext) {
        if (PatchProxy.isSupport(new Object[]{aContext}, null, changeQuickRedirect, true, 34232, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{aContext}, null, changeQuickRedirect, true, 34232, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // Cached result; only the first call measures the display.
        if (tallScreenChecked) return tallScreen;
        tallScreenChecked = true;
        tallScreen = false;
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return false;
        }
        WindowManager wm = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display d = wm.getDefaultDisplay();
            Point point = new Point();
            d.getRealSize(point);
            int ww = point.x;
            int wh = point.y;
            float min;
            float max;
            if (ww < wh) {
                min = ww;
                max = wh;
            } else {
                min = wh;
                max = ww;
            }
            // A long-to-short ratio of at least 1.97 counts as tall, e.g. 1080 x 2160 gives 2.0
            // (tall) and 1080 x 1920 gives about 1.78 (not tall).
            if (max / min >= 1.97) {
                tallScreen = true;
            }
        }
        return tallScreen;
    }

	public static int getScreenWidthDp() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 34236, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 34236, new Class[]{}, Integer.TYPE)).intValue();
        }
        DisplayMetrics dm = DiDaApplicationContext.context.getResources().getDisplayMetrics();
		// Pixels divided by density, truncated, e.g. 1080 px at density 2.75 is 392.7, which gives
		// 392.
		return (int) (dm.widthPixels/dm.density);
	}

	public static int getScreenHeightDp() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 34237, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 34237, new Class[]{}, Integer.TYPE)).intValue();
        }
        DisplayMetrics dm = DiDaApplicationContext.context.getResources().getDisplayMetrics();
		// Same truncating conversion as getScreenWidthDp, applied to the height.
		return (int) (dm.heightPixels/dm.density);
	}

	public static boolean isViewVisible(Context aContext, View aView) {
        if (PatchProxy.isSupport(new Object[]{aContext, aView}, null, changeQuickRedirect, true, 34235, new Class[]{Context.class, View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{aContext, aView}, null, changeQuickRedirect, true, 34235, new Class[]{Context.class, View.class}, Boolean.TYPE)).booleanValue();
        }
        // isShown is false when the view or any ancestor is not visible or the view is detached
        // from a window.
        if (aView == null) return false;
        if (!aView.isShown()) return false;
        Rect rect = new Rect();
        // The boolean result is not checked, so a fully clipped view still reaches the
        // intersection test with whatever rectangle was filled in.
        aView.getGlobalVisibleRect(rect);
        Rect rect02 = new Rect(0, 0, getDisplayWidth(aContext), getDisplayHeight(aContext));
        // True when any part of the global rectangle overlaps the display bounds; intersect also
        // overwrites rect with the overlap.
        return rect.intersect(rect02);
    }
}
