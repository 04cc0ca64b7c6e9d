/*
 * Wires CarVerifyAgreeDialog's fields to views in the inflated layout by id. It routes taps on the
 * checkbox image and the cancel and confirm buttons to the dialog's onClick. The cancel and
 * confirm buttons have no field in the dialog and are held only here, so unbind can remove their
 * listeners; unbind also nulls every bound field.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class CarVerifyAgreeDialog_ViewBinding implements Unbinder {
    public CarVerifyAgreeDialog target;

    public View viewAgreeCheck;
    public View viewCancel;
    public View viewConfirm;

    @UiThread
    public CarVerifyAgreeDialog_ViewBinding(final CarVerifyAgreeDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, so
        // layout mismatches surface when the dialog's views are bound.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
        target.rvAgreeContent = Utils.findRequiredViewAsType(source, R.id.rvAgreeContent, "field 'rvAgreeContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivAgreeCheck, "field 'ivAgreeCheck' and method 'onClick'");
        target.ivAgreeCheck = Utils.castView(view, R.id.ivAgreeCheck, "field 'ivAgreeCheck'", ImageView.class);
        viewAgreeCheck = view;
        // Debouncing stops a rapid double tap from toggling the checkbox twice or confirming
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onClick(p0);
            }
        });
        target.tvAgreeCheck = Utils.findRequiredViewAsType(source, R.id.tvAgreeCheck, "field 'tvAgreeCheck'", TextView.class);
        // No dialog field is assigned for this button; onClick identifies it by its id.
        view = Utils.findRequiredView(source, R.id.btCancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btConfirm, "method 'onClick'");
        viewConfirm = view;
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
        CarVerifyAgreeDialog target = this.target;
        // target is cleared before the fields, so calling unbind a second time throws instead of
        // touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvSubtitle = null;
        target.rvAgreeContent = null;
        target.ivAgreeCheck = null;
        target.tvAgreeCheck = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the dialog.
        viewAgreeCheck.setOnClickListener(null);
        viewAgreeCheck = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
