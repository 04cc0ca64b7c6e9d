/*
 * Looks up the views of an IndexCouponDialog inside a source view and stores them in the dialog's
 * fields. It also wires three clickable text views to the dialog's shared onClick handler, and
 * unbind undoes all of this. Each listener gives a loaded Robust patch the first chance to handle
 * the click, then reports it to CydeZaHelper, then calls target.onClick. unbind is meant to run
 * once after the constructor, and a second call throws.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

/**
 * 首页申领优惠券弹窗 视图注入类
 */
public class IndexCouponDialog_ViewBinding implements Unbinder {
    /**
     * Robust redirect for this class; when a patch supplies it, PatchProxy.proxy can take over
     * unbind's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public IndexCouponDialog target;
    /**
     * The clickable views are also kept here, because unbind nulls the dialog's fields but still
     * has to detach these views' listeners.
     */
    public View moreView;
    public View getButtonView;
    public View walletView;

    @UiThread
    public IndexCouponDialog_ViewBinding(IndexCouponDialog target, View source) {
        this.target = target;


        // findRequiredViewAsType throws with the quoted description if the id is missing or the
        // view has another type, so a mismatched layout fails when binding rather than later with
        // a null.
        target.civ_index_coupon_dialog_title = Utils.findRequiredViewAsType(source, R.id.civ_index_coupon_dialog_title, "field 'civ_index_coupon_dialog_title'", CustomRoundImageView.class);
        target.rv_index_coupon_dialog = Utils.findRequiredViewAsType(source, R.id.rv_index_coupon_dialog, "field 'rv_index_coupon_dialog'", RecyclerView.class);
        View view;
        // The view is fetched once, untyped, so the same instance can be cast into the dialog
        // field, stored, and given its listener.
        view = Utils.findRequiredView(source, R.id.tv_index_coupon_dialog_more, "field 'tv_index_coupon_dialog_more' and method 'onClick'");
        target.tv_index_coupon_dialog_more = Utils.castView(view, R.id.tv_index_coupon_dialog_more, "field 'tv_index_coupon_dialog_more'", TextView.class);
        moreView = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled on the main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                // When a loaded patch reports the call as supported, the patched code has handled
                // the click, and the tracking and delegation below are skipped.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 3354, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is reported before the dialog reacts to it.
                CydeZaHelper.trackClick(p0);
                // The tapped view itself is passed on to the handler that all three buttons share.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_index_coupon_get, "field 'btn_index_coupon_get' and method 'onClick'");
        target.btn_index_coupon_get = Utils.castView(view, R.id.btn_index_coupon_get, "field 'btn_index_coupon_get'", TextView.class);
        getButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 3355, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_index_coupon_dialog_wallet, "field 'tv_index_coupon_dialog_wallet' and method 'onClick'");
        target.tv_index_coupon_dialog_wallet = Utils.castView(view, R.id.tv_index_coupon_dialog_wallet, "field 'tv_index_coupon_dialog_wallet'", TextView.class);
        walletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 3356, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
        // This view gets no listener, so it is not stored separately and unbind only clears its
        // dialog field.
        target.tv_index_coupon_dialog_fail_reason = Utils.findRequiredViewAsType(source, R.id.tv_index_coupon_dialog_fail_reason, "field 'tv_index_coupon_dialog_fail_reason'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A supporting patch replaces the whole unbind, skipping the checks and cleanup below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3353, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IndexCouponDialog target = this.target;
        // target is set to null before cleanup, so a repeated call stops here instead of
        // dereferencing views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.civ_index_coupon_dialog_title = null;
        target.rv_index_coupon_dialog = null;
        target.tv_index_coupon_dialog_more = null;
        target.btn_index_coupon_get = null;
        target.tv_index_coupon_dialog_wallet = null;
        target.tv_index_coupon_dialog_fail_reason = null;

        // Removing the listeners drops the anonymous instances that capture the dialog, so these
        // views no longer keep it reachable.
        moreView.setOnClickListener(null);
        moreView = null;
        getButtonView.setOnClickListener(null);
        getButtonView = null;
        walletView.setOnClickListener(null);
        walletView = null;
    }
}
