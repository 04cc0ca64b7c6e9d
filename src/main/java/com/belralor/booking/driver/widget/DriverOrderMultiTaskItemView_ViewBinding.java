/*
 * Binds and releases the two TextView fields of DriverOrderMultiTaskItemView. The constructor
 * looks each view up by id in a source view and stores it on the target, and unbind nulls them.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DriverOrderMultiTaskItemView_ViewBinding implements Unbinder {
    public DriverOrderMultiTaskItemView target;
    @UiThread
    public DriverOrderMultiTaskItemView_ViewBinding(DriverOrderMultiTaskItemView target) {
        // The target itself is the view searched for the ids.
        this(target, target);
    }

    @UiThread
    public DriverOrderMultiTaskItemView_ViewBinding(DriverOrderMultiTaskItemView target, View source) {
        this.target = target;

        // Throws if an id is absent or its view is not a TextView.
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.tv_item_title = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tv_item_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverOrderMultiTaskItemView target = this.target;
        // Since the first call clears target, unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_money = null;
        target.tv_item_title = null;
    }
}
