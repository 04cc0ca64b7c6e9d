/*
 * Wires a RecommendPaymentDialog to its inflated layout. The constructor looks up each required
 * view under source and stores the typed views in the dialog's fields. It gives five clickable
 * views listeners that all forward to the dialog's single onViewClicked, and keeps those five
 * views so unbind can detach their listeners. unbind clears the dialog's view fields and this
 * binding's own references; calling it a second time throws. Each entry point first offers the
 * call to the Robust PatchProxy redirect and returns early when that redirect reports the call as
 * handled.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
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

public class RecommendPaymentDialog_ViewBinding implements Unbinder {
    /**
     * Shared hot-patch hook passed to every PatchProxy.proxy call below; when no patch applies,
     * the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind, which treats null here as proof that bindings were
     * already cleared.
     */
    public RecommendPaymentDialog target;

    /**
     * These five views are kept only so unbind can remove their click listeners.
     */
    public View walletUsedView;
    public View ivWalletView;
    public View confirmPayView;
    public View payMoneyView;
    public View cancelView;

    /**
     * Must run on the UI thread. findRequiredView throws if an id is absent from source, and the
     * cast helpers throw if a view is not the expected class, so the layout must contain every id
     * listed here.
     */
    @UiThread
    public RecommendPaymentDialog_ViewBinding(final RecommendPaymentDialog target, View source) {
        this.target = target;

        target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
        target.tvMoneyType = Utils.findRequiredViewAsType(source, R.id.tvMoneyType, "field 'tvMoneyType'", TextView.class);
        target.tvWallet = Utils.findRequiredViewAsType(source, R.id.tvWallet, "field 'tvWallet'", TextView.class);
        // Looked up as a plain View first so the same instance gets both the typed dialog field
        // and the click listener.
        View view = Utils.findRequiredView(source, R.id.tvWalletUsed, "field 'tvWalletUsed' and method 'onViewClicked'");
        target.tvWalletUsed = Utils.castView(view, R.id.tvWalletUsed, "field 'tvWalletUsed'", TextView.class);
        walletUsedView = view;
        // The debouncing listener ignores repeated clicks in quick succession, so a double tap
        // does not run the dialog's handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // A true isSupported means a patch ran in place of this body, so neither tracking
                // nor the dialog's handler runs.
                if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,3678,new Class[]{View.class},Void.TYPE).isSupported) {
                    return;
                }
                // The view is passed to CydeZaHelper.trackClick before the dialog reacts to it.
                CydeZaHelper.trackClick(p0);
                // All five listeners call this same method, so it must tell the views apart
                // through p0 itself, for example by its id.
                target.onViewClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ivWallet, "field 'ivWallet' and method 'onViewClicked'");
        target.ivWallet = Utils.castView(view2, R.id.ivWallet, "field 'ivWallet'", ImageView.class);
        ivWalletView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,3679,new Class[]{View.class},Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        target.llWallet = Utils.findRequiredViewAsType(source, R.id.llWallet, "field 'llWallet'", LinearLayout.class);
        View view3 = Utils.findRequiredView(source, R.id.tv_confirm_pay, "field 'tvConfirmPay' and method 'onViewClicked'");
        target.tvConfirmPay = Utils.castView(view3, R.id.tv_confirm_pay, "field 'tvConfirmPay'", TextView.class);
        confirmPayView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,3680,new Class[]{View.class},Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });

        target.tv_pay_amount = Utils.findRequiredViewAsType(source,
                R.id.tv_pay_amount, "field 'tv_pay_amount'", TextView.class);
        target.tvDiscountCardAmount = Utils.findRequiredViewAsType(source,
                R.id.tv_discount_card_amount, "field 'tvDiscountCardAmount'", TextView.class);
        // This row and the cancel button get no dialog field; only listeners are bound, so the
        // dialog reaches them only through p0.
        View llPayMoneyView = Utils.findRequiredView(source, R.id.ll_pay_money, "method 'onViewClicked'");
        payMoneyView = llPayMoneyView;
        llPayMoneyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,3681,new Class[]{View.class},Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        View btCancelView = Utils.findRequiredView(source, R.id.btCancel, "method 'onViewClicked'");
        cancelView = btCancelView;
        btCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0},this,changeQuickRedirect,false,3682,new Class[]{View.class},Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecommendPaymentDialog target = this.target;
        // Copying target to a local and nulling the field first makes any second unbind fail here
        // rather than clear fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPayMoney = null;
        target.tvMoneyType = null;
        target.tvWallet = null;
        target.tvWalletUsed = null;
        target.ivWallet = null;
        target.llWallet = null;
        target.tvConfirmPay = null;
        target.tv_pay_amount = null;
        target.tvDiscountCardAmount = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the dialog reachable after unbinding.
        walletUsedView.setOnClickListener(null);
        walletUsedView = null;
        ivWalletView.setOnClickListener(null);
        ivWalletView = null;
        confirmPayView.setOnClickListener(null);
        confirmPayView = null;
        payMoneyView.setOnClickListener(null);
        payMoneyView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

    }
}
