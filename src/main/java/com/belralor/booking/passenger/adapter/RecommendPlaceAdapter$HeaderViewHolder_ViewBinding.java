/*
 * Fills and clears the header holder's single text view, following the same bind-once, unbind-once
 * rule as the other bindings.
 */
package com.belralor.booking.passenger.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecommendPlaceAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RecommendPlaceAdapter.HeaderViewHolder target;

    @UiThread
    public RecommendPlaceAdapter$HeaderViewHolder_ViewBinding(RecommendPlaceAdapter.HeaderViewHolder headerViewHolder, View view) {
        this.target = headerViewHolder;
        // This throws if the header layout lacks this id or the view is not a TextView, so the
        // header layout must contain it.
        headerViewHolder.tvGetOnPoint = Utils.findRequiredViewAsType(view, R.id.tv_get_on_point, "field 'tvGetOnPoint'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25646, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecommendPlaceAdapter.HeaderViewHolder headerViewHolder = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // passing.
        if (headerViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        headerViewHolder.tvGetOnPoint = null;
    }
}
