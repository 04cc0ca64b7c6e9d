/*
 * Connects an activity to its layout: the constructor looks up eight views by id and stores them
 * in the activity's fields. It also attaches click listeners to the back button and the exchange
 * button, and both forward to the activity's onViewClicked. unbind reverses this by nulling those
 * fields and detaching both listeners, and it may run only once per binding. Each listener, and
 * unbind, first lets an installed Robust patch handle the call and returns early if it does.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonToolBar;
import com.belralor.booking.widget.NoScrollViewPager;
import com.belralor.booking.widget.tablayout.DidaTabLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class DriverCashCouponOdtNewActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverCashCouponOdtNewActivity activity;
    /**
     * Kept only so unbind can remove the listener later; it is assigned once, during construction.
     */
    public View backImgView;
    public View goExchangeView;

    @UiThread
    public DriverCashCouponOdtNewActivity_ViewBinding(DriverCashCouponOdtNewActivity activity) {
        // Uses the window's decor view as the search root, so any view in the activity's whole
        // layout can be found by id.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DriverCashCouponOdtNewActivity_ViewBinding(final DriverCashCouponOdtNewActivity activity, View rootView) {
        this.activity = activity;
        // Each required lookup throws if the id is absent from rootView, or, for the typed calls,
        // if the view is not of the given class. A layout change that drops one of these ids
        // therefore fails at binding time rather than later.
        activity.ctb_coupon = Utils.findRequiredViewAsType(rootView, R.id.ctb_coupon, "field 'ctb_coupon'", CommonToolBar.class);
        activity.rootView = Utils.findRequiredViewAsType(rootView, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        activity.tabLayouts = Utils.findRequiredViewAsType(rootView, R.id.tabs, "field 'tabLayouts'", DidaTabLayout.class);
        activity.viewpagers = Utils.findRequiredViewAsType(rootView, R.id.viewpagers, "field 'viewpagers'", NoScrollViewPager.class);
        activity.line = Utils.findRequiredView(rootView, R.id.line, "field 'line'");
        activity.thebg = Utils.findRequiredView(rootView, R.id.thebg, "field 'thebg'");
        activity.thetop = Utils.findRequiredView(rootView, R.id.thetop, "field 'thetop'");
        activity.mClExchange = Utils.findRequiredViewAsType(rootView, R.id.cl_exchange, "field 'mClExchange'", ConstraintLayout.class);

        View view = Utils.findRequiredView(rootView, R.id.back_img, "method 'onViewClicked'");
        backImgView = view;
        // The debouncing base ignores a repeat click that arrives before the previous one has been
        // handled; both buttons call the same onViewClicked and pass the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19366, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tracking runs before the activity handler, so the click is recorded even if the
                // handler throws.
                CydeZaHelper.trackClick(v);
                activity.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(rootView, R.id.goexchange2, "method 'onViewClicked'");
        goExchangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19367, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19365, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverCashCouponOdtNewActivity activity = this.activity;
        // A null activity means unbind already ran, so a repeat call fails loudly instead of doing
        // nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.ctb_coupon = null;
        activity.rootView = null;
        activity.tabLayouts = null;
        activity.viewpagers = null;
        activity.line = null;
        activity.thebg = null;
        activity.thetop = null;
        activity.mClExchange = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        backImgView.setOnClickListener(null);
        backImgView = null;

        goExchangeView.setOnClickListener(null);
        goExchangeView = null;
    }
}
