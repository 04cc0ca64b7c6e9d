/*
 * Binds a CityViewHolder's three view fields by id from the row view when the binding is
 * constructed, and clears them again on unbind. Each lookup is required and typed, so the row
 * layout must contain all three ids with matching view classes.
 */
package com.belralor.booking.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverInterOldOrderListAdapter$CityViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are bound; it is set to null by unbind to mark the binding as released.
     */
    public DriverInterOldOrderListAdapter.CityViewHolder target;

    @UiThread
    public DriverInterOldOrderListAdapter$CityViewHolder_ViewBinding(DriverInterOldOrderListAdapter.CityViewHolder target, View source) {
        this.target = target;
        target.tv_city_item = Utils.findRequiredViewAsType(source, R.id.tv_city_item, "field 'tv_city_item'", TextView.class);
        target.ll_driver_history = Utils.findRequiredViewAsType(source, R.id.ll_driver_history, "field 'll_driver_history'", LinearLayout.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    @CallSuper
    @Override
    public void unbind() {
        // If the patch proxy handles the call, the fields are left untouched.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13562, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverInterOldOrderListAdapter.CityViewHolder target = this.target;
        if (target == null) {
            // A second unbind finds the target already cleared and fails here instead of silently
            // doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so any later unbind hits the check above.
        this.target = null;

        target.tv_city_item = null;
        target.ll_driver_history = null;
        target.tv_sub_title = null;
    }
}
