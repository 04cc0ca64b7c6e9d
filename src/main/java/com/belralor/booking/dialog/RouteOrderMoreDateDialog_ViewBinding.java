/*
 * Binds and releases the single RecyclerView field of RouteOrderMoreDateDialog. The constructor
 * requires a view of that type under the recycler id. unbind nulls the field and throws if called
 * a second time.
 */
package com.belralor.booking.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class RouteOrderMoreDateDialog_ViewBinding implements Unbinder {
    public RouteOrderMoreDateDialog target;

    @UiThread
    public RouteOrderMoreDateDialog_ViewBinding(RouteOrderMoreDateDialog target, View source) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RouteOrderMoreDateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
    }
}
