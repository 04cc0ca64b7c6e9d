/*
 * Binds the four annotated views of a VirtualNoDialog from the given root view and nulls them on
 * unbind. There is only a two-argument constructor, so binding needs the dialog's inflated view as
 * its source. A missing or mistyped id makes the lookup throw.
 */
package com.belralor.booking.communal.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.SimpleRoundImageView;

public class VirtualNoDialog_ViewBinding implements Unbinder {
    VirtualNoDialog target;

    @UiThread
    public VirtualNoDialog_ViewBinding(VirtualNoDialog target, View source) {
        this.target = target;

        target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
        target.tv_modification = Utils.findRequiredViewAsType(source, R.id.tv_modification, "field 'tv_modification'", TextView.class);
        target.bt_call_out = Utils.findRequiredViewAsType(source, R.id.bt_call_out, "field 'bt_call_out'", TextView.class);

        target.roundImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'roundImageView'", SimpleRoundImageView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        VirtualNoDialog target = this.target;
        // Unbinding twice throws, because the target is cleared first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_phone_number = null;
        target.tv_modification = null;
        target.bt_call_out = null;
        target.roundImageView = null;

    }
}
