/*
 * Binds four child views of DriverNodeView from a source view onto its fields, and clears them
 * again. The constructor does all the lookups at once, and unbind can run only once per binding.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DriverNodeView_ViewBinding implements Unbinder {
    public DriverNodeView target;

    @UiThread
    public DriverNodeView_ViewBinding(DriverNodeView target) {
        // Uses the node view itself as the root to search, so all four ids must sit inside its own
        // hierarchy or findRequiredView throws.
        this(target, target);
    }

    @UiThread
    public DriverNodeView_ViewBinding(DriverNodeView target, View source) {
        this.target = target;

        target.cl_container = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'cl_container'", ConstraintLayout.class);
        target.view_bg_progress = Utils.findRequiredView(source, R.id.view_bg_progress, "field 'view_bg_progress'");
        target.view_highLight_progress = Utils.findRequiredView(source, R.id.view_highLight_progress, "field 'view_highLight_progress'");
        target.ll_multi_task_node = Utils.findRequiredViewAsType(source, R.id.ll_multi_task_node, "field 'll_multi_task_node'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        DriverNodeView target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cl_container = null;
        target.view_bg_progress = null;
        target.view_highLight_progress = null;
        target.ll_multi_task_node = null;
    }
}
