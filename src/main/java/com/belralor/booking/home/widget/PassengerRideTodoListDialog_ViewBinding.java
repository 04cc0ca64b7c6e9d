/*
 * Binds the dialog's three view fields to views found by id in the inflated layout, and clears
 * them again on unbind. The constructor fails if any of the ids is missing or has another type,
 * because findRequiredViewAsType requires them. unbind may run only once.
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

public class PassengerRideTodoListDialog_ViewBinding implements Unbinder {
    public PassengerRideTodoListDialog target;

    @UiThread
    public PassengerRideTodoListDialog_ViewBinding(PassengerRideTodoListDialog target, View source) {
        this.target = target;
        target.tvRideCount = Utils.findRequiredViewAsType(source, R.id.tv_ride_count, "field 'tvRideCount'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PassengerRideTodoListDialog target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvRideCount = null;
        target.recyclerView = null;
        target.root_view = null;
    }
}
