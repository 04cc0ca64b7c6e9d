/*
 * Binds a TaxiPayInputMoneyDialog's view fields to views found by ID under a source view, in the
 * style of ButterKnife. The constructor fills each field and hooks the pay row's clicks to the
 * dialog's onTaxiPayClick, and unbind reverses this once. The binding keeps the dialog in target
 * and the pay row in payView until then.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 说明：TaxiPayInputMoneyDialog ButterKnife
 */
public class TaxiPayInputMoneyDialog_ViewBinding implements Unbinder {
    /**
     * Passed to PatchProxy. When the proxy reports a call as supported, the method returns at once
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set until unbind runs. Null means the bindings are already cleared.
     */
    public TaxiPayInputMoneyDialog target;

    /**
     * The same view as rl_taxi_pay_dialog_pay, kept so unbind can detach its click listener after
     * the dialog's field is nulled.
     */
    public View payView;

    @UiThread
    public TaxiPayInputMoneyDialog_ViewBinding(final TaxiPayInputMoneyDialog target, View source) {
        this.target = target;

        // Each required lookup throws if the ID is absent or the view has the wrong type. The
        // quoted text names the field in that error.
        target.tvTaxiPayInputDialogThanksfee = Utils.findRequiredViewAsType(source, R.id.tv_taxi_pay_input_dialog_thanksfee, "field 'tvTaxiPayInputDialogThanksfee'", TextView.class);
        target.etTaxiPayDialogPrice = Utils.findRequiredViewAsType(source, R.id.et_taxi_pay_dialog_price, "field 'etTaxiPayDialogPrice'", EditText.class);
        target.vTaxiPayDividerPrice = Utils.findRequiredView(source, R.id.v_taxi_pay_divider_price, "field 'vTaxiPayDividerPrice'");
        target.etTaxiPayDialogTollsfee = Utils.findRequiredViewAsType(source, R.id.et_taxi_pay_dialog_tollsfee, "field 'etTaxiPayDialogTollsfee'", EditText.class);
        target.vTaxiPayDividerTollsfee = Utils.findRequiredView(source, R.id.v_taxi_pay_divider_tollsfee, "field 'vTaxiPayDividerTollsfee'");
        target.tvTaxiPayDialogPay = Utils.findRequiredViewAsType(source, R.id.tv_taxi_pay_dialog_pay, "field 'tvTaxiPayDialogPay'", TextView.class);
        target.ll_taxi_pay_input_container = Utils.findRequiredViewAsType(source, R.id.ll_taxi_pay_input_container, "field 'll_taxi_pay_input_container'", LinearLayout.class);
        View view;
        // One lookup serves both the field and the click handler, so the error text names both.
        view = Utils.findRequiredView(source, R.id.rl_taxi_pay_dialog_pay, "field 'rl_taxi_pay_dialog_pay' and method 'onTaxiPayClick'");
        target.rl_taxi_pay_dialog_pay = Utils.castView(view, R.id.rl_taxi_pay_dialog_pay, "field 'rl_taxi_pay_dialog_pay'", RelativeLayout.class);
        payView = view;
        // The debouncing listener ignores a further click that arrives before the previous one is
        // handled, so a quick double tap pays once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 32825, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is tracked before the dialog reacts to it.
                CydeZaHelper.trackClick(clickedView);
                target.onTaxiPayClick(clickedView);
            }
        });
        target.taxi_loading_view = Utils.findRequiredViewAsType(source, R.id.taxi_loading_view, "field 'taxi_loading_view'", TaxiPayLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TaxiPayInputMoneyDialog target = this.target;
        // A second unbind fails loudly instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTaxiPayInputDialogThanksfee = null;
        target.etTaxiPayDialogPrice = null;
        target.vTaxiPayDividerPrice = null;
        target.etTaxiPayDialogTollsfee = null;
        target.vTaxiPayDividerTollsfee = null;
        target.tvTaxiPayDialogPay = null;
        target.ll_taxi_pay_input_container = null;
        target.rl_taxi_pay_dialog_pay = null;
        target.taxi_loading_view = null;

        // The anonymous listener captures target, so removing it stops the view from keeping the
        // dialog reachable.
        payView.setOnClickListener(null);
        payView = null;
    }
}
