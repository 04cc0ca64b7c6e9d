package com.tencent.navix.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Picks the day or night variant of a navigation resource. The stand-in has one theme: the
 * resource itself.
 */
public class ThemeResourceUtil {

    public static int getColorResId(Context context, int resId) {
        return resId;
    }

    public static int getDrawableResId(Context context, int resId) {
        return resId;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }
}
