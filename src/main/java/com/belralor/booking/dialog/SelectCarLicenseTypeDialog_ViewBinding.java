/*
 * Looks up the two views SelectCarLicenseTypeDialog needs in its inflated layout, writes them into
 * its fields and clears them again on unbind.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class SelectCarLicenseTypeDialog_ViewBinding implements Unbinder {
    public SelectCarLicenseTypeDialog target;

    @UiThread
    public SelectCarLicenseTypeDialog_ViewBinding(SelectCarLicenseTypeDialog target, View source) {
        this.target = target;

        target.rvCarLicenseType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'rvCarLicenseType'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCarLicenseTypeDialog target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCarLicenseType = null;
        target.tvTitle = null;
    }
}
