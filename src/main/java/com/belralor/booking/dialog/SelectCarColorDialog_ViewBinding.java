/*
 * Binds SelectCarColorDialog's color grid RecyclerView from its layout and clears that field on
 * unbind. A second unbind throws because target has already been nulled.
 */
package com.belralor.booking.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectCarColorDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SelectCarColorDialog target;

    @UiThread
    public SelectCarColorDialog_ViewBinding(SelectCarColorDialog target, View source) {
        this.target = target;

        // Throws if the layout lacks rv_car_color or that view is not a RecyclerView, so the
        // failure shows when the dialog binds rather than inside initViews.
        target.rvCarColor = Utils.findRequiredViewAsType(source, R.id.rv_car_color, "field 'rvCarColor'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4032, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        SelectCarColorDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvCarColor = null;
    }
}
