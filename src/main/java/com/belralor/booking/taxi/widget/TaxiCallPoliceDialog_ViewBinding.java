/*
 * ButterKnife binding for TaxiCallPoliceDialog. It looks up the cancel and call buttons, failing
 * if either is missing, and gives each a debouncing listener that reports the click to CydeZaHelp
 * and forwards it to onViewClicked.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class TaxiCallPoliceDialog_ViewBinding implements Unbinder {
    public TaxiCallPoliceDialog target;

    public View viewCancel;
    public View viewCall;

    @UiThread
    public TaxiCallPoliceDialog_ViewBinding(final TaxiCallPoliceDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_call, "method 'onViewClicked'");
        viewCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onViewClicked(p0);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws because target is cleared on the first. The listeners are
        // detached and the view references are dropped so the binding holds nothing more.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewCall.setOnClickListener(null);
        viewCall = null;

    }
}
