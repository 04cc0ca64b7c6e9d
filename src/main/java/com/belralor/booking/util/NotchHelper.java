/*
 * Queries and toggles notch-screen handling through vendor classes looked up by name at run time,
 * so devices without those classes still run this code. Each reflective call sits in a catch that
 * swallows every exception and leaves the default result: {0, 0} for the size, false for presence,
 * and no change for the flag methods.
 */
package com.belralor.booking.util;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 齐刘海全面屏、刘海屏显然适配
 */


public class NotchHelper {

    /**
     * The bit passed to both the add and the clear vendor flag calls.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    /**
     * The same key that getNotchStatusSetting passes as a literal string.
     */
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";

    public static int getNotchStatusSetting(Context context) {
        // Returns 0 when the secure setting has never been written.
        return Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0);
    }

    public static int[] getNotchSize(Context context) {
        int[] notchSize ={0,0};
        try {
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method mGetNotchSize= HwNotchSizeUtil.getMethod("getNotchSize");
            // The Class object is passed as the receiver, which works only for a static method.
            // Otherwise the call throws and the {0, 0} default remains.
            notchSize = (int[]) mGetNotchSize.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return notchSize;
    }

    public static boolean hasNotch(Context context) {
        boolean presence = false;
        try {
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method mHasNotchInScreen = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            presence = (boolean) mHasNotchInScreen.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return presence;
    }

    public static void addNotchFlag(Window win) {
        if (win == null)
            return;

        WindowManager.LayoutParams lp = win.getAttributes();
        try {
            // Wraps the window's current LayoutParams in the vendor class and invokes addHwFlags
            // on that wrapper with FLAG_NOTCH_SUPPORT.
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(new Class[]{WindowManager.LayoutParams.class});
            Object layoutParamsExObj = con.newInstance(new Object[]{lp});
            Method method = layoutParamsExCls.getMethod("addHwFlags", new Class[]{java.lang.Integer.TYPE});
            method.invoke(layoutParamsExObj, new Object[]{FLAG_NOTCH_SUPPORT });
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of addNotchFlag: it calls clearHwFlags with the same flag, then hands the params back
     * to the window, and has the same null and failure handling.
     */
    public static void clearNotchFlag(Window win) {
        if (win == null)
            return;
        WindowManager.LayoutParams lp = win.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(new Class[]{WindowManager.LayoutParams.class});
            Object layoutParamsExObj = con.newInstance(new Object[]{lp});
            Method method = layoutParamsExCls.getMethod("clearHwFlags", new Class[]{java.lang.Integer.TYPE});
            method.invoke(layoutParamsExObj, new Object[]{FLAG_NOTCH_SUPPORT});
            win.setAttributes(lp);
        } catch (Exception e) {
        }
    }

}
