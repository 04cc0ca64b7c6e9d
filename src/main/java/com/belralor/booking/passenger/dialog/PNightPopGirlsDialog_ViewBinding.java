/*
 * Connects the night ride dialog to its layout. It finds the bottom button and the two share rows,
 * stores them in the dialog's fields, and routes clicks on all three to the dialog's
 * onViewClicked. The three views are also kept here so that unbind can detach their listeners and
 * clear the dialog's fields, and unbind may run only once per binding.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class PNightPopGirlsDialog_ViewBinding implements Unbinder {
    /**
     * Static hook that PatchProxy.proxy reads at the top of unbind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PNightPopGirlsDialog target;

    /**
     * Held only so that unbind can remove the listeners set on these views.
     */
    public View bottomView;
    public View wechatView;
    public View messageView;

    @UiThread
    public PNightPopGirlsDialog_ViewBinding(PNightPopGirlsDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent, so the layout must hold all three ids.
        view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'mTvBottom' and method 'onViewClicked'");
        target.mTvBottom = Utils.castView(view, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
        bottomView = view;
        // The debouncing listener drops quick repeated taps. Each click is tracked by CydeZaHelper
        // first and then forwarded with the clicked view, whose id onViewClicked switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View view) {
                // When PatchProxy.proxy reports the call as supported, tracking and forwarding are
                // skipped.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26058, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view);
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'mLLWeChat' and method 'onViewClicked'");
        target.mLLWeChat = Utils.castView(view, R.id.ll_wechat, "field 'mLLWeChat'", LinearLayout.class);
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26059, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view);
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_message, "field 'mLLMessage' and method 'onViewClicked'");
        target.mLLMessage = Utils.castView(view, R.id.ll_message, "field 'mLLMessage'", LinearLayout.class);
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26060, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view);
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // When PatchProxy.proxy reports the call as supported, nothing below runs and the bindings
        // stay in place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26057, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PNightPopGirlsDialog target = this.target;
        // A second unbind finds target already null and throws, since the first call cleared it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBottom = null;
        target.mLLWeChat = null;
        target.mLLMessage = null;

        bottomView.setOnClickListener(null);
        bottomView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        messageView.setOnClickListener(null);
        messageView = null;
    }
}
