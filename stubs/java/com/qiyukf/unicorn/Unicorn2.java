// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the SDK's internal holder of its context, app key and options. The SDK never starts here, so the context is the
// running application's and the options are the defaults.
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.YSFOptions;

public final class Unicorn2 {
    private static final YSFOptions OPTIONS = new YSFOptions();
    private static Context context;

    private Unicorn2() {
    }

    public static YSFOptions getOptions() {
        return OPTIONS;
    }

    public static String getAppKey() {
        return "";
    }

    public static Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }
}
