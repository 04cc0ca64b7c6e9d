/*
 * Keeps a process-wide pool of at most POOL_SIZE prebuilt BridgeWebViews, so a page can take a
 * ready view instead of building one. Each view wraps the application context in a
 * MutableContextWrapper, and obtain swaps the caller's context in when it hands a view out.
 * Refills go through preloadAsync: a single-thread executor hands off to the main handler, which
 * builds the view and adds it under the instance lock. The preloading flag allows one refill at a
 * time, and ready records that a view was ever pooled. A one-shot idle handler starts the first
 * warmup.
 */
package com.belralor.booking.common.activity;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.belralor.booking.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebViewPreloader {

    public static final String TAG = "PreloadWebView";

    /**
     * Upper bound on pooled views; obtain starts a refill only while the pool is below it.
     */
    public static final int POOL_SIZE = 1;

    public static WebViewPreloader instance;

    public List<BridgeWebView> webViewPool;
    public Handler mainHandler;
    public AtomicBoolean preloading;
    public AtomicBoolean ready;
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor();

    public Context appContext;

    /**
     * Uses double-checked creation. Only the first call's context is used; later arguments are
     * ignored.
     */
    public static WebViewPreloader getInstance(Context context) {
        if (instance == null) {
            synchronized (WebViewPreloader.class) {
                if (instance == null) {
                    instance = new WebViewPreloader(context);
                }
            }
        }
        return instance;
    }

    public WebViewPreloader(Context context) {
        // The application context, so idle pooled views reference no activity.
        appContext = context.getApplicationContext();
        webViewPool = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        preloading = new AtomicBoolean(false);
        ready = new AtomicBoolean(false);

        // Must be constructed on a thread with a Looper, since the idle handler goes onto that
        // thread's queue.
        registerIdleWarmup();
    }

    /**
     * Wraps the application context so obtain can later replace the base context with an activity.
     */
    public final BridgeWebView newWebView() {
        MutableContextWrapper wrapper =
                new MutableContextWrapper(appContext);

        return new BridgeWebView(wrapper);
    }

    public synchronized void destroyWebView(BridgeWebView webView) {
        if (webView == null) {
            return;
        }
        try {
            webView.stopLoading();
            webView.destroy();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the first pooled view rebound to the given context, or builds one on the calling
     * thread when the pool is empty. It then starts a refill if none is running. For example, with
     * one pooled view: it is removed, the size drops to 0, which is below POOL_SIZE, so a preload
     * begins.
     */
    public synchronized BridgeWebView obtain(Context activity) {
        BridgeWebView webView;
        if (!webViewPool.isEmpty()) {
            webView = webViewPool.remove(0);
            ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
        } else {
            // 池子空，主线程创建
            webView = newWebView();
        }

        if (webViewPool.size() < POOL_SIZE && !preloading.get()) {
            preloadAsync();
        }

        return webView;
    }

    /**
     * @brief: 异步预加载
     * @return: void
     */
    public final void preloadAsync() {
        // compareAndSet lets only one preload be in flight; a call made while the flag is true
        // returns.
        if (!preloading.compareAndSet(false, true)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {

                // Thread.interrupted also clears the executor thread's interrupt flag.
                if (Thread.interrupted()) {
                    return;
                }

                // WebView 需在主线程创建
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BridgeWebView webView = createWebViewSafely();
                        // Pool and flags change only when creation succeeded.
                        if (webView != null) {
                            // Locks on the preloader, the monitor used by obtain and
                            // destroyWebView, since this runs outside them.
                            synchronized (WebViewPreloader.this) {
                                webViewPool.add(webView);
                            }
                            // Once ready is true, the idle warmup no longer starts a preload.
                            ready.set(true);
                            preloading.set(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * @brief: 安全创建 WebView
     * @return: BridgeWebView
     */
    public final BridgeWebView createWebViewSafely() {

        try {
            // Any Throwable, including errors, becomes a null result.
            return newWebView();
        } catch (Throwable e) {

            return null;
        }
    }

    public final void registerIdleWarmup() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (!preloading.get() && !ready.get()) {
                    preloadAsync();
                }
                // Returning false removes the handler after its first idle pass, so this warmup
                // check runs only once.
                return false;
            }
        });
    }
}
