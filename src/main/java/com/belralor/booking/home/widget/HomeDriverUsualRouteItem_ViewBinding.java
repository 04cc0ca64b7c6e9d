/*
 * Connects the widget's layout views to its public fields, and wires the add button and both entry
 * cards to onViewClicked through debounced listeners that first call CydeZaHelper.trackClick. The
 * constructor finds each view by id through ButterKnife's required-view helpers and stores the
 * three clickable views, so that unbind can remove their listeners. unbind sets every bound field
 * to null and may run only once for each binding.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;

import app.cydeza.CydeZaHelper;

public class HomeDriverUsualRouteItem_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, so a second unbind call sees null and throws.
     */
    public HomeDriverUsualRouteItem target;

    /**
     * Kept only so that unbind can clear the listener set on this view.
     */
    public View viewAddRoute;

    public View viewGoToWork;

    public View viewAfterWork;

    @UiThread
    public HomeDriverUsualRouteItem_ViewBinding(HomeDriverUsualRouteItem target) {
        // Uses the widget itself as the root for all view lookups.
        this(target, target);
    }

    @UiThread
    public HomeDriverUsualRouteItem_ViewBinding(HomeDriverUsualRouteItem target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the handler method. It appears in the
        // exception thrown when the id is absent or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.tvAddRoute, "field 'tvAddRoute' and method 'onViewClicked'");
        target.tvAddRoute = Utils.castView(view, R.id.tvAddRoute, "field 'tvAddRoute'", TextView.class);
        viewAddRoute = view;
        // The listener is debounced so a quick double tap opens only one screen. Every accepted
        // click goes to CydeZaHelper.trackClick before onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        // Views that are not clickable are found and cast in one helper call.
        target.rl_route = Utils.findRequiredViewAsType(source, R.id.rl_route, "field 'rl_route'", RecyclerView.class);
        target.cl_user_root = Utils.findRequiredViewAsType(source, R.id.cl_user_root, "field 'cl_user_root'", ViewGroup.class);
        target.vShade = Utils.findRequiredView(source, R.id.vShade, "field 'vShade'");
        target.fl_bubble = Utils.findRequiredViewAsType(source, R.id.fl_bubble, "field 'fl_bubble'", FrameLayout.class);
        target.tv_bubble = Utils.findRequiredViewAsType(source, R.id.tv_bubble, "field 'tv_bubble'", TextView.class);
        target.iv_close_bubble = Utils.findRequiredViewAsType(source, R.id.iv_close_bubble, "field 'iv_close_bubble'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.constraint_go_to_work, "field 'constraintGoToWork' and method 'onViewClicked'");
        target.constraintGoToWork = Utils.castView(view, R.id.constraint_go_to_work, "field 'constraintGoToWork'", ConstraintLayout.class);
        viewGoToWork = view;
        // Same debounced listener with tracking as the add button. All three views call one
        // handler, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.constraint_after_work, "field 'constraintAfterWork' and method 'onViewClicked'");
        target.constraintAfterWork = Utils.castView(view, R.id.constraint_after_work, "field 'constraintAfterWork'", ConstraintLayout.class);
        viewAfterWork = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.placeHolder = Utils.findRequiredViewAsType(source, R.id.placeHolder, "field 'placeHolder'", Placeholder.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeDriverUsualRouteItem target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the widget's null checks in showEmptyState and updateBubbleVisibility make
        // those methods return early.
        target.tvAddRoute = null;
        target.rl_route = null;
        target.cl_user_root = null;
        target.vShade = null;
        target.fl_bubble = null;
        target.tv_bubble = null;
        target.iv_close_bubble = null;
        target.constraintGoToWork = null;
        target.constraintAfterWork = null;
        target.placeHolder = null;

        // The listeners are cleared so the views no longer reach the widget through the anonymous
        // listener classes.
        viewAddRoute.setOnClickListener(null);
        viewAddRoute = null;
        viewGoToWork.setOnClickListener(null);
        viewGoToWork = null;
        viewAfterWork.setOnClickListener(null);
        viewAfterWork = null;
    }
}
