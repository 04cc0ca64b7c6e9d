/*
 * Finds the required rvProvince view in the inflated layout for SelectCarProvinceDialog and nulls
 * it again on unbind.
 */
package com.belralor.booking.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class SelectCarProvinceDialog_ViewBinding implements Unbinder {
    public SelectCarProvinceDialog target;

    @UiThread
    public SelectCarProvinceDialog_ViewBinding(SelectCarProvinceDialog target, View source) {
        this.target = target;

        // Throws if the layout has no RecyclerView with this id, so the dialog never sees a null
        // rvProvince after binding.
        target.rvProvince = Utils.findRequiredViewAsType(source, R.id.rvProvince, "field 'rvProvince'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCarProvinceDialog target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvProvince = null;
    }
}
