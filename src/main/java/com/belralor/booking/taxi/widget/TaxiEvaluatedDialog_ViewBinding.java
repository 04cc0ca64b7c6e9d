/*
 * Binds rvEvaluate of TaxiEvaluatedDialog by id and requires that view to be a RecyclerView.
 * unbind clears both the field and the held target.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiEvaluatedDialog_ViewBinding implements Unbinder {
    public TaxiEvaluatedDialog target;

    @UiThread
    public TaxiEvaluatedDialog_ViewBinding(TaxiEvaluatedDialog target, View source) {
        this.target = target;

        target.rvEvaluate = Utils.findRequiredViewAsType(source, R.id.rvEvaluate, "field 'rvEvaluate'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaxiEvaluatedDialog target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvEvaluate = null;
    }
}
