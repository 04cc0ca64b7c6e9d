/*
 * Binds three view fields of a MainPassengerAdaptor to views found under a source view, and unbind
 * later nulls them and drops the target, so each binding can be unbound only once.
 */
package com.belralor.booking.newpassengerhome.adaptor;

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

        // findRequiredView throws if no view with this id exists under source, and the message
        // names the field.
        target.flPassenger = Utils.findRequiredView(source, R.id.flPassenger, "field 'flPassenger'");
        target.flMap = Utils.findRequiredView(source, R.id.rl_index_new_map_container, "field 'flMap'");
        // Only this field is looked up with a type check, as a FrameLayout.
        target.flPassengerContainer = Utils.findRequiredViewAsType(source, R.id.flPassengerContainer, "field 'flPassengerContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When this PatchProxy call reports support, unbind returns at once and leaves the target
        // and its fields set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23146, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MainPassengerAdaptor target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the fields makes any later unbind fail at the null check.
        this.target = null;

        target.flPassenger = null;
        target.flMap = null;
        target.flPassengerContainer = null;
    }
}
