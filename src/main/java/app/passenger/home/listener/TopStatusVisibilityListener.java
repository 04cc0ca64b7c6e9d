/*
 * Mirrors the top status view's visibility onto the to-do ride area of MainPassengerFragment.
 */
package app.passenger.home.listener;

import com.belralor.booking.newpassengerhome.fragment.MainPassengerFragment;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Listener implementation: Top status visibility listener.
 */
public class TopStatusVisibilityListener implements MainCardTopStatusView.VisibilityChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MainPassengerFragment fragment;

    public TopStatusVisibilityListener(MainPassengerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // The int is boxed into the argument array so that a patch receives the same visibility
        // value.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 23540, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 0 is View.VISIBLE, and only then is the to-do ride refreshed. Any other value, such as
        // INVISIBLE (4) or GONE (8), hides psgToDoRide with GONE instead of refreshing it.
        if (visibility == 0) {
            fragment.refreshTodoRide();
        } else {
            fragment.psgToDoRide.setVisibility(8);
        }
    }
}
