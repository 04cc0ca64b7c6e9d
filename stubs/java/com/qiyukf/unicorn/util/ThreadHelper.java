// Stand-in for the Qiyu (qiyukf unicorn) SDK's thread helper (SDK not served by Maven Central): a main-looper
// handler and one named HandlerThread handler per name; members the tree calls only.
package com.qiyukf.unicorn.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class ThreadHelper {
    private static final ThreadHelper INSTANCE = new ThreadHelper();
    private static Handler uiHandler;
    private final Map<String, Handler> handlers = new HashMap<>();

    private ThreadHelper() {
    }

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }

    public static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
