/*
 * Copies six text views of the dialog out of an inflated layout into its fields, and clears those
 * fields on unbind. The constructor needs the layout already inflated. Unbind may run only once
 * per binding, and afterwards the dialog's view fields stay null until a new binding is made.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

/**
 * Binds and unbinds the views of {@link DriverEleChargeAccreditDialog}.
 */
public class DriverEleChargeAccreditDialog_ViewBinding implements Unbinder {
    /**
     * This is set to null by unbind, which is how a second unbind is detected.
     */
    public DriverEleChargeAccreditDialog target;

    @UiThread
    public DriverEleChargeAccreditDialog_ViewBinding(DriverEleChargeAccreditDialog target,
            View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when source lacks the id or the view
        // has the wrong type, so binding fails if the layout is missing any of these ids.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
        target.btOldCancel = Utils.findRequiredViewAsType(source, R.id.btOldCancel, "field 'btOldCancel'", TextView.class);
        target.btOldConfirm = Utils.findRequiredViewAsType(source, R.id.btOldConfirm, "field 'btOldConfirm'", TextView.class);
        target.tv_phone= Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_car_number= Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        DriverEleChargeAccreditDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // This is cleared before the fields, so a repeated call reaches the check above and
        // throws.
        this.target = null;

        target.tvTitle = null;
        target.tvMsg = null;
        target.btOldCancel = null;
        target.btOldConfirm = null;
        target.tv_phone=null;
        target.tv_car_number=null;

    }
}
