/*
 * Connects AlternativePlaceDialog's three view fields to views in a layout and clears them again.
 * The constructor looks up each id in source as a required view of the given type and stores it in
 * the target. unbind nulls those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlternativePlaceDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AlternativePlaceDialog dialog;

    @UiThread
    public AlternativePlaceDialog_ViewBinding(AlternativePlaceDialog target, View source) {
        this.dialog = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type;
        // the quoted field name appears in that error.
        target.tvLookInfo = Utils.findRequiredViewAsType(source, R.id.tv_look_info, "field 'tvLookInfo'", TextView.class);
        target.rvLook = Utils.findRequiredViewAsType(source, R.id.rv_look, "field 'rvLook'", RecyclerView.class);
        target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_load_more, "field 'tvLoadMore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The PatchProxy check runs before the cleared-state check, so a supported proxy result
        // skips that check as well.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25898, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlternativePlaceDialog target = this.dialog;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.dialog = null;

        target.tvLookInfo = null;
        target.rvLook = null;
        target.tvLoadMore = null;
    }
}
