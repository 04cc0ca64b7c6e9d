/*
 * Binds a TextView and an ImageView from the empty-state row into MultiBookingEmptyViewHolder and
 * clears them again on unbind. The class is final, so its unbind carries no CallSuper rule.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MultiBookingListAdapter$MultiBookingEmptyViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MultiBookingListAdapter.MultiBookingEmptyViewHolder viewHolder;

    @UiThread
    public MultiBookingListAdapter$MultiBookingEmptyViewHolder_ViewBinding(MultiBookingListAdapter.MultiBookingEmptyViewHolder multiBookingEmptyViewHolder, View view) {
        this.viewHolder = multiBookingEmptyViewHolder;
        // findRequiredViewAsType throws an IllegalStateException naming "field 'tv_empty_list'"
        // when the id is absent under view or the view found there is not a TextView.
        multiBookingEmptyViewHolder.tv_empty_list = Utils.findRequiredViewAsType(view, R.id.tv_empty_list, "field 'tv_empty_list'", TextView.class);
        multiBookingEmptyViewHolder.img = Utils.findRequiredViewAsType(view, R.id.img, "field 'img'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6427, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MultiBookingListAdapter.MultiBookingEmptyViewHolder multiBookingEmptyViewHolder = this.viewHolder;
        if (multiBookingEmptyViewHolder != null) {
            this.viewHolder = null;
            multiBookingEmptyViewHolder.tv_empty_list = null;
            multiBookingEmptyViewHolder.img = null;
            return;
        }
        // Reached only when viewHolder is already null, that is, on any call after the first
        // completed unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
