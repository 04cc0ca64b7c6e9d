/*
 * Wires DSelectCityFragment's bound fields and click handlers to views in the inflated layout, and
 * undoes that wiring on unbind. Every lookup goes through ButterKnife's Utils, which fails when a
 * required view is missing or has the wrong type. The two clickable views are kept in fields so
 * that unbind can remove their listeners.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class DSelectCityFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public DSelectCityFragment target;

    public View publishRouteView;
    public View closeView;

    @UiThread
    public DSelectCityFragment_ViewBinding(final DSelectCityFragment target, View source) {
        this.target = target;

        target.rv_history_city = Utils.findRequiredViewAsType(source, R.id.rv_history_city, "field 'rv_history_city'", RecyclerView.class);
        target.rv_hot_city = Utils.findRequiredViewAsType(source, R.id.rv_hot_city, "field 'rv_hot_city'", RecyclerView.class);
        target.sv_container = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'sv_container'", NestedScrollView.class);
        target.hotEmpty = Utils.findRequiredView(source, R.id.hot_empty, "field 'hotEmpty'");
        View iv_city = Utils.findRequiredView(source, R.id.include_dinter_publish_route, "field 'publish_route' and method 'onClick'");
        target.publish_route = iv_city;
        publishRouteView = iv_city;
        // DebouncingOnClickListener drops rapid repeat clicks; each accepted click is tracked and
        // then forwarded to the fragment's onClick, which dispatches on the view id.
        iv_city.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onClick(v);
            }
        });
        target.ll_hot_city_title = Utils.findRequiredViewAsType(source, R.id.ll_hot_city_title, "field 'll_hot_city_title'", ViewGroup.class);
        target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
        View iv_close = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
        target.iv_close = Utils.castView(iv_close, R.id.iv_close, "field 'iv_close'", ImageView.class);
        closeView = iv_close;
        iv_close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                target.onClick(v);
            }
        });

    }

    /**
     * Can run only once, because target is nulled here and a second call throws. Clears every
     * bound field and detaches both click listeners, so the views no longer reference the
     * fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        DSelectCityFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rv_history_city = null;
        target.rv_hot_city = null;
        target.sv_container = null;
        target.hotEmpty = null;
        target.publish_route = null;
        target.ll_hot_city_title = null;
        target.tv_city = null;
        target.iv_close = null;

        publishRouteView.setOnClickListener(null);
        publishRouteView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
