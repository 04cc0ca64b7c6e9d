/*
 * Binds the views of BaseHomeFragmentNew's layout to that fragment's fields and wires the big
 * picture's click handler, then undoes both. The constructor looks up each required view under
 * source by resource id, casting it where a concrete type is needed, and stores it straight into
 * the fragment's fields. unbind later nulls those same fields and detaches the click listener.
 * unbind can run once per binding, and only after the constructor has finished.
 */
package com.belralor.booking.newpassengerhome.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.widget.CommonKongNewView;
import com.belralor.booking.home.widget.HomeTopViewNew;
import com.belralor.booking.newdriverhome.widget.HomeCouponView;
import com.belralor.booking.newpassengerhome.widget.PassengerAddressView;
import com.belralor.booking.newpassengerhome.widget.PassengerTodoRideView;
import com.belralor.booking.newpassengerhome.widget.TaxiHelperViewNew;
import com.belralor.booking.passenger.widget.PsgUsualRouteMainView;
import com.belralor.booking.widget.WelfareView;

public class BaseHomeFragmentNew_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields are filled here; unbind sets this to null, which is how a second
     * unbind is detected.
     */
    public BaseHomeFragmentNew target;
    /**
     * Kept apart from target.ivBigPic so unbind can still reach the view to remove its click
     * listener after the fragment's fields are cleared.
     */
    public View ivBigPicView;

    @UiThread
    public BaseHomeFragmentNew_ViewBinding(final BaseHomeFragmentNew target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent under source, so a layout missing any of
        // these views cannot be bound; the quoted text only names the field in that error.
        target.adTop = Utils.findRequiredViewAsType(source, R.id.adTop, "field 'adTop'", RecyclerView.class);
        target.adBottom = Utils.findRequiredViewAsType(source, R.id.adBottom, "field 'adBottom'", RecyclerView.class);
        target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", PassengerAddressView.class);
        // The field line2 is filled from the id lin2.
        target.line2 = Utils.findRequiredView(source, R.id.lin2, "field 'line2'");
        // Found as a plain View first so the same view can be cast for the field and also receive
        // the listener.
        View view = Utils.findRequiredView(source, R.id.ivBigPic, "field 'ivBigPic' and method 'onViewClicked'");
        target.ivBigPic = Utils.castView(view, R.id.ivBigPic, "field 'ivBigPic'", ImageView.class);
        ivBigPicView = view;
        // The debouncing listener guards against rapid repeated clicks, so onViewClicked is not
        // run twice by a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
        target.topBanner_line = Utils.findRequiredView(source, R.id.topBanner_line, "field 'topBanner_line'");
        target.topBanner = Utils.findRequiredViewAsType(source, R.id.topBanner, "field 'topBanner'", HomeTopViewNew.class);
        target.ivPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivPlaceholder, "field 'ivPlaceholder'", ImageView.class);
        target.taxi_helper = Utils.findRequiredViewAsType(source, R.id.taxi_helper, "field 'taxi_helper'", TaxiHelperViewNew.class);
        target.rl_usual_route = Utils.findRequiredViewAsType(source, R.id.rl_usual_route, "field 'rl_usual_route'", RecyclerView.class);
        target.clKong = Utils.findRequiredViewAsType(source, R.id.clKong, "field 'clKong'", CommonKongNewView.class);
        target.llPsgUsualRoute = Utils.findRequiredViewAsType(source, R.id.llPsgUsualRoute, "field 'llPsgUsualRoute'", PsgUsualRouteMainView.class);
        target.welfareView = Utils.findRequiredViewAsType(source, R.id.welf_fare_view, "field 'welfareView'", WelfareView.class);
        target.homeCouponView = Utils.findRequiredViewAsType(source, R.id.homeCouponView, "field 'homeCouponView'", HomeCouponView.class);
        target.psgToDoRide = Utils.findRequiredViewAsType(source, R.id.psgToDoRide, "field 'psgToDoRide'", PassengerTodoRideView.class);
        target.psgToDoRideSpace = Utils.findRequiredViewAsType(source, R.id.psgToDoRideSpace, "field 'psgToDoRideSpace'", Space.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseHomeFragmentNew target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call sees the binding as already released.
        this.target = null;

        target.adTop = null;
        target.adBottom = null;
        target.addressView = null;
        target.line2 = null;
        target.ivBigPic = null;
        target.topBanner_line = null;
        target.topBanner = null;
        target.ivPlaceholder = null;
        target.taxi_helper = null;
        target.rl_usual_route = null;
        target.clKong = null;
        target.llPsgUsualRoute = null;
        target.welfareView = null;
        target.homeCouponView = null;
        target.psgToDoRide = null;
        target.psgToDoRideSpace = null;

        // Removing the listener drops the anonymous listener's hold on the fragment, which it
        // captured as target.
        ivBigPicView.setOnClickListener(null);
        ivBigPicView = null;
    }
}
