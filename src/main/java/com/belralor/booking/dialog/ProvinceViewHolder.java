/*
 * Shows one String per list row by writing it into the row's TextView. Click handling stays with
 * the BaseViewHolder listener passed up through the constructor.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import com.belralor.booking.me.adapter.base.BaseViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProvinceViewHolder extends BaseViewHolder<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView label;

    public ProvinceViewHolder(View itemView, BaseViewHolder.OnItemClickListener listener) {
        super(itemView, listener);
        // The whole item view is cast, so the row layout's root must itself be a TextView, or this
        // throws ClassCastException.
        label = (TextView) itemView;
    }

    @Override
    public void bind(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3635, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        label.setText(text);
    }

}
