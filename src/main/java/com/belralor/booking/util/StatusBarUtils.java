/*
 * Colors the status bar and switches its icons between dark and light, using reflective flags
 * where a ROM needs them. The full-screen helpers clear the translucent flags unless
 * RomUtils.isEmui31() is true, and lay the content out under a transparent status bar. They then
 * paint the bar either with an added view of status-bar height or with a caller's view sized to
 * it. Icon darkness goes through setWindowStatusBarDark, which tries a ROM-specific setter first
 * and, unless RomUtils.isFlyme() is true, also sets the platform light-status-bar flag.
 */
package com.belralor.booking.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Both equal the platform's MATCH_PARENT value of -1.
     */
    public static final int MATCH_PARENT = -1;
    public static final int MATCH_PARENT_HEIGHT = -1;
    /**
     * 默认状态栏颜色 -> #696969 灰色
     */
    public static final int DEFAULT_STATUS_BAR_COLOR = Color.parseColor("#696969");

    private StatusBarUtils() {

    }

    /**
     * 设置 Flyme 系统状态栏图标颜色
     *
     * @param bDarkColor 状态栏图标是否使用深色模式
     */
    public static boolean setMeizuStatusBarDark(Window window, boolean bDarkColor) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (bDarkColor) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                return true;
            } catch (Exception ignored) {

            }
        }
        return false;
    }

    /**
     * 设置 MIUI 系统状态栏图标颜色
     *
     * @param bDarkColor 状态栏图标是否使用深色模式
     */
    public static boolean setMiuiStatusBarDark(Window window, boolean bDarkColor) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (bDarkColor) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * 设置状态栏背景颜色
     *
     * @param color 颜色
     */
    public static void addStatusBarView(Activity mActivity, int color, boolean changeHeight) {
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = StatusBarUtils.getStatusBarHeight(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        View statusView = new View(mActivity);
        statusView.setBackgroundColor(color);
        ViewGroup parent = (FrameLayout) mActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parent.getChildAt(0).getLayoutParams();
        lp.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        parent.getChildAt(0).setLayoutParams(lp);
        parent.addView(statusView, params);
        if (changeHeight) {
            ContentHeightAdjuster.attach(parent);
        }
    }

    /**
     * Pixel height from the platform's status_bar_height dimension, or 0 when that resource is not
     * found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 是否支持状态栏透明，始终返回 true（仍会解析 MIUI 版本号）
     *
     * @return
     */
    public static boolean isTransparentSupported() {
        String miui = RomUtils.getMiuiVersion();
        if (!TextUtils.isEmpty(miui)) {
            // The text after the first character must be an integer, for example "V12" parses to
            // 12; anything else throws NumberFormatException out of this method. The parsed value
            // is discarded.
            Integer.valueOf(miui.substring(1));
        }
        return true;
    }

    /**
     * flag - > 浅色背景深色icon
     */
    public static void setLightStatusBarFlag(Window window, boolean bBlack) {
        // 获取 DecorView
        View decorView = window.getDecorView();
        int uiVisibility = decorView.getSystemUiVisibility();
        // true sets the light-status-bar flag, which gives dark icons. On API 30 and above the
        // same choice also goes to the insets controller, whose mask limits the change to that one
        // appearance bit.
        if (bBlack) {
            uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            uiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(uiVisibility);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int appearance = bBlack ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0;
            window.getInsetsController().setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
    }

    public static void setStatusBarColor2(FragmentActivity fragmentActivity, int statusColor) {
        // statusColor is a color resource id resolved with getColor, not a color value. No
        // placeholder view is added and no translucent flags are cleared.
        fragmentActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        fragmentActivity.getWindow().setStatusBarColor(fragmentActivity.getResources().getColor(statusColor));
    }

    /**
     * 设置状态栏深色浅色切换
     *
     * @param bDarkColor std true深色模式
     */
    public static void setActivityStatusBarDark(Activity activity, boolean bDarkColor) {
        setWindowStatusBarDark(activity.getWindow(), bDarkColor);
    }

    public static void setWindowStatusBarDark(Window window, boolean bDarkColor) {
        // When RomUtils.isFlyme() is true, only the reflective setter runs. Otherwise a version
        // such as "V12" parses to 12, and from 6 up setMiuiStatusBarDark runs in addition to the
        // platform flag; here bDarkColor true means dark icons.
        if (RomUtils.isFlyme()) {
            setMeizuStatusBarDark(window, bDarkColor);
            return;
        }
        String miui = RomUtils.getMiuiVersion();
        int version = 0;
        if (!TextUtils.isEmpty(miui)) {
            version = Integer.valueOf(miui.substring(1));
        }

        if (!miui.isEmpty() && version >= 6) {
            setMiuiStatusBarDark(window, bDarkColor);
        }
        View decorView = window.getDecorView();
        int ui = decorView.getSystemUiVisibility();
        if (bDarkColor) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(ui);
    }

    /**
     * 设置状态栏颜色 & 状态栏字体黑白
     */
    public static void setStatusBarColorAndFont(Activity activity, int color, boolean bDarkFont) {
        //默认全屏
        setStatusBarColorFull(activity, color, bDarkFont, false);
    }

    /**
     * Order matters here. The content is first laid out behind a transparent bar, then
     * addStatusBarView supplies the visible color and the top margin that keeps content from being
     * covered. changeHeight also attaches ContentHeightAdjuster to the content root.
     */
    public static void setStatusBarColorFull(Activity activity, int color, boolean bDarkFont, boolean changeHeight) {
        if (!RomUtils.isEmui31()) {
            // 清除半透明状态栏和导航栏标志
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (isTransparentSupported()) {
            StatusBarUtils.addStatusBarView(activity, color, changeHeight);
            StatusBarUtils.setActivityStatusBarDark(activity, bDarkFont);
        } else {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            StatusBarUtils.addStatusBarView(activity, DEFAULT_STATUS_BAR_COLOR, changeHeight);
        }
    }

    /**
     * 设置 view 高度为状态栏高度
     * 设置状态栏颜色 & 状态栏字体黑白
     */
    public static void setStatusBarColorForView(Activity activity, View view, boolean bDarkFont, int... colors) {
        // The view is resized to the status-bar height and painted with colors[0], so at least one
        // color must be passed. The colors[1] and default-gray branches apply only when
        // isTransparentSupported returns false.
        view.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(activity);
        view.setLayoutParams(view.getLayoutParams());
        if (!RomUtils.isEmui31()) {
            // 清除半透明状态栏和导航栏标志
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (isTransparentSupported()) {
            view.setBackgroundColor(colors[0]);
            StatusBarUtils.setActivityStatusBarDark(activity, bDarkFont);
        } else if (colors.length == 2) {
            view.setBackgroundColor(colors[1]);
        } else {
            view.setBackgroundColor(DEFAULT_STATUS_BAR_COLOR);
        }
    }
}
