/*
 * Shows short or long toasts from any thread by posting the work to the UI handler, reusing one
 * shared Toast. The first show creates the Toast with makeText. Later shows change its text and
 * duration and call show again on that same instance, so successive messages do not each create a
 * new Toast. Nothing is shown until init has stored a context, and that check runs inside the
 * posted runnable, not at the call site.
 */
package com.qiyukf.unicorn.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;

@Instrumented
public final class ToastUtils {

    public static Context context;
    public static Toast toast;
    public static Handler handler;

    public static Context getContext() {
        return context;
    }

    public static void init(Context context) {
        // The application context is kept so the static field never holds on to an Activity.
        ToastUtils.context = context.getApplicationContext();
    }

    public static void showShortToast(final int resId) {
        Handler handler = getHandler();
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                // The check runs when the runnable executes on the UI thread, so a toast requested
                // before init is silently dropped.
                if (getContext() == null) {
                    return;
                }
                if (getToast() != null) {
                    // The existing instance is reused. setText(int) resolves the string resource
                    // through the toast's own context.
                    getToast().setText(resId);
                    getToast().setDuration(Toast.LENGTH_SHORT);
                } else {
                    // setToast stores the new instance, so later calls take the reuse branch
                    // above.
                    setToast(Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT));
                }
                // getToast is non-null at this point because it either already existed or was just
                // set.
                getToast().show();
            }
        };
        // Posting goes through the Bonree agent so the task is traced
        if (!(handler instanceof Handler)) {
            handler.post(showRunnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, showRunnable);
        }
    }

    /**
     * Same flow as the resource-id version, but the text is shown as given instead of being looked
     * up.
     */
    public static void showShortToast(final String text) {
        Handler handler = getHandler();
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                if (getToast() != null) {
                    getToast().setText(text);
                    getToast().setDuration(Toast.LENGTH_SHORT);
                } else {
                    setToast(Toast.makeText(getContext(), text, Toast.LENGTH_SHORT));
                }
                getToast().show();
            }
        };
        if (!(handler instanceof Handler)) {
            handler.post(showRunnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, showRunnable);
        }
    }

    /**
     * Same flow as showShortToast, with the duration set to LENGTH_LONG both when reusing and when
     * creating the toast.
     */
    public static void showLongToast(final int resId) {
        Handler handler = getHandler();
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                if (getToast() != null) {
                    getToast().setText(resId);
                    getToast().setDuration(Toast.LENGTH_LONG);
                } else {
                    setToast(Toast.makeText(getContext(), resId, Toast.LENGTH_LONG));
                }
                getToast().show();
            }
        };
        if (!(handler instanceof Handler)) {
            handler.post(showRunnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, showRunnable);
        }
    }

    public static void showLongToast(final String text) {
        Handler handler = getHandler();
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                if (getToast() != null) {
                    getToast().setText(text);
                    getToast().setDuration(Toast.LENGTH_LONG);
                } else {
                    setToast(Toast.makeText(getContext(), text, Toast.LENGTH_LONG));
                }
                getToast().show();
            }
        };
        if (!(handler instanceof Handler)) {
            handler.post(showRunnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, showRunnable);
        }
    }

    public static Toast getToast() {
        return toast;
    }

    /**
     * Replaces the shared instance and returns it, which lets the caller create and store a toast
     * in one expression.
     */
    public static Toast setToast(Toast toast) {
        ToastUtils.toast = toast;
        return toast;
    }

    public static Handler getHandler() {
        // The UI handler is fetched from ThreadHelper on first use and cached for every later
        // post.
        if (handler == null) {
            handler = ThreadHelper.getUiHandler();
        }
        return handler;
    }
}
