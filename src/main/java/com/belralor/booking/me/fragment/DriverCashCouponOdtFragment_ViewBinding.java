/*
 * Connects the fragment's @BindView fields to views in its inflated layout, and releases them
 * again. The constructor looks up each id in source; ButterKnife's required lookups throw if a
 * view is missing or has the wrong type, and the message names the field. unbind nulls the same
 * fields and may succeed only once per binding.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverCashCouponOdtFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverCashCouponOdtFragment target;

    @UiThread
    public DriverCashCouponOdtFragment_ViewBinding(DriverCashCouponOdtFragment target, View source) {
        this.target = target;

        // Views declared as plain View use findRequiredView. Typed fields use
        // findRequiredViewAsType, which also checks the class.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
        target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
        target.thetop = Utils.findRequiredView(source, R.id.thetop, "field 'thetop'");
        target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshPlus.class);
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer, "field 'emptyContainer'", FrameLayout.class);
        target.thebg = Utils.findRequiredView(source, R.id.thebg, "field 'thebg'");
        target.mTvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'mTvCouponNum'", TextView.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When PatchProxy.proxy reports the call as supported, the rest of unbind is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21268, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverCashCouponOdtFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so a repeated call fails at the
        // check above rather than touching the fragment again.
        this.target = null;

        target.rootView = null;
        target.root_view = null;
        target.thetop = null;
        target.rec = null;
        target.swipeRefreshLayout = null;
        target.emptyContainer = null;
        target.thebg = null;
        target.mTvCouponNum = null;
        target.bottomNavigationBar = null;
    }
}
