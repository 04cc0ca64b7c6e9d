/*
 * Fills the view fields of a DOrderListRouteInfoView by looking up each id under a root view and
 * checking its type, then keeps the target so that unbind can clear the same fields. unbind may
 * run only once; a second call throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.CustomBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DOrderListRouteInfoView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DOrderListRouteInfoView target;

    @UiThread
    public DOrderListRouteInfoView_ViewBinding(DOrderListRouteInfoView view) {
        // Uses the view itself as both the target to fill and the root to search for ids.
        this(view, view);
    }

    @UiThread
    public DOrderListRouteInfoView_ViewBinding(DOrderListRouteInfoView dOrderListRouteInfoView, View view) {
        this.target = dOrderListRouteInfoView;
        // findRequiredViewAsType fails if the id is missing or the view has the wrong type, so
        // layout abx must contain all seven ids.
        dOrderListRouteInfoView.tv_route_time_long = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_route_time_long, "field 'tv_route_time_long'", TextView.class);
        dOrderListRouteInfoView.tv_route_seat = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_route_seat, "field 'tv_route_seat'", TextView.class);
        dOrderListRouteInfoView.groupSeat = (Group) Utils.findRequiredViewAsType(view, R.id.groupSeat, "field 'groupSeat'", Group.class);
        dOrderListRouteInfoView.tv_from_to_address = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_from_to_address, "field 'tv_from_to_address'", TextView.class);
        dOrderListRouteInfoView.iv_modify = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_modify, "field 'iv_modify'", ImageView.class);
        dOrderListRouteInfoView.bubble_new_driver_guide = (CustomBubbleView) Utils.findRequiredViewAsType(view, R.id.bubble_new_driver_guide, "field 'bubble_new_driver_guide'", CustomBubbleView.class);
        // viewBg is a plain View, so no type cast is needed.
        dOrderListRouteInfoView.viewBg = Utils.findRequiredView(view, R.id.v_bg, "field 'viewBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DOrderListRouteInfoView dOrderListRouteInfoView = this.target;
        // Clearing target first makes any later unbind reach the IllegalStateException.
        if (dOrderListRouteInfoView != null) {
            this.target = null;
            // Nulling the fields releases the child views and leaves the target's fields unusable
            // until the next bind.
            dOrderListRouteInfoView.tv_route_time_long = null;
            dOrderListRouteInfoView.tv_route_seat = null;
            dOrderListRouteInfoView.groupSeat = null;
            dOrderListRouteInfoView.tv_from_to_address = null;
            dOrderListRouteInfoView.iv_modify = null;
            dOrderListRouteInfoView.bubble_new_driver_guide = null;
            dOrderListRouteInfoView.viewBg = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
