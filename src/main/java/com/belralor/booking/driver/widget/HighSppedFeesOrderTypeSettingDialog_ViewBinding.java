/*
 * Binds the views of HighSppedFeesOrderTypeSettingDialog into its fields and wires up its clicks.
 * The constructor looks up ten views from the inflated source view and stores them on the target.
 * Three option rows and the confirm text each get a debounced click listener, and every one of
 * these calls the target's onViewClicked with the clicked view. The four clickable views are also
 * kept here so that unbind, which may run only once, can detach their listeners and clear every
 * target field.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class HighSppedFeesOrderTypeSettingDialog_ViewBinding implements Unbinder {

    // ===================== 类成员区 =====================
    // 主要成员变量
    public HighSppedFeesOrderTypeSettingDialog target;

    // UI相关
    public View otherOrderAllView;
    /**
     * Like otherOrderAllView above, these hold the clickable views so unbind can remove their
     * listeners without going back through the dialog's fields.
     */
    public View shareFeesView;
    public View bearFeesView;
    public View confirmView;

    // 工具与常量
    public static ChangeQuickRedirect changeQuickRedirect;

    // ===================== 生命周期方法区 =====================
    @UiThread
    public HighSppedFeesOrderTypeSettingDialog_ViewBinding(HighSppedFeesOrderTypeSettingDialog target, View source) {
        this.target = target;
        View view;

        // Each required lookup throws if the id is missing or has another type, and the message
        // names the field, so a layout change that drops one of these ids fails here instead of
        // leaving a null field.
        target.tvOtherOrderAll = Utils.findRequiredViewAsType(source, R.id.tv_otherOrder_all, "field 'tvOtherOrderAll'", TextView.class);
        target.ivOtherOrderAll = Utils.findRequiredViewAsType(source, R.id.iv_otherOrder_all, "field 'ivOtherOrderAll'", ImageView.class);
        // The row is fetched once as a plain View so the same instance can be cast into the field,
        // kept in otherOrderAllView for unbind, and given the listener.
        view = Utils.findRequiredView(source, R.id.ll_otherOrder_all, "field 'llOtherOrderAll' and method 'onViewClicked'");
        target.llOtherOrderAll = Utils.castView(view, R.id.ll_otherOrder_all, "field 'llOtherOrderAll'", LinearLayout.class);
        otherOrderAllView = view;
        // DebouncingOnClickListener drops clicks that arrive before its posted re-enable has run,
        // so a quick double tap reaches doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // When the patch proxy reports the call as supported, tracking and forwarding are
                // both skipped. Otherwise the click goes to CydeZaHelper.trackClick first and then
                // to the dialog.
                if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9915, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(p0);
                    // All four listeners call the same onViewClicked with the clicked view, so the
                    // dialog has to tell the options apart by that view.
                    target.onViewClicked(p0);
                }
            }
        });

        target.tvShareHighSppedFees = Utils.findRequiredViewAsType(source, R.id.tv_share_high_spped_fees, "field 'tvShareHighSppedFees'", TextView.class);
        target.ivShareHighSppedFees = Utils.findRequiredViewAsType(source, R.id.iv_share_high_spped_fees, "field 'ivShareHighSppedFees'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_share_high_spped_fees, "field 'llShareHighSppedFees' and method 'onViewClicked'");
        target.llShareHighSppedFees = Utils.castView(view, R.id.ll_share_high_spped_fees, "field 'llShareHighSppedFees'", LinearLayout.class);
        shareFeesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9916, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(p0);
                    target.onViewClicked(p0);
                }
            }
        });

        target.tvBearHighSppedFees = Utils.findRequiredViewAsType(source, R.id.tv_bear_high_spped_fees, "field 'tvBearHighSppedFees'", TextView.class);
        target.ivBearHighSppedFees = Utils.findRequiredViewAsType(source, R.id.iv_bear_high_spped_fees, "field 'ivBearHighSppedFees'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_bear_high_spped_fees, "field 'llBearHighSppedFees' and method 'onViewClicked'");
        target.llBearHighSppedFees = Utils.castView(view, R.id.ll_bear_high_spped_fees, "field 'llBearHighSppedFees'", LinearLayout.class);
        bearFeesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9917, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(p0);
                    target.onViewClicked(p0);
                }
            }
        });

        // The confirm button is bound directly as a TextView with no icon or row around it, but it
        // still gets its own kept view and listener.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9918, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(p0);
                    target.onViewClicked(p0);
                }
            }
        });
    }

    // ===================== 公共方法区 =====================
    @Override
    @CallSuper
    public void unbind() {
        // This uses the same proxy check as the click handlers: when the call is supported,
        // nothing is cleared and target stays set.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9914, new Class[0], Void.TYPE).isSupported) {
            HighSppedFeesOrderTypeSettingDialog dialog = this.target;
            if (dialog == null) {
                // A second unbind call ends here, because the first one set target to null.
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;

            // Nulling the dialog's fields drops its references to the bound views.
            dialog.tvOtherOrderAll = null;
            dialog.ivOtherOrderAll = null;
            dialog.llOtherOrderAll = null;
            dialog.tvShareHighSppedFees = null;
            dialog.ivShareHighSppedFees = null;
            dialog.llShareHighSppedFees = null;
            dialog.tvBearHighSppedFees = null;
            dialog.ivBearHighSppedFees = null;
            dialog.llBearHighSppedFees = null;
            dialog.tvConfirm = null;

            // Each listener captures this binding and the dialog, so removing it breaks the link
            // from the view back to both.
            otherOrderAllView.setOnClickListener(null);
            otherOrderAllView = null;
            shareFeesView.setOnClickListener(null);
            shareFeesView = null;
            bearFeesView.setOnClickListener(null);
            bearFeesView = null;
            confirmView.setOnClickListener(null);
            confirmView = null;
        }
    }
}
