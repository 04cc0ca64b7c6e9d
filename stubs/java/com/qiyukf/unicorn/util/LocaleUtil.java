// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the SDK's locale helper: the locale of the app's configuration.
package com.qiyukf.unicorn.util;

import android.content.Context;

import java.util.Locale;

public final class LocaleUtil {
    private LocaleUtil() {
    }

    public static Locale getLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        return context.getResources().getConfiguration().locale;
    }

    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }
}
