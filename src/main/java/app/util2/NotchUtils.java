/*
 * Reaches vendor notch APIs only through reflection, so on devices without those classes each call
 * quietly does nothing. The flag methods wrap the window's LayoutParams in the vendor
 * LayoutParamsEx class and add or clear FLAG_NOTCH_SUPPORT. The query methods call static vendor
 * utilities, and any exception leaves the default result: false or {0, 0}. getNotchStatus reads a
 * secure system setting directly and needs no reflection.
 */
package app.util2;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Notch 适配工具类
 */
public class NotchUtils {

    /**
     * Bit mask passed to the vendor addHwFlags and clearHwFlags methods.
     */
    public final static int FLAG_NOTCH_SUPPORT = 0x00010000;

    public static final String DISPLAY_NOTCH_STATUS_KEY = "display_notch_status";

    /**
     * 加入刘海屏显示
     * @param window Window
     */
    public static void addNotchFlag(Window window) {
        if (window == null) {
            return;
        }

        // The wrapper is built around this same LayoutParams object, so the flag change is made on
        // it.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con=layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj=con.newInstance(layoutParams);
            Method method=layoutParamsExCls.getMethod("addHwFlags",int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
        }
    }

    /**
     * 清除刘海屏显示
     * @param window Window
     */
    public static void clearNotchFlag(Window window) {
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con=layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj=con.newInstance(layoutParams);
            Method method=layoutParamsExCls.getMethod("clearHwFlags",int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
            // Pushes the changed params back to the window so that the cleared flag takes effect.
            window.setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * 判断是否刘海屏
     * @param context 上下文
     * @return 是否刘海屏
     */
    public static boolean hasNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The method is static, so the Class object passed to invoke as its target is ignored;
            // a missing class or method ends in the catch, and the method returns false.
            Method method = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotch = (boolean) method.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return hasNotch;
    }

    /**
     * 获取刘海屏尺寸
     * @param context 上下文
     * @return 刘海屏尺寸，获取失败时为 {0, 0}
     */
    public static int[] getNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = HwNotchSizeUtil.getMethod("getNotchSize");
            // If any reflective step fails, ret keeps its {0, 0} default.
            ret = (int[]) method.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * 获取刘海屏的设置
     * @param context 上下文
     * @return 设置值，未设置时为 0
     */
    public static int getNotchStatus(Context context) {
       // Returns 0 when the setting is absent; nothing here is caught, so a null context throws.
       return Settings.Secure.getInt(context.getContentResolver(), DISPLAY_NOTCH_STATUS_KEY,0);
    }

}
