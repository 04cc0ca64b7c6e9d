/*
 * Error handler for the order engine that passes each thrown error to the network error helper,
 * unless an installed patch for this method handles the call instead.
 */
package app.config;

import com.tortelix.order.service.config.IErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.NetErrorHelper;

public class ErrorLogHandler implements IErrorHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handler(Throwable th) {
        if (!PatchProxy.proxy(new Object[]{th}, (Object) this, changeQuickRedirect, false, 548, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            NetErrorHelper.postError(th);
        }
    }
}
