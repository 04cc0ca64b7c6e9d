/*
 * Connects the three header image views of YawSelectRouteActivity. The constructor finds each view
 * under the given root, stores it in the activity's field and installs a debounced click listener
 * that first reports the click to CydeZaHelp and then calls onViewClicked. unbind undoes this
 * once, clearing the activity's fields and removing the listeners through the views kept here.
 */
package com.belralor.booking.security;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class YawSelectRouteActivity_ViewBinding implements Unbinder {
    public YawSelectRouteActivity target;

    @UiThread
    public YawSelectRouteActivity_ViewBinding(YawSelectRouteActivity target) {
        // Without an explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YawSelectRouteActivity_ViewBinding(final YawSelectRouteActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, naming the field and method in its
        // message; castView checks the view's type in the same way.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still
        // pending, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                CydeZaHelp.trackViewOnClick(p1);
                target.onViewClicked(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivOverView, "field 'ivOverView' and method 'onViewClicked'");
        target.ivOverView = Utils.castView(view, R.id.ivOverView, "field 'ivOverView'", ImageView.class);
        viewOverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                CydeZaHelp.trackViewOnClick(p1);
                target.onViewClicked(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
        target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
        viewRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                CydeZaHelp.trackViewOnClick(p1);
                target.onViewClicked(p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YawSelectRouteActivity target = this.target;
        // A second unbind throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivBack = null;
        target.ivOverView = null;
        target.ivRefresh = null;

        // The views are held in fields of their own so that their listeners can still be removed
        // after the activity's fields have been set to null.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewOverView.setOnClickListener(null);
        viewOverView = null;
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
    }

    public View viewBack;
    public View viewOverView;
    public View viewRefresh;
}
