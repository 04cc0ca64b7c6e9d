/*
 * Wraps a Toast's internal handler so that exceptions thrown while it handles messages are caught
 * instead of propagating. hookToast reads the platform's private mTN object and its mHandler field
 * through ReflectionUtil. It then swaps in a SafeToastHandler on the same Looper, which forwards
 * each message to the original handler.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.xlog.AppLogger;
import com.belralor.booking.common.util.ReflectionUtil;

public class ToastHooks {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Toast hookToast(Toast toast) {
        if (PatchProxy.isSupport(new Object[]{toast}, null, changeQuickRedirect, true, 1589, new Class[]{Toast.class}, Toast.class)) {
            return (Toast) PatchProxy.accessDispatch(new Object[]{toast}, null, changeQuickRedirect, true, 1589, new Class[]{Toast.class}, Toast.class);
        }
        // The same Toast is returned in every case; when a field is missing or is not a Handler,
        // the toast is left unchanged. Call this before show(), because only messages sent through
        // mHandler after the swap pass through the wrapper.
        if (toast == null) return null;

        Object tn = ReflectionUtil.getFieldValue(toast, "mTN");
        if (tn == null) return toast;

        Object handler = ReflectionUtil.getFieldValue(tn, "mHandler");
        if (!(handler instanceof Handler)) return toast;

        Handler realHandler = (Handler) handler;
        // Reusing the original Looper keeps message handling on the thread the Toast already used.
        Looper hookLooper = realHandler.getLooper();

        //伪 Handler（将实际逻辑委托给原始 handler）
        Handler hookHandler = new SafeToastHandler(hookLooper, realHandler);

        // 替换原字段
        ReflectionUtil.setFieldValue(tn, "mHandler", hookHandler);

        return toast;
    }

    @Instrumented
    private static class SafeToastHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The original handler. Messages go straight to its handleMessage, so Runnables posted to
         * the wrapper are run by Handler.dispatchMessage and never reach it; only plain messages
         * are forwarded.
         */
        private Handler target;

        public SafeToastHandler(Looper looper, Handler target) {
            super(looper);
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            // The AsynchronousInstrumentation begin and end calls surround both branches, so every
            // message is reported whichever path runs.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1590, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1590, new Class[]{Message.class}, Void.TYPE);
            } else {
                try {
                    if (target != null) {
                        target.handleMessage(msg);
                    }
                } catch (WindowManager.BadTokenException e) {
                    AppLogger.INSTANCE.infoMsg(e.getMessage());
                } catch (Exception ignore) {
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    }
}
