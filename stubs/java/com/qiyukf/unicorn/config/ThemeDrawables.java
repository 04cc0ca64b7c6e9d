// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the themed backgrounds of the chat's buttons.
package com.qiyukf.unicorn.config;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class ThemeDrawables {
    private ThemeDrawables() {
    }

    /** A rounded button in the theme colour (a colour string such as "#337EFF"). */
    public static Drawable createButtonDrawable(String themeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(themeColor));
        drawable.setCornerRadius(100f);
        return drawable;
    }
}
