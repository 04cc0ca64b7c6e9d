package app.util3;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.exceptions.UndeliverableException;

import java.io.IOException;
import java.net.SocketException;

/**
 * {@link io.reactivex.exceptions.UndeliverableException} 工具.
 */

public final class RxJava2Utils {
    public static final String TAG = "RxJava2Utils";
    /**
     * Throws so that this static-only class cannot be created, even though the constructor is
     * public.
     */
    public RxJava2Utils() {
        throw new RuntimeException("RxJava2Utils should not be instantiated");
    }

    public static void initRxErrorHandler() {
        registerErrorHandler();
    }

    public static  void onUndeliverableError(Throwable error) throws Exception {
         // Decides by the cause of an UndeliverableException. A null cause matches no branch and
         // the original error is logged.
         Throwable e = error instanceof io.reactivex.exceptions.UndeliverableException ? error.getCause() : error;

        // IO 与网络异常直接忽略
        if (e instanceof IOException) {
            return;
        }
        if (e instanceof SocketException) {
            return;
        }
        if (e instanceof InterruptedException) {
            return;
        }
        // These are forwarded to the thread's handler. Any type not listed above is logged.
        if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
            forwardToUncaughtHandler(e);
            return;
        }
        if (e instanceof IllegalStateException) {
            forwardToUncaughtHandler(e);
            return;
        }
        error.printStackTrace();
    }

    public static void registerErrorHandler() {
       RxJavaPlugins.setErrorHandler(error -> onUndeliverableError(error));
    }


    /**
     * 把消息转发给当前线程的{@link Thread.UncaughtExceptionHandler}.
     *
     * @param e the exception
     */
    public static void forwardToUncaughtHandler(Throwable e) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        // With no handler, the error is dropped.
        if (handler != null) {
            handler.uncaughtException(thread, e);
        }
    }
}
