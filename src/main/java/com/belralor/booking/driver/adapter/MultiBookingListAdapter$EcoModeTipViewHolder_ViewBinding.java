/*
 * Looks up three child views of a row by resource id and stores them in the given
 * EcoModeTipViewHolder's fields, keeping the holder so that unbind can later null those same
 * fields. The constructor must run first. Unbind then succeeds once, and any later call throws
 * because the holder reference has been cleared.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiBookingListAdapter$EcoModeTipViewHolder_ViewBinding implements Unbinder {
    /**
     * Robust patch hook. While it is null, PatchProxy reports no patch and unbind runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public MultiBookingListAdapter.EcoModeTipViewHolder viewHolder;

    @UiThread
    public MultiBookingListAdapter$EcoModeTipViewHolder_ViewBinding(MultiBookingListAdapter.EcoModeTipViewHolder ecoModeTipViewHolder, View view) {
        this.viewHolder = ecoModeTipViewHolder;
        ecoModeTipViewHolder.ivAvatars = Utils.findRequiredViewAsType(view, R.id.ivAvatars, "field 'ivAvatars'", ImageView.class);
        ecoModeTipViewHolder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        ecoModeTipViewHolder.ivDetail = Utils.findRequiredViewAsType(view, R.id.ivDetail, "field 'ivDetail'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // If an installed patch reports that it handled this call, the clearing below is skipped
        // entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MultiBookingListAdapter.EcoModeTipViewHolder ecoModeTipViewHolder = this.viewHolder;
        if (ecoModeTipViewHolder != null) {
            this.viewHolder = null;
            ecoModeTipViewHolder.ivAvatars = null;
            ecoModeTipViewHolder.tvTitle = null;
            ecoModeTipViewHolder.ivDetail = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
