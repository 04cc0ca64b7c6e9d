/*
 * Connects BankAgreeDialog's annotated fields and its onClick handler to views found by id in the
 * inflated root, and undoes that in unbind. Each clickable view is kept in its own field so unbind
 * can detach its listener. The two link views both route to target.onClick, which tells them apart
 * by view id.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class BankAgreeDialog_ViewBinding implements Unbinder {
    public BankAgreeDialog target;

    public View viewBankAgreement2;
    public View viewNameVerifyAgreement;

    @UiThread
    public BankAgreeDialog_ViewBinding(final BankAgreeDialog target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the layout lacks the id, so a renamed or removed view fails at
        // bind time rather than later with a null field.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_bank_agreement2, "field 'tv_bank_agreement2' and method 'onClick'");
        target.tv_bank_agreement2 = Utils.castView(view, R.id.tv_bank_agreement2, "field 'tv_bank_agreement2'", TextView.class);
        viewBankAgreement2 = view;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // does not open the page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name_verify_agreement, "field 'tv_name_verify_agreement' and method 'onClick'");
        target.tv_name_verify_agreement = Utils.castView(view, R.id.tv_name_verify_agreement, "field 'tv_name_verify_agreement'", TextView.class);
        viewNameVerifyAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BankAgreeDialog target = this.target;
        // Clearing target first makes a second unbind throw instead of running again on nulled
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_bank_agreement2 = null;
        target.tv_name_verify_agreement = null;

        viewBankAgreement2.setOnClickListener(null);
        viewBankAgreement2 = null;
        viewNameVerifyAgreement.setOnClickListener(null);
        viewNameVerifyAgreement = null;
    }
}
