/*
 * Connects two views of a dialog's layout, ll_one and ll_two, to the dialog's single onViewClicked
 * handler, and detaches them again on unbind. The constructor looks up each view as required, so a
 * layout without either id fails at binding time. Each handler is wrapped in a debouncing listener
 * that first passes the view to CydeZaHelp.a. unbind may run only once per binding.
 */
package com.belralor.booking.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class TaxiRadarGotoDialog_ViewBinding implements Unbinder {

    public TaxiRadarGotoDialog target;

    /**
     * Kept only so unbind can remove the listeners, because the dialog itself declares no fields
     * for these views.
     */
    public View llOneView;
    public View llTwoView;

    @UiThread
    public TaxiRadarGotoDialog_ViewBinding(final TaxiRadarGotoDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_one, "method 'onViewClicked'");
        llOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_two, "method 'onViewClicked'");
        llTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A cleared target marks a second unbind, which is rejected rather than ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        llOneView.setOnClickListener(null);
        llOneView = null;
        llTwoView.setOnClickListener(null);
        llTwoView = null;
    }
}
