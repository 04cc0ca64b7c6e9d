/*
 * Copies views from the fragment_drivercash layout into DriverCashCouponFragment's fields and
 * routes taps on back_img and goexchange2 to its onViewClicked. ButterKnife.bind in the fragment's
 * onCreateView creates this object, so the constructor runs once for each inflated view. unbind
 * then nulls those fields and removes both click listeners, and calling it a second time throws.
 * The fragment's emptyImage and emptyText are not set here; setupEmptyView fills them.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class DriverCashCouponFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    public DriverCashCouponFragment fragment;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept only so unbind can remove its click listener.
     */
    public View backImgView;

    /**
     * The goexchange2 view has no field on the fragment, so this reference is the only one kept
     * for detaching its listener.
     */
    public View goExchangeView;

    @UiThread
    public DriverCashCouponFragment_ViewBinding(DriverCashCouponFragment target, View source) {
        fragment = target;

        // findRequiredViewAsType throws, naming the field, when the layout lacks the id or the
        // view has another type.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
        target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
        target.thetop = Utils.findRequiredView(source, R.id.thetop, "field 'thetop'");
        target.ad = Utils.findRequiredViewAsType(source, R.id.ad, "field 'ad'", ImageView.class);
        target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshPlus.class);
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer, "field 'emptyContainer'", FrameLayout.class);
        target.thebg = Utils.findRequiredView(source, R.id.thebg, "field 'thebg'");
        View view;
        view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
        target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
        backImgView = view;
        // The debouncing listener ignores repeat taps that come in together, then forwards each
        // accepted tap to CydeZaHelper.cydeZaOnClick and the fragment's onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 21240, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.cydeZaOnClick(clickedView);
                target.onViewClicked(clickedView);
            }
        });
        target.mTvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'mTvCouponNum'", TextView.class);

        view = Utils.findRequiredView(source, R.id.goexchange2, "method 'onViewClicked'");
        goExchangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 21241, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.cydeZaOnClick(clickedView);
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverCashCouponFragment target = fragment;
        // A second unbind fails here, because the first one already cleared the fragment
        // reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        target.rootView = null;
        target.root_view = null;
        target.thetop = null;
        target.ad = null;
        target.rec = null;
        target.swipeRefreshLayout = null;
        target.emptyContainer = null;
        target.thebg = null;
        target.backImg = null;
        target.mTvCouponNum = null;

        // Detaching the listeners stops the views from keeping the anonymous listeners and,
        // through them, the fragment alive.
        backImgView.setOnClickListener(null);
        backImgView = null;

        goExchangeView.setOnClickListener(null);
        goExchangeView = null;
    }
}
