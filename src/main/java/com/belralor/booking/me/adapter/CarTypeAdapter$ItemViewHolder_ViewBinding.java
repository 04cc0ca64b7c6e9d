/*
 * Connects a CarTypeAdapter.ItemViewHolder to its row views. The constructor finds each required
 * child of the source view by id and stores it in the holder's fields, and unbind later sets those
 * fields back to null. The stored target also acts as a one-time flag, so the binding can be
 * released only once.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class CarTypeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    public CarTypeAdapter.ItemViewHolder target;

    @UiThread
    public CarTypeAdapter$ItemViewHolder_ViewBinding(CarTypeAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the inflated row or if the view has a
        // different type, so the row layout must carry all five ids.
        target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.rootItem = Utils.findRequiredViewAsType(source, R.id.rootItem, "field 'rootItem'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarTypeAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.letter = null;
        target.line = null;
        target.img = null;
        target.name = null;
        target.rootItem = null;
    }
}
