// Stand-in for io.manbang.frontend.thresh.runtime.ThreshEngine of the Thresh dynamic page runtime
// (Manbang's Flutter container, not served by Maven Central). The real engine runs a page's script
// in V8 and draws it with Flutter; neither is rebuilt here. This engine reads the page's bundle,
// reports whether it was found, and carries the page's calls to the native bridges
// (invokeNativeModule / dispatch), so the bridges run as they do on a device.
// Minified members the app calls: E = options, x = bind the native module, w = bind the bundle
// loader, O = load the page script, d0 = ready state, z = send an event to the page, e = call a
// page function, f = new intent properties, g = activity result, S = page leaves, R = unbind the
// page's channels, T = unload the page, y = release the engine.
package io.manbang.frontend.thresh.runtime;

import android.content.Intent;

import callback.ResultCallback;
import io.manbang.frontend.thresh.channel.nativemodule.NativeModule;
import io.manbang.frontend.thresh.runtime.jscore.bundle.a_2;
import io.manbang.frontend.thresh.runtime.jscore.runtime.JSCallback;
import io.manbang.frontend.thresh.util.ThreshLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreshEngine implements EngineService {

    private final p_2 options;
    private final String contextId;
    private final String pageName;
    private final e_2 module;
    private NativeModule nativeModule;
    private io.manbang.frontend.thresh.runtime.jscore.bundle.c_2 bundleLoader;
    private boolean ready;
    private boolean released;

    public ThreshEngine(p_2 options, String contextId, String pageName) {
        this.options = options;
        this.contextId = contextId;
        this.pageName = pageName;
        this.module = c_2.b().obtain(options.a);
    }

    public p_2 E() {
        return options;
    }

    @Override
    public String getContextId() {
        return contextId;
    }

    public String getPageName() {
        return pageName;
    }

    public void x(NativeModule nativeModule) {
        this.nativeModule = nativeModule;
    }

    public void w(io.manbang.frontend.thresh.runtime.jscore.bundle.c_2 bundleLoader) {
        this.bundleLoader = bundleLoader;
    }

    /**
     * Reads the page's bundle. reload forces a fresh read even when the business's module already
     * has the page. The callback gets success once the script text was found.
     */
    public void O(final JSCallback callback, boolean reload) {
        if (!reload && module.isLoaded(pageName)) {
            if (callback != null) {
                callback.success(null);
            }
            return;
        }
        if (bundleLoader == null) {
            if (callback != null) {
                callback.error(-1, "BundleLoader cannot null", "");
            }
            return;
        }
        List<String> bundles = new ArrayList<>();
        bundles.add(options.c.d);
        bundleLoader.loadScript(null, options.c, bundles, new a_2() {
            @Override
            public void onResult(int code, String reason, String data) {
                if (code == 0) {
                    module.markLoaded(pageName);
                    if (callback != null) {
                        callback.success(null);
                    }
                } else {
                    ThreshLogger.v("READ BUNDLE ERROR:" + reason);
                    if (callback != null) {
                        callback.error(code, reason, data);
                    }
                }
            }
        });
    }

    public void d0(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready && !released;
    }

    /**
     * An event for the page's script. With no script engine nothing consumes it.
     */
    public void z(String event, Object params) {
        ThreshLogger.v("event to page " + pageName + ": " + event);
    }

    /**
     * Calls a function of the page's script; there is no script to answer it.
     */
    public void e(String function, JSCallback callback, Map params) {
        if (callback != null) {
            callback.error(-1, "no script engine", null);
        }
    }

    public void f(Map<String, Object> properties) {
        z("onNewIntent", properties);
    }

    public void g(int requestCode, int resultCode, Intent data) {
        Map<String, Object> result = new HashMap<>();
        result.put("requestCode", requestCode);
        result.put("resultCode", resultCode);
        z("onActivityResult", result);
    }

    public void S() {
        if (nativeModule != null) {
            nativeModule.clearAllTimer();
        }
    }

    public void R() {
        nativeModule = null;
    }

    public void T(String pageName) {
        module.unload(pageName);
    }

    public void y() {
        released = true;
        ready = false;
        nativeModule = null;
        bundleLoader = null;
    }

    public void onResume() {
        z("onShow", Collections.emptyMap());
    }

    public void onPause() {
        z("onHide", Collections.emptyMap());
    }

    public void onDestroy() {
        module.unload(pageName);
    }

    /**
     * A page with no script of its own to take the back press closes its window.
     */
    public void onBackPressed() {
        invokeNativeModule("base", "closeWindow", new HashMap<String, Object>(), null);
    }

    /**
     * A page's call to a native bridge ("module", "method", params), answered by the return value
     * or later through the callback.
     */
    public Object invokeNativeModule(String module, String method, Map<String, Object> params, ResultCallback callback) {
        if (nativeModule == null || released) {
            return null;
        }
        return nativeModule.invokeNativeModule(module, method, params, callback);
    }

    /**
     * A page's engine-level call (handlers added with addInvoke, e.g. "invokeNativeViewMethod").
     */
    public Object dispatch(String method, Map params) {
        if (nativeModule == null || released) {
            return null;
        }
        return nativeModule.dispatchJSCallNativeEvent(this, method, params);
    }
}
