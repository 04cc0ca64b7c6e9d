/*
 * CloseAdCallback that hides the fragment's top banner when close is called.
 */
package app.passenger.home.listener;

import com.belralor.booking.home.widget.HomeTopViewNew;
import com.belralor.booking.newpassengerhome.fragment.BaseHomeNewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Listener implementation: Top banner close listener.
 */
public class TopBannerCloseListener implements HomeTopViewNew.CloseAdCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BaseHomeNewFragment fragment;

    public TopBannerCloseListener(BaseHomeNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void close() {
        // A supported PatchProxy result means the patched code ran instead, and the banner is left
        // as it is.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23278, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 8 is View.GONE, so the banner takes no layout space rather than merely turning
        // invisible, and calling close again leaves it gone.
        fragment.topBanner.setVisibility(8);
    }
}
