/*
 * Binds six required TextViews from the inflated view into ChangeCallDialog's fields, and
 * findRequiredViewAsType throws if an id is missing or has the wrong type. unbind nulls the same
 * fields and the target reference.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class ChangeCallDialog_ViewBinding implements Unbinder {
    public ChangeCallDialog target;

    @UiThread
    public ChangeCallDialog_ViewBinding(ChangeCallDialog target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
        target.tv_start_point = Utils.findRequiredViewAsType(source, R.id.tv_start_point, "field 'tv_start_point'", TextView.class);
        target.tv_end_point = Utils.findRequiredViewAsType(source, R.id.tv_end_point, "field 'tv_end_point'", TextView.class);
        target.button_cancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'button_cancel'", TextView.class);
        target.button_ok = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'button_ok'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeCallDialog target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tv_title = null;
        target.tv_sub_title = null;
        target.tv_start_point = null;
        target.tv_end_point = null;
        target.button_cancel = null;
        target.button_ok = null;
    }
}
