/*
 * Static queries about the display and window, with no state of their own. Sizes come from
 * WindowManager real metrics, which include system bar areas, and bar heights come from framework
 * dimension resources looked up by name, defaulting to 0. Navigation-bar presence is judged either
 * from the laid-out window or from a framework config flag that a system property may override.
 * captureActivity reads the decor view's drawing cache and crops it with getScreenWidth,
 * getScreenHeight and getStatusBarHeight. hasNotch dispatches on Build.MANUFACTURER to
 * per-manufacturer checks, and each reflective check answers false when its call fails.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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

import com.belralor.booking.common.util.StringUtils;

import java.lang.reflect.Method;

public class ScreenUtil {
    /**
     * 判断有虚拟按键栏
     */
    public static boolean isNavigationBarVisible(@NonNull Context context, @NonNull Window window) {
        //获取屏幕高度
        Display d = window.getWindowManager().getDefaultDisplay();
        Point realDisplaySize = new Point();
        // The real size covers the whole display including system bars; both comparisons below use
        // it as the baseline.
        d.getRealSize(realDisplaySize);
        int realHeight = realDisplaySize.y;
        int realWidth = realDisplaySize.x;
        //获取内容高度
        View decorView = window.getDecorView();
        View view = decorView;
        int orientation = context.getResources().getConfiguration().orientation;
        // Landscape compares the real width with the content view's width, so 2340 real against
        // 2214 content gives true. The view must already be laid out, since a width of 0 also
        // gives true.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            view = decorView.findViewById(android.R.id.content);
            return realWidth == view.getWidth() ? false : true;
        } else {
            Rect rect = new Rect();
            // Portrait compares the bottom of the visible window frame with the real height: 2214
            // against 2340 gives true, and equal values give false.
            view.getWindowVisibleDisplayFrame(rect);
            return rect.bottom != realHeight ? true : false;
        }
    }

    /**
     * 获取虚拟导航按钮条的高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources res = context.getResources();
        // The framework dimension is looked up by name; an id of 0 means it is not defined and the
        // result stays 0. The value is read whether or not a bar is currently shown.
        int idNavigationBar = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (idNavigationBar > 0) {
            // getDimensionPixelOffset truncates to whole pixels, whereas getStatusBarHeight uses
            // getDimensionPixelSize, which rounds.
            result = res.getDimensionPixelOffset(idNavigationBar);
        }
        return result;
    }


    /**
     * 获得屏幕高度（像素），无 WindowManager 时返回 -1
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Callers must handle -1 when no WindowManager is available.
        if (wm == null) {
            return -1;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include system bar areas, so this is the full physical height in the
        // current rotation.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 截屏。截取当前activity的屏幕，可选择去掉状态栏。
     *
     * @param activity         : activity页面
     * @param isDeleteStatusBar : 是否清理状态栏
     * @return 根据截屏得到的位图。
     */
    public static Bitmap captureActivity(Activity activity, boolean isDeleteStatusBar) {
        View cv = activity.getWindow().getDecorView();
        // Both caching flags are saved here and restored after cropping, so the decor view ends up
        // with its previous caching setup.
        boolean cacheStatus = cv.isDrawingCacheEnabled();
        boolean willNotCache = cv.willNotCacheDrawing();
        cv.setDrawingCacheEnabled(true);
        cv.setWillNotCacheDrawing(false);
        // getDrawingCache can return null. The fallback measures the decor view with unconstrained
        // specs, lays it out at its measured size, rebuilds the cache and keeps a copy of it.
        Bitmap bitmap = cv.getDrawingCache();
        if (bitmap == null) {
            cv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            cv.layout(0, 0, cv.getMeasuredWidth(), cv.getMeasuredHeight());
            cv.buildDrawingCache();
            Bitmap rebuiltCache = cv.getDrawingCache();
            bitmap = rebuiltCache == null ? null : Bitmap.createBitmap(rebuiltCache);
        }
        if (bitmap == null) {
            return null;
        }
        // The crop uses the real screen size, limited to the size of the captured bitmap.
        int browserWidth = Math.min(getScreenWidth(activity), bitmap.getWidth());
        int browserHeight = Math.min(getScreenHeight(activity), bitmap.getHeight());
        Bitmap cBitmap;
        if (isDeleteStatusBar) {
            int statusBarHeight = getStatusBarHeight(activity);
            // Cropping starts below the status bar: a 1080x2340 capture with an 80 px bar yields a
            // 1080x2260 bitmap taken from y = 80.
            cBitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, browserWidth, browserHeight - statusBarHeight);
        } else {
            cBitmap = Bitmap.createBitmap(bitmap, 0, 0, browserWidth, browserHeight);
        }
        //cBitmap是你真正需要的图片
        cv.destroyDrawingCache();
        // Restores the flags saved at entry once the cache has been released.
        cv.setWillNotCacheDrawing(willNotCache);
        cv.setDrawingCacheEnabled(cacheStatus);
        return cBitmap;
    }

    /**
     * 获得屏幕宽度（像素），无 WindowManager 时返回 -1
     */
    public static int getScreenWidth(Context context) {
        // Same lookup as getScreenHeight, returning the full physical width or -1.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // A resource id of 0 means the dimension is not defined, giving 0. getDimensionPixelSize
        // rounds and returns at least 1 for any non-zero value.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 是否有虚拟按键，读取系统属性失败时返回 false
     */
    public static boolean hasNavigationBarKey(Activity activity) {
        Resources resources = activity.getResources();
        // The framework config flag gives the default answer; an id of 0 leaves it false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            // 检查 qemu.hw.mainkeys 覆盖标志
            @SuppressLint("PrivateApi") Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) method.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            // A property value of "1" forces false and "0" forces true; any other value, or null,
            // leaves the config flag as it was.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            // Any reflection failure keeps the config flag.
        }
        return hasNavigationBar;
    }

    /**
     * 华为的刘海
     */
    public static boolean hasHuaweiNotch(Activity activity) {
        try {
            // The class and method are looked up reflectively through the activity's class loader;
            // a missing class or method, or a failed call, returns false.
            ClassLoader cl = activity.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the receiver passed to invoke is ignored.
            return (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 按厂商判断是否有凹口屏
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static boolean hasNotch(Activity activity) {
        // An empty manufacturer gives false. The first four names are compared ignoring case,
        // while the last is matched exactly and returns true without querying the device; every
        // other manufacturer gives false.
        String manufacturer = Build.MANUFACTURER;
        if (StringUtils.isEmpty(manufacturer)) {
            return false;
        } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasHuaweiNotch(activity);
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasXiaomiNotch(activity);
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            return hasOppoNotch(activity);
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            return hasVivoNotch(activity);
        } else if (manufacturer.equals("smartisan")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * oppo的凹口
     */
    public static boolean hasOppoNotch(Activity activity) {
        // Plain package-manager feature query; there is no reflection, so there is no exception
        // handling here.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * vivo的凹口
     */
    public static boolean hasVivoNotch(Activity activity) {
        try {
            @SuppressLint("PrivateApi") Class<?> ftFeatureCls = Class.forName("android.util.FtFeature");
            // Reflected static method taking an int feature flag; its boolean result is returned
            // as is.
            Method method = ftFeatureCls.getMethod("isFeatureSupport", int.class);
            int vivoNotchFlag = 0x00000020;
            return (boolean) method.invoke(ftFeatureCls, vivoNotchFlag);
        } catch (Exception e) {
            // Any reflection failure is printed, and the method falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否有小米的刘海
     */
    public static boolean hasXiaomiNotch(Activity activity) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // Reads an integer system property with default 0, so an absent property gives false;
            // only exactly 1 gives true.
            Method get = cls.getMethod("getInt", String.class, int.class);
            return (int) get.invoke(cls, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
