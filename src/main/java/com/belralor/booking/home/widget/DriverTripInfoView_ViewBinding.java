/*
 * Links DriverTripInfoView's tv_time, tvStartAddress and tvEndAddress fields to the views with
 * matching ids under a source view, and clears all three on unbind. A missing or wrongly typed
 * view makes the constructor throw.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverTripInfoView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverTripInfoView target;

    @UiThread
    public DriverTripInfoView_ViewBinding(DriverTripInfoView target) {
        // Uses the target view itself as the root for finding its children.
        this(target, target);
    }

    @UiThread
    public DriverTripInfoView_ViewBinding(DriverTripInfoView target, View source) {
        this.target = target;

        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
        target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16165, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverTripInfoView target = this.target;
        // The binding can be released once; after target is nulled, any later unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the view's references to its bound text views.
        target.tv_time = null;
        target.tvStartAddress = null;
        target.tvEndAddress = null;
    }
}
