/*
 * Fills the seven view fields of TimeDriverPackDetialDialog from its inflated layout: the confirm
 * button, both avatars, both time rows and both title rows. unbind sets them back to null. Every
 * lookup is required and checked against the declared class. A layout that is missing an id, or
 * holds a different view type under it, therefore fails at bind time instead of later in
 * updateViews or setClickListeners.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageView;

public class TimeDriverPackDetialDialog_ViewBinding implements Unbinder {

    public TimeDriverPackDetialDialog target;

    @UiThread
    public TimeDriverPackDetialDialog_ViewBinding(TimeDriverPackDetialDialog target, View source) {
        this.target = target;

        // btConfirm is looked up as a plain TextView, so any TextView subclass in the layout
        // satisfies it.
        target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        target.iv_head1 = Utils.findRequiredViewAsType(source, R.id.iv_head1, "field 'iv_head1'", CircleImageView.class);
        target.iv_head2 = Utils.findRequiredViewAsType(source, R.id.iv_head2, "field 'iv_head2'", CircleImageView.class);
        target.tv_time1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tv_time1'", TextView.class);
        target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
        target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
        target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeDriverPackDetialDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind call throw, instead of silently nulling
        // fields that are already cleared.
        this.target = null;

        target.btConfirm = null;
        target.iv_head1 = null;
        target.iv_head2 = null;
        target.tv_time1 = null;
        target.tv_time2 = null;
        target.tv_title1 = null;
        target.tv_title2 = null;
    }
}
