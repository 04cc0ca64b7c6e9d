/*
 * Reads the internal mTN object of a Toast by reflection and replaces its mHandler with a wrapper
 * that forwards each message to the original handler. The wrapper catches exceptions thrown while
 * the toast window is shown or hidden, so such a failure does not propagate out of the handler.
 */
package com.belralor.booking.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import app.report.AppLogger;

public class ToastCompat {
    public static Toast patchToastHandler(Toast toast) {
        if (toast == null) {
            return null;
        }
        // If no mTN value is obtained, the toast is returned unchanged.
        Object tn = ReflectionUtil.getField(toast, "mTN");
        if (tn == null) {
            return toast;
        }
        Object handler = ReflectionUtil.getField(tn, "mHandler");
        if (handler instanceof Handler) {
            Looper looper = ((Handler) handler).getLooper();
            // The wrapper uses the original handler's looper, so messages are still handled on the
            // same thread.
            ReflectionUtil.setField(tn, "mHandler", new ToastHandlerWrapper(looper, (Handler) handler));
        }
        return toast;
    }

    /** 包装 Toast 内部 Handler，吞掉窗口失效等异常 */
    public static class ToastHandlerWrapper extends Handler {
        public Handler delegate;

        public ToastHandlerWrapper(Looper looper, Handler handler) {
            super(looper);
            delegate = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (delegate != null) {
                    // handleMessage is called directly on the delegate; a BadTokenException is
                    // logged, and any other Exception is discarded.
                    delegate.handleMessage(msg);
                }
            } catch (WindowManager.BadTokenException e) {
                AppLogger.INSTANCE.logNet(e.getMessage());
            } catch (Exception e) {
            }
        }
    }
}
