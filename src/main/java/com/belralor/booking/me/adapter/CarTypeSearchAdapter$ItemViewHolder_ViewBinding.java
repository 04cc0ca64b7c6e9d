/*
 * Connects a CarTypeSearchAdapter.ItemViewHolder to the image, name and root view of a search
 * result row, found by id in the source view. unbind clears those three fields and the target, and
 * throws if it is called again after the target has been cleared.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class CarTypeSearchAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    public CarTypeSearchAdapter.ItemViewHolder target;

    @UiThread
    public CarTypeSearchAdapter$ItemViewHolder_ViewBinding(CarTypeSearchAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // rootItem is cast to LinearLayout, so the search row's root must be that type, unlike the
        // ConstraintLayout root of the brand list row.
        target.rootItem = Utils.findRequiredViewAsType(source, R.id.rootItem, "field 'rootItem'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarTypeSearchAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.name = null;
        target.rootItem = null;
    }
}
