/*
 * Binds the views of DOrderMoreDialog by id and sends clicks on five items to its single OnClick
 * method, then undoes this on unbind. Four items are assigned to dialog fields and also get
 * listeners. The location-feedback item only gets a listener, so the dialog never holds a
 * reference to it. Each clickable view is kept in this class so unbind can remove its listener.
 * unbind may run only once, because a second call throws.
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

public class DOrderMoreDialog_ViewBinding implements Unbinder {
    public DOrderMoreDialog target;

    /**
     * These five views are kept only so unbind can detach their listeners.
     */
    public View viewMoreOrder;
    public View viewMoreNav;
    public View viewMoreCall110;
    public View viewLocationFeedback;
    public View viewRouteFeedback;

    @UiThread
    public DOrderMoreDialog_ViewBinding(final DOrderMoreDialog target, View source) {
        this.target = target;

        target.tvMoreTitle = Utils.findRequiredViewAsType(source, R.id.tvMoreTitle, "field 'tvMoreTitle'", TextView.class);
        View view;
        // If the view is missing, the exception message names both the field and the method that
        // needed it.
        view = Utils.findRequiredView(source, R.id.tvMoreOrder, "field 'tvMoreOrder' and method 'OnClick'");
        target.tvMoreOrder = Utils.castView(view, R.id.tvMoreOrder, "field 'tvMoreOrder'", TextView.class);
        viewMoreOrder = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // CydeZaHelp.a receives the view first, and then the dialog's OnClick runs.
                CydeZaHelp.a(p0);
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMoreNav, "field 'tvMoreNav' and method 'OnClick'");
        target.tvMoreNav = Utils.castView(view, R.id.tvMoreNav, "field 'tvMoreNav'", TextView.class);
        viewMoreNav = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMoreCall110, "field 'tvMoreCall110' and method 'OnClick'");
        target.tvMoreCall110 = Utils.castView(view, R.id.tvMoreCall110, "field 'tvMoreCall110'", TextView.class);
        viewMoreCall110 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRouteFeedback, "field 'tvRouteFeedback' and method 'OnClick'");
        target.tvRouteFeedback = Utils.castView(view, R.id.tvRouteFeedback, "field 'tvRouteFeedback'", TextView.class);
        viewRouteFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.OnClick(p0);
            }
        });
        // This is a method-only binding, so no dialog field receives this view and only
        // viewLocationFeedback holds it.
        view = Utils.findRequiredView(source, R.id.tvLocationFeedback, "method 'OnClick'");
        viewLocationFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DOrderMoreDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are reset, so a repeated unbind fails the null
        // check.
        this.target = null;

        target.tvMoreTitle = null;
        target.tvMoreOrder = null;
        target.tvMoreNav = null;
        target.tvMoreCall110 = null;
        target.tvRouteFeedback = null;

        // The listeners are detached through the kept references, which is the only way to reach
        // tvLocationFeedback because the dialog has no field for it.
        viewMoreOrder.setOnClickListener(null);
        viewMoreOrder = null;
        viewMoreNav.setOnClickListener(null);
        viewMoreNav = null;
        viewMoreCall110.setOnClickListener(null);
        viewMoreCall110 = null;
        viewRouteFeedback.setOnClickListener(null);
        viewRouteFeedback = null;
        viewLocationFeedback.setOnClickListener(null);
        viewLocationFeedback = null;
    }
}
