/*
 * Looks up three views under a source view and stores them in a MainPassengerAdaptor's fields,
 * then clears them again. The constructor finds each view by resource id, and the quoted field
 * name labels the failure if the view is missing. unbind nulls the fields and drops the stored
 * target, so each binding can be cleared only once.
 */
package com.belralor.booking.newhome.passenger;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainPassengerAdaptor_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MainPassengerAdaptor target;

    @UiThread
    public MainPassengerAdaptor_ViewBinding(MainPassengerAdaptor target, View source) {
        this.target = target;

        target.flPassenger = Utils.findRequiredView(source, R.id.flPassenger, "field 'flPassenger'");
        // The resource id differs from the field name. The quoted string is only the field name
        // shown in the failure message.
        target.flMap = Utils.findRequiredView(source, R.id.rl_index_new_map_container, "field 'flMap'");
        target.flPassengerContainer = Utils.findRequiredViewAsType(source, R.id.flPassengerContainer, "field 'flPassengerContainer'", FrameLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // When a patch is installed in changeQuickRedirect and reports this method as supported,
        // the patch handles the call and the clearing below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22927, new Class[0], Void.TYPE).isSupported) return;
        MainPassengerAdaptor target = this.target;
        // A second call finds target already null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flPassenger = null;
        target.flMap = null;
        target.flPassengerContainer = null;
    }
}
