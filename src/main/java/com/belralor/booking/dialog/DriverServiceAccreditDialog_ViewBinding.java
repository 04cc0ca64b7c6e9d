/*
 * Looks up the five TextViews of DriverServiceAccreditDialog by id in the inflated view, assigns
 * them to the dialog's fields, and nulls them again on unbind.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DriverServiceAccreditDialog_ViewBinding implements Unbinder {
    public DriverServiceAccreditDialog target;

    @UiThread
    public DriverServiceAccreditDialog_ViewBinding(DriverServiceAccreditDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
        // TextView, so a layout change fails at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
        target.btOldCancel = Utils.findRequiredViewAsType(source, R.id.btOldCancel, "field 'btOldCancel'", TextView.class);
        target.btOldConfirm = Utils.findRequiredViewAsType(source, R.id.btOldConfirm, "field 'btOldConfirm'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverServiceAccreditDialog target = this.target;
        // A second unbind throws. target is cleared before the fields so that a repeated call is
        // detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvMsg = null;
        target.btOldCancel = null;
        target.btOldConfirm = null;
        target.tv_phone = null;
    }
}
