/*
 * Fills the four text views and one image view of the more-actions dialog from an inflated layout,
 * and nulls them on unbind. Each binding can be unbound once, and a second call throws because
 * target is already null.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

/**
 * Binds and unbinds the views of {@link DriverHomeMoreDialog}.
 */
public class DriverHomeMoreDialog_ViewBinding implements Unbinder {
    /**
     * This is null after unbind and doubles as the already-cleared marker.
     */
    public DriverHomeMoreDialog target;

    @UiThread
    public DriverHomeMoreDialog_ViewBinding(DriverHomeMoreDialog target,
            View source) {
        this.target = target;

        // Every id must exist in source with the requested view type, otherwise binding throws an
        // exception naming the field. iv_msg_red_dot is the only one looked up as an ImageView.
        target.tv_msg_box = Utils.findRequiredViewAsType(source, R.id.tv_msg_box, "field 'tv_msg_box'", TextView.class);
        target.tv_route_publish = Utils.findRequiredViewAsType(source, R.id.tv_route_publish, "field 'tv_route_publish'", TextView.class);
        target.tv_order_notice = Utils.findRequiredViewAsType(source, R.id.tv_order_notice, "field 'tv_order_notice'", TextView.class);
        target.tv_msg_num_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_num_count, "field 'tv_msg_num_count'", TextView.class);
        target.iv_msg_red_dot = Utils.findRequiredViewAsType(source, R.id.iv_msg_red_dot, "field 'iv_msg_red_dot'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverHomeMoreDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_msg_box = null;
        target.tv_route_publish = null;
        target.tv_order_notice = null;
        target.tv_msg_num_count = null;
        target.iv_msg_red_dot = null;
    }
}
