// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): posts the "no ad" answer every load of this stand-in gives (GDT code 5004), on the main thread.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    public static final int CODE = 5004;
    public static final String MSG = "没有广告";

    private NoFill() {
    }

    public static AdError error() {
        return new AdError(CODE, MSG);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
