/*
 * Binder-side DNS hook for the IM library: the remote side asks it to resolve a hostname or to
 * forget a cached one, and both requests go to the app's DnsManager singleton. Resolution runs on
 * the calling thread and returns whatever resolveIp gives. Clearing is wrapped in a task for the
 * main-looper handler, so clearHost can return before the cache entry is removed.
 */
package app.net.im.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.app.httpdns.DnsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.imlib.DnsListener;

@Instrumented
public class DnsService extends DnsListener.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Main-looper handler; only clearHost uses it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public String resolveHost(String hostname) throws RemoteException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hostname}, this, changeQuickRedirect, false, 17348, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return DnsManager.Companion.getInstance().resolveIp(hostname);
    }

    @Override
    public void clearHost(String hostname) throws RemoteException {
        if (PatchProxy.proxy(new Object[]{hostname}, this, changeQuickRedirect, false, 17349, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Handler handler = mainHandler;
        Runnable clearTask = () -> {
            if (PatchProxy.proxy(new Object[]{hostname}, null, changeQuickRedirect, true, 17350, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            DnsManager.Companion.getInstance().clearHostCache(hostname);
        };
        if (!(handler instanceof Handler)) {
            handler.post(clearTask);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, clearTask);
        }
    }
}
