/*
 * Binds views from a BaseHomeFragment layout into the fragment's fields and later clears them,
 * following the Butter Knife Unbinder pattern. The constructor looks up each required view by id,
 * casts it to the field type, and gives the big picture a debounced click listener that records
 * the click with CydeZaHelper and then forwards it to target.onViewClicked. unbind is meant to run
 * once after construction: it nulls every bound field and the listener, and a second call throws
 * IllegalStateException. Both the click handler and unbind first ask PatchProxy whether a patch
 * replaces them.
 */
package com.belralor.booking.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.common.widget.CommonKongView;
import com.belralor.booking.home.widget.HomeTopViewNew;
import com.belralor.booking.home.widget.NewAddressView;
import com.belralor.booking.home.widget.TaxiHelperView;
import com.belralor.booking.passenger.widget.PsgUsualRouteMainView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class BaseHomeFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseHomeFragment target;

    /**
     * Kept apart from target.ivBigPic so unbind can still remove the click listener after that
     * field has been nulled.
     */
    public View ivBigPicView;

    @UiThread
    public BaseHomeFragment_ViewBinding(final BaseHomeFragment target, View source) {
        this.target = target;

        // Each required lookup fails at once if the id is missing from the layout, naming the
        // quoted field in the message.
        target.adTop = Utils.findRequiredViewAsType(source, R.id.adTop, "field 'adTop'", RecyclerView.class);
        target.adBottom = Utils.findRequiredViewAsType(source, R.id.adBottom, "field 'adBottom'", RecyclerView.class);
        target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", NewAddressView.class);
        target.line2 = Utils.findRequiredView(source, R.id.lin2, "field 'line2'");
        View view;
        // Fetched once and cast separately because the same view serves both the ivBigPic field
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.ivBigPic, "field 'ivBigPic' and method 'onViewClicked'");
        target.ivBigPic = Utils.castView(view, R.id.ivBigPic, "field 'ivBigPic'", ImageView.class);
        ivBigPicView = view;
        // The debouncing listener drops taps that follow too quickly, so rapid taps reach
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View p0) {
                // When PatchProxy reports the call as supported, the method returns at once and
                // skips both tracking and forwarding.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 14441, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tracking comes before forwarding, so the click is recorded even if onViewClicked
                // throws.
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        target.topBanner_line = Utils.findRequiredView(source, R.id.topBanner_line, "field 'topBanner_line'");
        target.topBanner = Utils.findRequiredViewAsType(source, R.id.topBanner, "field 'topBanner'", HomeTopViewNew.class);
        target.ivPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivPlaceholder, "field 'ivPlaceholder'", ImageView.class);
        target.taxi_helper = Utils.findRequiredViewAsType(source, R.id.taxi_helper, "field 'taxi_helper'", TaxiHelperView.class);
        target.rl_history = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'rl_history'", RecyclerView.class);
        target.clKong = Utils.findRequiredViewAsType(source, R.id.clKong, "field 'clKong'", CommonKongView.class);
        target.llPsgUsualRoute = Utils.findRequiredViewAsType(source, R.id.llPsgUsualRoute, "field 'llPsgUsualRoute'", PsgUsualRouteMainView.class);
        target.llTopAddressContent = Utils.findRequiredViewAsType(source, R.id.llTopAddressContent, "field 'llTopAddressContent'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BaseHomeFragment target = this.target;
        // A null target means unbind already ran, so a repeated call fails here instead of
        // clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so any later unbind call is caught by the check above.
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
        target.rl_history = null;
        target.clKong = null;
        target.llPsgUsualRoute = null;
        target.llTopAddressContent = null;

        // Removing the listener drops its captured reference to target, so the fragment is no
        // longer held through the view.
        ivBigPicView.setOnClickListener(null);
        ivBigPicView = null;

    }
}
