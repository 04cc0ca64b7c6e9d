/*
 * Connects ExtraFeeRequestedDialog's four view fields to views found by id in the inflated layout
 * and routes both button clicks to its onClick; unbind reverses this.
 */
package com.belralor.booking.passenger.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;

import app.cydeza.CydeZaHelper;

public class ExtraFeeRequestedDialog_ViewBinding implements Unbinder {
    public ExtraFeeRequestedDialog target;

    public View confirmView;
    public View cancelView;

    @UiThread
    public ExtraFeeRequestedDialog_ViewBinding(final ExtraFeeRequestedDialog target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if an id is missing or the view has the wrong type, so the layout
        // and the fields must stay in step.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
        target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
        confirmView = view;
        // A debouncing listener drops rapid repeat taps; each accepted tap is tracked and then
        // handed to onClick, which tells the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelper.trackClick(v);
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
        target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", TextView.class);
        // Kept so unbind can detach the listener later.
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelper.trackClick(v);
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExtraFeeRequestedDialog target = this.target;
        // Nulling target first makes a second unbind throw instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_subtitle = null;
        target.btn_confirm = null;
        target.btn_cancel = null;

        // Removing listeners and nulling fields stops the views from keeping the dialog reachable
        // after unbinding.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
