/*
 * Connects a CarTypeSearchAdapter.EmptyViewHolder to the image and text of the empty-result row by
 * looking each one up by id in the source view. unbind sets both fields and the target to null. A
 * second call throws because the target is already gone.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class CarTypeSearchAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
    public CarTypeSearchAdapter.EmptyViewHolder target;

    @UiThread
    public CarTypeSearchAdapter$EmptyViewHolder_ViewBinding(CarTypeSearchAdapter.EmptyViewHolder target, View source) {
        this.target = target;

        // Both ids must exist in the row layout with these view types, or the lookup throws.
        target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarTypeSearchAdapter.EmptyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_empty = null;
        target.tv_empty = null;
    }
}
