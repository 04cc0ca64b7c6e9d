/*
 * Installs a global RxJava error handler for errors that reach RxJavaPlugins. init runs
 * installErrorHandler, whose handler unwraps an UndeliverableException to its cause, drops I/O and
 * interruption errors, and passes programming errors to the current thread's uncaught-exception
 * handler through forwardToUncaughtHandler. The class holds only static members, and its
 * constructor throws.
 */
package app.device2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;

public final class RxErrorHandler {
    public static final String TAG = "RxJava2Utils";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Errors delivered to RxJavaPlugins before this runs are not filtered by this handler.
     */
    public static void init() {
        Object[] args = new Object[0];
        Class[] paramTypes = new Class[0];
        if (!PatchProxy.proxy(args, null, changeQuickRedirect, true, 34728, paramTypes, Void.TYPE).isSupported) {
            installErrorHandler();
        }
    }

    /**
     * Throws on any instantiation; the class is meant to be used only through its static methods.
     */
    public RxErrorHandler() {
        throw new RuntimeException("RxJava2Utils should not be instantiated");
    }

    /**
     * Calls the handler returned by the current thread's getUncaughtExceptionHandler, on the same
     * thread; the null check skips the call if none is returned.
     */
    public static void forwardToUncaughtHandler(Throwable th) {
        if (!PatchProxy.proxy(new Object[]{th}, null, changeQuickRedirect, true, 34730, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            Thread currentThread = Thread.currentThread();
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(currentThread, th);
            }
        }
    }

    public static void installErrorHandler() {
        Object[] args = new Object[0];
        Class[] paramTypes = new Class[0];
        if (!PatchProxy.proxy(args, null, changeQuickRedirect, true, 34729, paramTypes, Void.TYPE).isSupported) {
            RxJavaPlugins.setErrorHandler(th -> {
                if (!PatchProxy.proxy(new Object[]{th}, null, changeQuickRedirect, true, 34731, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    // Unwrapping lets the checks below see the real cause; a null cause matches no
                    // test and is dropped without output.
                    if (th instanceof UndeliverableException) {
                        th = th.getCause();
                    }
                    // Network and other I/O failures are dropped silently; SocketException is a
                    // subclass of IOException, so the first test already covers it.
                    if ((th instanceof IOException) || (th instanceof SocketException)) {
                        return;
                    }
                    // Interruptions are likewise dropped without logging.
                    if (th instanceof InterruptedException) {
                        return;
                    }
                    // Only NullPointerException, IllegalArgumentException and
                    // IllegalStateException reach the thread's handler. Every other type is
                    // logged.
                    if ((th instanceof NullPointerException) || (th instanceof IllegalArgumentException)) {
                        RxErrorHandler.forwardToUncaughtHandler(th);
                    } else if (th instanceof IllegalStateException) {
                        RxErrorHandler.forwardToUncaughtHandler(th);
                    } else if (th != null) {
                        // Printed errors are not rethrown, so the handler returns normally for
                        // them.
                        th.printStackTrace();
                    }
                }
            });
        }
    }
}
