/*
 * Connects a DriverCashCouponActivity to the views of its layout. The constructor finds each
 * required view under a source view, stores it in the activity's matching field, and wires the
 * cl_exchange view to the activity's onViewClicked. unbind later reverses all of it. The exchange
 * view is kept in this object so its click listener can be removed, which makes the order bind
 * then unbind required, and unbind may run only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonToolBar;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class DriverCashCouponActivity_ViewBinding implements Unbinder {

    /**
     * When a redirect is installed here and claims a call, the guarded methods return at once and
     * skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverCashCouponActivity activityTarget;
    public View exchangeView;

    @UiThread
    public DriverCashCouponActivity_ViewBinding(DriverCashCouponActivity activity) {
        // Uses the window's decor view as the search root, so a view anywhere in the window can be
        // found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DriverCashCouponActivity_ViewBinding(DriverCashCouponActivity target, View source) {
        this.activityTarget = target;
        // Each lookup throws IllegalStateException naming the quoted field when the id is missing,
        // and the AsType lookups also fail when the view is not of the requested class.
        target.ctb_coupon = Utils.findRequiredViewAsType(source, R.id.ctb_coupon,
                "field 'ctb_coupon'", CommonToolBar.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'",
                ConstraintLayout.class);
        target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.thetop = Utils.findRequiredView(source, R.id.thetop, "field 'thetop'");
        target.ad = Utils.findRequiredViewAsType(source, R.id.ad, "field 'ad'", ImageView.class);
        target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'",
                RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshPlus.class);
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer,
                "field 'emptyContainer'", FrameLayout.class);
        target.thebg = Utils.findRequiredView(source, R.id.thebg, "field 'thebg'");
        target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'",
                ImageView.class);
        View view;
        // This view is found only to carry the click handler and is not stored in the activity,
        // hence the "method" description.
        view = Utils.findRequiredView(source, R.id.cl_exchange, "method 'onViewClicked'");
        // Kept so unbind can detach the listener, since the activity holds no reference to this
        // view.
        exchangeView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doClick(View p0) {
                        // Returns before tracking and dispatch when the redirect handles the
                        // click.
                        if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false,
                                19348, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The click is reported to tracking before the activity handles it, so it
                        // is recorded even if onViewClicked throws.
                        CydeZaHelper.trackClick(p0);
                        target.onViewClicked(p0);
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19347,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverCashCouponActivity target = this.activityTarget;
        if (target == null) {
            // A second unbind is an error rather than a no-op.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind fail at the check above.
        this.activityTarget = null;
        target.ctb_coupon = null;
        target.rootView = null;
        target.root_view = null;
        target.line = null;
        target.thetop = null;
        target.ad = null;
        target.rec = null;
        target.swipeRefreshLayout = null;
        target.emptyContainer = null;
        target.thebg = null;
        target.backImg = null;

        // Detaching the listener drops the anonymous class's hold on target, so the activity is no
        // longer reachable through this view.
        this.exchangeView.setOnClickListener(null);
        this.exchangeView = null;

    }
}
