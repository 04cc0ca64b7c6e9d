/*
 * Defers showing carpool ads until the message queue this handler is added to goes idle. At that
 * point it shows them only if HomeNavigator accepts the fragment's activity as a home context.
 */
package app.home.listener;

import android.os.MessageQueue;

import com.belralor.booking.home.fragment.CarpoolFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.home.index.HomeNavigator;

import java.util.List;

public class CarpoolIdleHandler implements MessageQueue.IdleHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final CarpoolFragment fragment;
    /**
     * Passed through unchanged to HomeNavigator.showCarpoolAds.
     */
    public final List list;

    public CarpoolIdleHandler(CarpoolFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public boolean queueIdle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14485, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }

        // The check runs at idle time, not at construction, so it sees the fragment's activity as
        // it is then.
        if (HomeNavigator.isHomeContext(fragment.getActivity())) {
            HomeNavigator.showCarpoolAds(fragment.getActivity(), list);
        }

        // Returning false tells MessageQueue to remove this handler, so it runs once per
        // registration.
        return false;
    }
}
