/*
 * Close callback for the home top view that hides the fragment's top banner.
 */
package app.home.listener;

import android.view.View;

import com.belralor.booking.home.fragment.BaseHomeFragment;
import com.belralor.booking.home.widget.HomeTopViewNew;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TopBannerCloseListener implements HomeTopViewNew.CloseAdCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final BaseHomeFragment fragment;

    public TopBannerCloseListener(BaseHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14437, new Class[]{}, Void.TYPE).isSupported) return;
        // GONE, unlike INVISIBLE, removes the banner from layout so other views take its space;
        // nothing here shows it again.
        fragment.topBanner.setVisibility(View.GONE);
    }
}
