/*
 * Main-thread IdleHandler that waits until the message queue has no work and then passes the
 * pending list to HomeNavigator.showCarpoolAds. It does this only when the fragment's host
 * activity passes HomeNavigator.isHomeContext. The fragment and the list are fixed at construction
 * and read once, in queueIdle.
 */
package app.passenger.home.listener;

import android.os.MessageQueue;

import com.belralor.booking.newpassengerhome.fragment.CarpoolNewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.home.index.HomeNavigator;

import java.util.List;

/**
 * Idle queue task: hands the pending items to the home navigator once the queue is idle.
 */
public class CarpoolIdleQueueTask implements MessageQueue.IdleHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CarpoolNewFragment fragment;
    /**
     * Raw List stored by reference and not copied, so changes made to it before the idle run are
     * what showCarpoolAds receives.
     */
    public final List pendingItems;

    public CarpoolIdleQueueTask(CarpoolNewFragment fragment, List list) {
        this.fragment = fragment;
        this.pendingItems = list;
    }

    @Override
    public boolean queueIdle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23321, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (HomeNavigator.isHomeContext(CarpoolNewFragment.getHostActivity(fragment))) {
            HomeNavigator.showCarpoolAds(CarpoolNewFragment.getHostActivityOf(fragment), pendingItems);
            // Both branches return false, so MessageQueue removes this handler after its first
            // idle run, whether or not the ads were shown.
            return false;
        }
        return false;
    }
}
