/*
 * Holds the dialog and assigns its three view fields from the inflated layout by id; unbind clears
 * them again.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class SafetyRideTodoListDialog_ViewBinding implements Unbinder {
    public SafetyRideTodoListDialog target;

    @UiThread
    public SafetyRideTodoListDialog_ViewBinding(SafetyRideTodoListDialog target, View source) {
        this.target = target;
        // The quoted field name appears in the exception raised when the id is missing or the view
        // has another type.
        target.tvRideCount = Utils.findRequiredViewAsType(source, R.id.tv_ride_count, "field 'tvRideCount'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SafetyRideTodoListDialog target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later call hits the check above.
        this.target = null;
        target.tvRideCount = null;
        target.recyclerView = null;
        target.root_view = null;
    }
}
