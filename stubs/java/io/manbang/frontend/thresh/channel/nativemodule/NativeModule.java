// Stand-in for io.manbang.frontend.thresh.channel.nativemodule.NativeModule of the Thresh dynamic
// page runtime (not served by Maven Central): the native side of a page. Bridge calls arrive in
// invokeNativeModule; engine-level calls go to the handlers added with addInvoke.
package io.manbang.frontend.thresh.channel.nativemodule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import callback.ResultCallback;
import io.manbang.frontend.thresh.runtime.ThreshEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class NativeModule {

    /**
     * A handler of one engine-level method.
     */
    public interface INativeInvoke {
        Object invoke(ThreshEngine engine, Map<Object, Object> params);
    }

    protected final Context context;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<INativeInvoke>> invokeList = new LinkedHashMap<>();

    public NativeModule(Context context) {
        this.context = context;
    }

    public abstract Object invokeNativeModule(String module, String method, Map<String, Object> params, ResultCallback callback);

    protected void addInvoke(String methodName, INativeInvoke invoke) {
        List<INativeInvoke> invokes = invokeList.get(methodName);
        if (invokes == null) {
            invokes = new ArrayList<>();
            invokeList.put(methodName, invokes);
        }
        invokes.add(invoke);
    }

    /**
     * Runs every handler added for the method; the last one's result is returned.
     */
    public Object dispatchJSCallNativeEvent(ThreshEngine engine, String eventMethod, Map params) {
        Object result = null;
        List<INativeInvoke> invokes = invokeList.get(eventMethod);
        if (invokes != null) {
            for (INativeInvoke invoke : invokes) {
                result = invoke.invoke(engine, params);
            }
        }
        return result;
    }

    /**
     * Timers the page's script started; cleared when the page leaves.
     */
    protected Handler getTimerHandler() {
        return timerHandler;
    }

    public void clearAllTimer() {
        timerHandler.removeCallbacksAndMessages(null);
    }
}
