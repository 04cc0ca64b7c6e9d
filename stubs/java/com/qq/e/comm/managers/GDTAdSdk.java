// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): SDK init; start() reports success (the SDK itself is present, it just never fills).
package com.qq.e.comm.managers;

import android.content.Context;
import com.qq.e.comm.util.NoFill;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static boolean inited;

    public static void initWithoutStart(Context context, String appId) {
        inited = context != null && appId != null;
    }

    public static void start(final OnStartListener listener) {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (inited) {
                    listener.onStartSuccess();
                } else {
                    listener.onStartFailed(new IllegalStateException("initWithoutStart not called"));
                }
            }
        });
    }
}
