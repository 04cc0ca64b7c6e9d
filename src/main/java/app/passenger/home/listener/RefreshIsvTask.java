/*
 * Runnable that, when run, asks the fragment's isv_index_new view to update its collapse offset.
 */
package app.passenger.home.listener;

import com.belralor.booking.newpassengerhome.fragment.MainPassengerFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that refreshes the fragment's ISV index view.
 */
public class RefreshIsvTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MainPassengerFragment fragment;

    public RefreshIsvTask(MainPassengerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // When PatchProxy reports the call as supported, the patched code has run and the body is
        // skipped. Otherwise isv_index_new must be non-null by the time run executes, or a
        // NullPointerException is thrown.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        fragment.isv_index_new.updateCollapseOffset();
    }
}
