/*
 * Connects a BaseHomeNewFragment to the views inside a given root. The constructor looks up each
 * view by id, stores it in the matching fragment field, and wires the big picture view's click to
 * the fragment's onViewClicked. unbind reverses this by nulling those fields and detaching the
 * listener, and it may succeed only once per binding. Lookups fail fast, with an exception naming
 * the field, when an id is missing or holds the wrong type.
 */
package com.belralor.booking.newpassengerhome.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.common.widget.CommonKongNewView;
import com.belralor.booking.home.widget.HomeTopViewNew;
import com.belralor.booking.home.widget.TaxiHelperView;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.passenger.widget.PsgUsualRouteMainView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class BaseHomeNewFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseHomeNewFragment target;
    /**
     * Kept so that unbind can remove the click listener, which captures the fragment; left
     * attached, it would keep the fragment reachable from the view.
     */
    public View ivBigPicView;

    /**
     * Must run on the main thread. source must contain every id used below, or findRequiredView
     * throws an IllegalStateException whose message quotes the description string.
     */
    @UiThread
    public BaseHomeNewFragment_ViewBinding(final BaseHomeNewFragment fragment, View source) {
        this.target = fragment;
        fragment.adTop = Utils.findRequiredViewAsType(source, R.id.adTop, "field 'adTop'", RecyclerView.class);
        fragment.adBottom = Utils.findRequiredViewAsType(source, R.id.adBottom, "field 'adBottom'", RecyclerView.class);

        fragment.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", NewAddressView.class);
        fragment.line2 = Utils.findRequiredView(source, R.id.lin2, "field 'line2'");
        // Looked up first as a plain View, so the same reference can be cast for the field and
        // also kept for the listener.
        View view = Utils.findRequiredView(source, R.id.ivBigPic, "field 'ivBigPic' and method 'onViewClicked'");
        fragment.ivBigPic = Utils.castView(view, R.id.ivBigPic, "field 'ivBigPic'", ImageView.class);
        ivBigPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // When the patch proxy reports the call as supported, a patch has handled it, and
                // the tracking and forwarding below are skipped.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23283, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is reported to CydeZaHelper before the fragment handles it, so
                // tracking still runs even if onViewClicked throws.
                CydeZaHelper.trackClick(v);
                fragment.onViewClicked(v);
            }
        });
        fragment.topBanner_line = Utils.findRequiredView(source, R.id.topBanner_line, "field 'topBanner_line'");
        fragment.topBanner = Utils.findRequiredViewAsType(source, R.id.topBanner, "field 'topBanner'", HomeTopViewNew.class);
        fragment.ivPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivPlaceholder, "field 'ivPlaceholder'", ImageView.class);
        fragment.taxi_helper = Utils.findRequiredViewAsType(source, R.id.taxi_helper, "field 'taxi_helper'", TaxiHelperView.class);
        fragment.rl_history = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'rl_history'", RecyclerView.class);
        fragment.clKong = Utils.findRequiredViewAsType(source, R.id.clKong, "field 'clKong'", CommonKongNewView.class);


        fragment.llPsgUsualRoute = Utils.findRequiredViewAsType(source, R.id.llPsgUsualRoute, "field 'llPsgUsualRoute'", PsgUsualRouteMainView.class);
        fragment.placeAnOrderView950 = Utils.findRequiredViewAsType(source, R.id.placeAnOrderView950, "field 'placeAnOrderView950'", PlaceAnOrderViewV950.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Same patch check as in doClick; a supported result skips the whole teardown and leaves
        // every binding in place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BaseHomeNewFragment homeNewFragment = target;
        // target is cleared first below, so a second unbind finds it null and throws.
        if (homeNewFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        homeNewFragment.adTop = null;
        homeNewFragment.adBottom = null;
        homeNewFragment.addressView = null;
        homeNewFragment.line2 = null;
        homeNewFragment.ivBigPic = null;
        homeNewFragment.topBanner_line = null;
        homeNewFragment.topBanner = null;
        homeNewFragment.ivPlaceholder = null;
        homeNewFragment.taxi_helper = null;
        homeNewFragment.rl_history = null;
        homeNewFragment.clKong = null;
        homeNewFragment.llPsgUsualRoute = null;
        homeNewFragment.placeAnOrderView950 = null;
        // ivBigPicView is non-null here, because the constructor sets it whenever it sets target.
        ivBigPicView.setOnClickListener(null);
        ivBigPicView = null;
    }
}
