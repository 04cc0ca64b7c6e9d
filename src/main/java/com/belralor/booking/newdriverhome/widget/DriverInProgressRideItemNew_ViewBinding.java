/*
 * Binds three views of a DriverInProgressRideItemNew to its fields and clears them again. The
 * constructor looks each view up by id inside a root view and stores it in the target's public
 * fields. unbind nulls those fields and the target, so an item can be unbound only once.
 */
package com.belralor.booking.newdriverhome.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverInProgressRideItemNew_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverInProgressRideItemNew target;

    @UiThread
    public DriverInProgressRideItemNew_ViewBinding(DriverInProgressRideItemNew driverInProgressRideItemNew) {
        // With no root given, the item itself is searched, so its layout must already hold the
        // three ids.
        this(driverInProgressRideItemNew, driverInProgressRideItemNew);
    }

    @UiThread
    public DriverInProgressRideItemNew_ViewBinding(DriverInProgressRideItemNew driverInProgressRideItemNew, View view) {
        this.target = driverInProgressRideItemNew;
        // Each required lookup throws if the id is missing under the root or has another type.
        // That makes a wrong layout fail here rather than later.
        driverInProgressRideItemNew.recyclerView = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        driverInProgressRideItemNew.ll_root_view = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.ll_root_view, "field 'll_root_view'", ConstraintLayout.class);
        driverInProgressRideItemNew.vShade = Utils.findRequiredView(view, R.id.vShade, "field 'vShade'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // If PatchProxy.proxy reports isSupported, unbind returns without clearing anything.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22548, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverInProgressRideItemNew driverInProgressRideItemNew = this.target;
        if (driverInProgressRideItemNew == null) {
            // A second unbind finds target already null and throws instead of silently doing
            // nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        driverInProgressRideItemNew.recyclerView = null;
        driverInProgressRideItemNew.ll_root_view = null;
        driverInProgressRideItemNew.vShade = null;
    }
}
