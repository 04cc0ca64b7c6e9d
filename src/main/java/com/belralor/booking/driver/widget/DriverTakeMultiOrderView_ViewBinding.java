/*
 * Connects a DriverTakeMultiOrderView to its six child views: the constructor looks up each id in
 * source and assigns the view to the matching public field, and unbind clears those fields.
 * findRequiredViewAsType throws when an id is missing or has the wrong type, so the layout must
 * contain all six.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DriverTakeMultiOrderView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverTakeMultiOrderView target;

    @UiThread
    public DriverTakeMultiOrderView_ViewBinding(DriverTakeMultiOrderView target) {
        // Uses the target itself as the view searched for the ids.
        this(target, target);
    }

    @UiThread
    public DriverTakeMultiOrderView_ViewBinding(DriverTakeMultiOrderView target, View source) {
        this.target = target;

        target.tvMultiTips = Utils.findRequiredViewAsType(source, R.id.tvMultiTips, "field 'tvMultiTips'", TextView.class);
        target.tvMultiTips2 = Utils.findRequiredViewAsType(source, R.id.tvMultiTips2, "field 'tvMultiTips2'", TextView.class);
        target.ivP3 = Utils.findRequiredViewAsType(source, R.id.ivP3, "field 'ivP3'", CircleImageView.class);
        target.ivP2 = Utils.findRequiredViewAsType(source, R.id.ivP2, "field 'ivP2'", CircleImageView.class);
        target.ivP1 = Utils.findRequiredViewAsType(source, R.id.ivP1, "field 'ivP1'", CircleImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9796, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // target is set to null before the fields are cleared, so a second unbind finds null and
        // throws.
        DriverTakeMultiOrderView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Once these fields are null, setMultiData and setHighlighted would fail until the views
        // are bound again.
        target.tvMultiTips = null;
        target.tvMultiTips2 = null;
        target.ivP3 = null;
        target.ivP2 = null;
        target.ivP1 = null;
        target.tvPrice = null;
    }
}
