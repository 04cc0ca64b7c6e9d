/*
 * Static helpers that colour the Android status bar and switch it between light (dark-icon) and
 * dark styles across API levels. On API 19 and 20 they make the bar translucent; on 21 and later
 * they lay content out under a transparent bar. The colour then comes from a strip view of
 * status-bar height: either one added to the content frame or one the caller supplies. Light mode
 * goes through setLightStatusBar to setStatusBarLightMode, which tries the RomUtils-detected
 * vendor hooks before the standard visibility flag. Each method that starts with PatchProxy.proxy
 * returns the proxy's result instead of running its body whenever that result reports isSupported.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 操作状态栏的工具类
 */
public class StatusBarUtil {
    /**
     * Fallback strip colour used wherever isStatusBarDarkModeSupported() returns false, so the
     * requested colour is never shown without the matching icon style.
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#696969");

    /**
     * {@link ViewGroup.LayoutParams#MATCH_PARENT}
     */
    public static final int MATCH_PARENT = -1;

    /**
     * {@link ViewGroup.LayoutParams#FILL_PARENT}
     */
    public static final int FILL_PARENT = -1;

    /**
     * Static hook handed to every PatchProxy.proxy call in this class, together with a per-method
     * numeric id and the parameter and return types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取状态栏的高度
     *
     * @param context 上下文
     * @return int 状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        // If the proxy reports a supported result, that value is returned and the resource lookup
        // below is skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, 34328, new Class[] { Context.class }, int.class);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        int result = 0;
        // Looks up the platform's own dimension by name; getIdentifier returns 0 when no such
        // resource exists.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // With no matching resource the height stays 0, so callers that size strips from it get a
        // zero-height strip.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity Activity
     * @param color 颜色值
     * @param isLightMode 是否亮色模式
     */
    public static void setStatusBarColor2(Activity activity, int color, boolean isLightMode) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { activity, new Integer(color), new Byte(isLightMode ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 34330, new Class[] { Activity.class, int.class, boolean.class }, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Always passes isBg as false, so this entry point never attaches a ViewHeightAdjuster.
        StatusBarUtil.applyStatusBarStyle(activity, color, isLightMode, false);
    }

    /**
     * 设置状态栏亮暗色
     *
     * @param window 窗口
     * @param isLightMode 是否亮色模式
     */
    public static void setStatusBarLightMode(Window window, boolean isLightMode) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { window, new Byte(isLightMode ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 34335, new Class[] { Window.class, boolean.class }, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }

        // The RomUtils.isFlyme() path returns early, so the standard visibility flag below is not
        // touched on those devices.
        if (RomUtils.isFlyme()) {
            setFlymeLightMode(window, isLightMode);
            return;
        }

        String miuiVersion = RomUtils.getMiuiVersion();
        int miuiVersionCode = 0;
        if (!TextUtils.isEmpty(miuiVersion)) {
            // Drops the first character and parses the rest, assuming a leading letter followed by
            // digits; for example "V10" gives 10.
            miuiVersionCode = Integer.valueOf(miuiVersion.substring(1)).intValue();
        }
        // Version 6 or later gets the reflective extra-flag call, and then still falls through to
        // the standard flag below.
        if (!miuiVersion.isEmpty() && miuiVersionCode >= 6) {
            setMiuiLightMode(window, isLightMode);
        }

        // Reads the current flags and only toggles the light-status-bar bit, so flags set earlier
        // (such as the layout flags from applyStatusBarStyle) are kept.
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        if (isLightMode) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
    }

    /**
     * 小米MIUI设置状态栏是否为亮色模式
     *
     * @param window 窗口
     * @param isLightMode 是否亮色模式
     * @return 是否成功设置状态栏为亮色模式
     */
    public static boolean setMiuiLightMode(Window window, boolean isLightMode) {
        // A supported proxy result is returned as the success value.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { window, new Byte(isLightMode ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 34338, new Class[] { Window.class, boolean.class }, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        boolean result = false;
        // A null window, or any reflection failure, leaves result false.
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // Reads a static int field by reflection; for a static field the object argument
                // to getInt is ignored.
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                // setExtraFlags takes a value and a mask: passing the flag as both sets it, while
                // passing 0 with the flag as mask clears only that bit.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (isLightMode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏亮色且黑色图标
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色图标
                }
                // Reached only when the lookups and the invoke all succeed; any exception is
                // swallowed and false is returned.
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 改变系统状态栏颜色
     *
     * @param activity Activity
     * @param color 颜色值
     * @param isBg 是否根据可见区域调整内容高度
     * @param isStatusBarLightMode 是否为状态栏亮色模式
     */
    public static void applyStatusBarStyle(Activity activity, int color, boolean isStatusBarLightMode, boolean isBg) {
        // The boolean arguments are boxed as Byte 1 or 0 for the proxy call, the same as in the
        // other methods.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { activity, new Integer(color), new Byte(isStatusBarLightMode ? (byte) 1 : (byte) 0), new Byte(isBg ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 34329, new Class[] { Activity.class, int.class, boolean.class, boolean.class }, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        // API 19 and 20: the window is made translucent so content extends under the bar, and the
        // added strip supplies the colour. Below 19 neither branch runs and nothing changes.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The requested colour is used only when a dark-icon style can also be applied;
            // otherwise the grey default is used and no light mode is set.
            if (isStatusBarDarkModeSupported()) {
                addStatusBarColorView(activity, color, isBg);
                setLightStatusBar(activity, isStatusBarLightMode);
            } else {
                addStatusBarColorView(activity, DEFAULT_COLOR, isBg);
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            // The translucent flags are cleared unless RomUtils.isEmotionUi31() is true; a
            // translucent flag would override the transparent bar colour set below.
            if (!RomUtils.isEmotionUi31()) {
                activity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // 设置状态栏容纳内容,setSystemUiVisibility
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
            // A transparent bar lets the strip added below show through.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

            // 不支持状态栏亮色模式时使用默认颜色
            if (isStatusBarDarkModeSupported()) {
                addStatusBarColorView(activity, color, isBg);
                // Must run after setSystemUiVisibility above, which replaces all visibility flags;
                // called earlier, its light bit would be wiped.
                setLightStatusBar(activity, isStatusBarLightMode);
                return;
            } else {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                // Unsupported devices get the grey strip and keep the platform's default icon
                // colour.
                addStatusBarColorView(activity, DEFAULT_COLOR, isBg);
            }
        }
    }

    /**
     * 添加状态栏颜色条
     *
     * @param activity Activity
     * @param color 颜色值
     * @param isBg 是否根据可见区域调整内容高度
     */
    public static void addStatusBarColorView(Activity activity, int color, boolean isBg) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { activity, new Integer(color), new Byte(isBg ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 34331, new Class[] { Activity.class, int.class, boolean.class}, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Strip of full width and status-bar height; FrameLayout places it at the top-left by
        // default.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, getStatusBarHeight(activity));
        View statusBarStubView = new View(activity);
        statusBarStubView.setBackgroundColor(color);
        // The android.R.id.content FrameLayout, despite the local name; the cast assumes it is a
        // FrameLayout, as platform windows provide.
        FrameLayout decorView = (FrameLayout) activity.findViewById(android.R.id.content);

        // Precondition: the content frame already has a child whose params are
        // FrameLayout.LayoutParams, i.e. setContentView has run. With no child, getChildAt(0)
        // returns null.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) decorView.getChildAt
                (0).getLayoutParams();
        // 改变内容区域的topMargin
        lp.topMargin = getStatusBarHeight(activity);
        // The top margin equals the strip height. For example, with a 72 px bar the page moves
        // down 72 px and the strip fills the gap above it.
        decorView.getChildAt(0).setLayoutParams(lp);

        // addView appends, so child 0 stays the page; calling this again adds another strip and
        // resets the same margin.
        decorView.addView(statusBarStubView, layoutParams);
        // When isBg is true, the content frame's height follows the window's visible bottom edge
        // on every layout pass.
        if (isBg) {
            ViewHeightAdjuster.attachTo(decorView);
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity Activity
     * @param view 状态栏高度所占用的view
     * @param isLightMode 是否是亮色模式
     * @param colors 状态栏颜色集合,colors[0]为支持亮色模式时的颜色,colors[1]为不支持时的颜色
     */
    public static void applyStatusBarToView(Activity activity, View view, boolean isLightMode, int... colors) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { activity, view, new Byte(isLightMode ? (byte) 1 : (byte) 0), colors }, null, changeQuickRedirect, true, 34332, new Class[] { Activity.class, View.class, boolean.class, int[].class}, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Resizes the caller's placeholder view to the status-bar height before colouring it; the
        // params object is changed in place and then reapplied.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(activity);
        view.setLayoutParams(view.getLayoutParams());

        // Colour rule: colors[0] needs at least one colour and is used when light mode is
        // supported. colors[1] is used only when exactly two are given, otherwise DEFAULT_COLOR.
        // For example, {white, black} gives white with light icons on API 23 and black on a device
        // without support.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (isStatusBarDarkModeSupported()) {
                view.setBackgroundColor(colors[0]);
                setLightStatusBar(activity, isLightMode);
            } else {
                if (colors.length == 2) {
                    view.setBackgroundColor(colors[1]);
                } else {
                    view.setBackgroundColor(DEFAULT_COLOR);
                }
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (!RomUtils.isEmotionUi31()) {
                activity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // 设置状态栏容纳内容,setSystemUiVisibility
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            // 不支持状态栏亮色模式时使用备用颜色或默认颜色
            if (!isStatusBarDarkModeSupported()) {
                // Same fallback rule as the API 19 branch above.
                if (colors.length == 2) {
                    view.setBackgroundColor(colors[1]);
                } else {
                    view.setBackgroundColor(DEFAULT_COLOR);
                }
                return;
            } else {
                // The view takes the requested colour, and then the icon style is applied after
                // the visibility flags have been reset above.
                view.setBackgroundColor(colors[0]);
                setLightStatusBar(activity, isLightMode);
                return;
            }
        } else {
            // Below API 19 the bar cannot be drawn over, so the placeholder is hidden instead of
            // coloured.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否支持设置状态栏亮色模式
     *
     * @return 是否支持
     */
    public static boolean isStatusBarDarkModeSupported() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] {}, null, changeQuickRedirect, true, 34333, new Class[] {}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }

        String miuiVersion = RomUtils.getMiuiVersion();
        int miuiVersionCode = 0;
        if (!TextUtils.isEmpty(miuiVersion)) {
            miuiVersionCode = Integer.valueOf(miuiVersion.substring(1)).intValue();
        }
        // True on API 23 or later, when RomUtils.isFlyme() is true, or when the parsed version is
        // 6 or more; for example "V5" on API 22 gives false.
        return Build.VERSION.SDK_INT >= 23 || RomUtils.isFlyme() || miuiVersionCode >= 6;
    }

    /**
     * 设置状态栏亮暗色模式
     *
     * @param activity Activity
     * @param isStatusBarLightMode 是否是状态栏亮色模式
     */
    public static void setLightStatusBar(Activity activity, boolean isStatusBarLightMode) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { activity, new Byte(isStatusBarLightMode ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 34334, new Class[] { Activity.class, boolean.class}, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }

        // Thin wrapper that passes the activity's window to setStatusBarLightMode.
        StatusBarUtil.setStatusBarLightMode(activity.getWindow(), isStatusBarLightMode);
    }

    /**
     * 设置Flyme状态栏颜色是否为亮色模式
     *
     * @param window 窗口
     * @param isLightMode 是否亮色模式
     * @return 设置Flyme状态栏颜色模式是否成功
     */
    public static boolean setFlymeLightMode(Window window, boolean isLightMode) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { window, new Byte(isLightMode ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 34336, new Class[] { Window.class, boolean.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        boolean result = false;
        if (window != null) {
            try {
                // The same attributes object is modified and then handed back through
                // setAttributes.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                // setAccessible lets the reflective reads work even when these fields are not
                // public; a missing field throws and the method returns false.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Static bit mask read with a null instance, and the per-window flags read from
                // the live attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isLightMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                // Sets or clears only the mask bits. For example, flags 0b0100 with bit 0b0001
                // become 0b0101 for light and stay 0b0100 for dark.
                meizuFlags.setInt(lp, value);
                // Writing the attributes back makes the window apply the changed flags.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置状态栏颜色
     * 此方法和{@link #setStatusBarColor2(Activity, int, boolean)}不同的地方
     * 是参数colorStr必须为color的资源id,否则抛出异常
     *
     * @param activity Activity
     * @param colorStr 颜色资源id
     */
    public static void setStatusBarColorRes(FragmentActivity activity, int colorStr) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[] { activity, new Integer(colorStr) }, null, changeQuickRedirect, true, 34337, new Class[] { FragmentActivity.class, int.class }, void.class);
        if (patchProxyResult.isSupported) {
            return;
        }

        // Only on API 21 and later; earlier versions return with no change. Only the visibility
        // flags and the colour are set here, and window flags are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Resources.getColor resolves the resource id and throws if the id is not a colour
            // resource.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorStr));
        }
    }

    /**
     * Lets the page draw under a transparent status bar, with light (dark-icon) style when asked;
     * the same as ScreenUtil.setStatusBarStyle.
     */
    public static void adjustForStatusBar(Activity activity, ViewGroup rootView, boolean light) {
        ScreenUtil.setStatusBarStyle(activity, rootView, light);
    }

    /**
     * Delegates entirely to ScreenUtil.resetStatusBarStyle with the same arguments.
     */
    public static void resetStatusBarStyle(Activity activity, ViewGroup rootView) {
        ScreenUtil.resetStatusBarStyle(activity, rootView);
    }

    /**
     * Colours the status bar with a colour resource, as setStatusBarColorRes does.
     */
    public static void setColor(Activity activity, int colorRes) {
        // Same steps as setStatusBarColorRes, but with no PatchProxy hook and for any Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
