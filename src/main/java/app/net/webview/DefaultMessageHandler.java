/*
 * Fallback MessageHandler that ignores the incoming data and answers every call with a fixed
 * string through the callback, unless a hot patch takes over the call.
 */
package app.net.webview;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 默认消息处理器
 */
public class DefaultMessageHandler implements MessageHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String handlerName = "DefaultHandler";

    @Override
    public void handle(String data, ResponseCallback responseCallback) {
        if (PatchProxy.proxy(new Object[]{data, responseCallback}, this, changeQuickRedirect, false, 17516, new Class[]{String.class, ResponseCallback.class}, void.class).isSupported) {
            return;
        }

        // A null callback turns the call into a no-op.
        if (responseCallback != null) {
            responseCallback.onResult("DefaultHandler response data");
        }
    }
}
