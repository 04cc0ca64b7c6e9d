/*
 * Looks up the three TextViews of a credit-point history row by id in the row view and stores them
 * in the holder's fields, then clears those fields again on unbind. findRequiredViewAsType throws
 * if a view is missing or has another type, so the row layout must hold tv_date, tv_score and
 * tv_level as TextViews. A binding can be unbound only once, because a second call finds target
 * already null and throws.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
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
public class CreditPointHistoryAdapter$CreditPointHistoryViewHolder_ViewBinding implements Unbinder {
   public static ChangeQuickRedirect changeQuickRedirect;
    public CreditPointHistoryAdapter.CreditPointHistoryViewHolder target;

    @UiThread
    public CreditPointHistoryAdapter$CreditPointHistoryViewHolder_ViewBinding(CreditPointHistoryAdapter.CreditPointHistoryViewHolder target, View source) {
        this.target = target;

        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
        target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the proxy reports isSupported, the whole unbind is skipped and target stays set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CreditPointHistoryAdapter.CreditPointHistoryViewHolder target = this.target;
        // Clearing target first makes a repeated unbind detectable, and the holder's fields are
        // then nulled so the views are no longer reached through it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tv_date = null;
        target.tv_score = null;
        target.tv_level = null;
    }
}
