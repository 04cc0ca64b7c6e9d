/*
 * Binds the three views of ThirdCouponFragment's layout into its fields and clears them again. The
 * constructor looks up rec, swipeRefreshLayout and emptyContainer in the inflated view, and
 * findRequiredViewAsType fails when an id is missing or has the wrong type. unbind sets all three
 * fields back to null.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

public class ThirdCouponFragment_ViewBinding implements Unbinder {
    public ThirdCouponFragment target;

    @UiThread
    public ThirdCouponFragment_ViewBinding(ThirdCouponFragment target, View source) {
        this.target = target;
        target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshPlus.class);
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer, "field 'emptyContainer'", FrameLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        ThirdCouponFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rec = null;
        target.swipeRefreshLayout = null;
        target.emptyContainer = null;
    }
}
