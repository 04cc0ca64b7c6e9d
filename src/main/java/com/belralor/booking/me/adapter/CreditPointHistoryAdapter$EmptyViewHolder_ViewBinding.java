/*
 * Looks up the ImageView and TextView of the credit-point history placeholder row by id and stores
 * them in the holder, then clears them on unbind. findRequiredViewAsType throws if iv_empty_view
 * or tv_empty_view is missing or has the wrong type. A second unbind throws, because target is
 * already null.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 信用分历史
 */
public class CreditPointHistoryAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
   public static ChangeQuickRedirect changeQuickRedirect;
    public CreditPointHistoryAdapter.EmptyViewHolder target;

    @UiThread
    public CreditPointHistoryAdapter$EmptyViewHolder_ViewBinding(CreditPointHistoryAdapter.EmptyViewHolder target, View source) {
        this.target = target;

        target.iv_empty_view = Utils.findRequiredViewAsType(source, R.id.iv_empty_view, "field 'iv_empty_view'", ImageView.class);
        target.tv_empty_view = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tv_empty_view'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20710, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CreditPointHistoryAdapter.EmptyViewHolder target = this.target;
        // target is nulled before the fields, so any later unbind call hits the null check above
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.iv_empty_view = null;
        target.tv_empty_view = null;
    }
}
