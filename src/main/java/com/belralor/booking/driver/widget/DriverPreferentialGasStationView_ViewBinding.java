/*
 * Binds DriverPreferentialGasStationView's views from a source view and wires three of them to its
 * onViewClicked. The constructor looks up each id and throws if one is missing. The three
 * clickable views are also kept in this binding's own fields, so unbind can remove their listeners
 * after clearing the target's fields. unbind works once; a second call throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class DriverPreferentialGasStationView_ViewBinding implements Unbinder {
    public DriverPreferentialGasStationView target;

    /**
     * Held only so unbind can remove the click listeners after the target's own fields have been
     * set to null.
     */
    public View llViewAllClickView;
    public View tvGoToOilingClickView;
    public View rootViewClickView;

    @UiThread
    public DriverPreferentialGasStationView_ViewBinding(DriverPreferentialGasStationView target) {
        // The view searches its own children for every id.
        this(target, target);
    }

    @UiThread
    public DriverPreferentialGasStationView_ViewBinding(final DriverPreferentialGasStationView target, View source) {
        this.target = target;

        View view;
        // Looked up as a plain View first, so the same reference can be cast into the field,
        // stored for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.ll_view_all, "field 'llViewAll' and method 'onViewClicked'");
        target.llViewAll = Utils.castView(view, R.id.ll_view_all, "field 'llViewAll'", LinearLayout.class);
        llViewAllClickView = view;
        // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on the
        // main thread, so a fast double tap reaches onViewClicked once. Each listener passes the
        // view to CydeZaHelp.trackClick before onViewClicked, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        target.tvOilPrice = Utils.findRequiredViewAsType(source, R.id.tv_oil_price, "field 'tvOilPrice'", TextView.class);
        target.tvOilPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_oil_price_unit, "field 'tvOilPriceUnit'", TextView.class);
        target.tvPriceDiff = Utils.findRequiredViewAsType(source, R.id.tv_price_diff, "field 'tvPriceDiff'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_goToOiling, "field 'tvGoToOiling' and method 'onViewClicked'");
        target.tvGoToOiling = Utils.castView(view, R.id.tv_goToOiling, "field 'tvGoToOiling'", TextView.class);
        tvGoToOilingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        target.tvGasStationName = Utils.findRequiredViewAsType(source, R.id.tv_gas_station_name, "field 'tvGasStationName'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        // The whole card is clickable too, and onViewClicked handles it the same way as the
        // view-all row.
        view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
        target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", LinearLayout.class);
        rootViewClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverPreferentialGasStationView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llViewAll = null;
        target.tvOilPrice = null;
        target.tvOilPriceUnit = null;
        target.tvPriceDiff = null;
        target.tvGoToOiling = null;
        target.tvGasStationName = null;
        target.tvDistance = null;
        target.viewLine = null;
        target.tvAddress = null;
        target.rootView = null;

        // Listeners are removed through the stored click views, because the target's fields were
        // already set to null above.
        llViewAllClickView.setOnClickListener(null);
        llViewAllClickView = null;
        tvGoToOilingClickView.setOnClickListener(null);
        tvGoToOilingClickView = null;
        rootViewClickView.setOnClickListener(null);
        rootViewClickView = null;
    }
}
