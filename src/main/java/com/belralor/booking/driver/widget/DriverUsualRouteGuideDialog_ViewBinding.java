/*
 * Binds the usual-route guide dialog's three address TextViews into its fields and sends clicks on
 * its cancel and submit buttons to the dialog's onClick. The dialog keeps no field for either
 * button, so this binder stores them itself to remove their listeners in unbind. unbind works
 * once, and a second call throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class DriverUsualRouteGuideDialog_ViewBinding implements Unbinder {
    public DriverUsualRouteGuideDialog target;

    public View btnCancelView;
    public View btnSubmitView;

    @UiThread
    public DriverUsualRouteGuideDialog_ViewBinding(final DriverUsualRouteGuideDialog target, View source) {
        this.target = target;

        View view;
        target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
        target.tvStartAddressSuffix = Utils.findRequiredViewAsType(source, R.id.tvStartAddressSuffix, "field 'tvStartAddressSuffix'", TextView.class);
        target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
        // The description names only the method because the button is not assigned to any field of
        // the target.
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onClick'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverUsualRouteGuideDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStartAddress = null;
        target.tvStartAddressSuffix = null;
        target.tvEndAddress = null;

        // Only the two buttons carry listeners here, so they are the only views needing explicit
        // removal before their references are dropped.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
