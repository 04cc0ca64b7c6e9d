/*
 * Supplies the WebView user agent string, cached in a field and in AppPreferences under
 * USER_AGENT_KEY. loadUserAgent returns the field if it is non-empty, otherwise the stored value.
 * When both are empty, it posts a task to the main thread that builds a throwaway WebView, reads
 * its user agent and stores it in both places, so only later calls see it.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.prefs.AppPreferences;

/**
 * 缓存WebView的UA
 */
@Instrumented
public class UserAgentCache {
    public static final String USER_AGENT_KEY = "sp_ad_ua_key";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile lets the double-checked lock below publish a fully built instance to other threads.
     */
    public static volatile UserAgentCache instance;
    public String userAgent;

    public static UserAgentCache getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 34398, new Class[]{}, UserAgentCache.class);
        if (proxyResult.isSupported) {
            return (UserAgentCache) proxyResult.result;
        }
        // Fast path without locking once the instance exists.
        if (instance != null) {
            return instance;
        }
        synchronized (UserAgentCache.class) {
            if (instance == null) {
                instance = new UserAgentCache();
            }
        }
        return instance;
    }



    /**
     * Bound to the main looper, so the WebView is created on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 获取缓存的UA
     *
     */
    public String loadUserAgent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 34399, new Class[]{}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // 成员化，直接判断，不需要IO
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        // 从SharedPreferences读取缓存
        userAgent = AppPreferences.getInstance()
                .readRawString(USER_AGENT_KEY, "");
        if (!TextUtils.isEmpty(userAgent)) {
            // 缓存有，直接读取
            return userAgent;
        }
        try {
            // 缓存为空时，在主线程创建WebView获取UA并保存；本次仍返回空值
            Runnable loadTask = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 34400, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Without an application the task stores nothing, and the next call posts it
                    // again.
                    if (DiDaApplicationContext.application != null) {
                        WebView webView = new WebView(DiDaApplicationContext.application.getApplicationContext());
                        userAgent = webView.getSettings().getUserAgentString();
                        // The WebView is destroyed right after the read, as only its settings are
                        // needed.
                        webView.destroy();
                        AppPreferences.getInstance()
                                .commitString(USER_AGENT_KEY, userAgent);
                    }
                }
            };
            // mainHandler is always a Handler, so posting goes through
            // AsynchronousInstrumentation.handlerPost; each call made before a task finishes posts
            // another one.
            if (!(mainHandler instanceof Handler)) {
                mainHandler.post(loadTask);
            } else {
                AsynchronousInstrumentation.handlerPost(mainHandler, loadTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Still the value read from preferences above, since the posted task runs later.
        return userAgent;
    }
}
