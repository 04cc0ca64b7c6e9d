/*
 * Connects the four annotated fields of HomeDriverInProgressRideItem to views in its inflated
 * layout, and clears them again on unbind. ButterKnife.bind(this, view) in the widget's
 * constructor uses the two-argument constructor here.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeDriverInProgressRideItem_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until the first unbind; unbind uses null to detect a repeated
     * call.
     */
    public HomeDriverInProgressRideItem target;

    @UiThread
    public HomeDriverInProgressRideItem_ViewBinding(HomeDriverInProgressRideItem target) {
        // Uses the widget itself as the root that is searched for the views.
        this(target, target);
    }

    @UiThread
    public HomeDriverInProgressRideItem_ViewBinding(HomeDriverInProgressRideItem target, View source) {
        this.target = target;

        // Each lookup searches source by id and fails at once if the view is absent or has the
        // wrong type, so a layout missing any of these ids fails at bind time and not later.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.stationRecyclerView = Utils.findRequiredViewAsType(source, R.id.stationRecyclerView, "field 'stationRecyclerView'", RecyclerView.class);
        target.ll_root_view = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'll_root_view'", LinearLayout.class);
        // vShade is taken as a plain View, so no narrower type is checked.
        target.vShade = Utils.findRequiredView(source, R.id.vShade, "field 'vShade'");
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HomeDriverInProgressRideItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so a second unbind call throws before it
        // reaches them.
        this.target = null;

        target.recyclerView = null;
        target.stationRecyclerView = null;
        target.ll_root_view = null;
        target.vShade = null;
    }
}
