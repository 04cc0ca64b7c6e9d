/*
 * Links the dialog's fields to views in its layout and sends confirm-button clicks to the dialog's
 * onClick, and unbind undoes both. Every lookup is required, so a missing id or a wrong view type
 * fails while the binding is being constructed rather than on first use.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class TaxiMeterInputMoneyDialog_ViewBinding implements Unbinder {
    private TaxiMeterInputMoneyDialog target;

    private View btConfirmView;

    @UiThread
    public TaxiMeterInputMoneyDialog_ViewBinding(final TaxiMeterInputMoneyDialog target, View source) {
        this.target = target;

        View view;
        target.etTaxiPayDialogPrice = Utils.findRequiredViewAsType(source, R.id.et_taxi_pay_dialog_price, "field 'etTaxiPayDialogPrice'", TextView.class);
        target.etTaxiPayDialogTollsfee = Utils.findRequiredViewAsType(source, R.id.et_taxi_pay_dialog_tollsfee, "field 'etTaxiPayDialogTollsfee'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onClick'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        btConfirmView = view;
        // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap on
        // confirm reaches onClick once.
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
        TaxiMeterInputMoneyDialog target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etTaxiPayDialogPrice = null;
        target.etTaxiPayDialogTollsfee = null;
        target.btConfirm = null;

        // Clearing the listener stops the button from keeping the dialog reachable through the
        // anonymous class.
        btConfirmView.setOnClickListener(null);
        btConfirmView = null;
    }
}
