/*
 * Wires AlterOrderActivity's views to one layout. The two-argument constructor looks up each
 * required view under source by id and stores a typed reference in the activity's fields. Twelve
 * of those views also get a debounced click listener, which passes the view to
 * CydeZaHelper.trackClick and then to the activity's onViewClicked. Construction runs on the UI
 * thread after the layout exists, and unbind reverses the work exactly once: it nulls the activity
 * fields, removes every listener and drops the held views.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class AlterOrderActivity_ViewBinding implements Unbinder {
    /**
     * Static redirect slot passed to the PatchProxy.proxy call in unbind; each anonymous listener
     * declares its own field of the same name, which shadows this one inside that listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity being bound, set by the constructor and nulled by unbind, which treats null as
     * the already-unbound marker.
     */
    public AlterOrderActivity target;
    /**
     * These view fields exist only so unbind can remove the listeners attached here. Four of them
     * (numClickView, timeClickView and the two edit views) have no matching activity field at all.
     */
    public View startAddressView;
    public View endAddressView;
    public View menuPassengerView;
    public View menuDriverView;
    public View menuTogetherView;
    public View orderMultiView;
    public View orderComfitView;
    public View orderAloneView;
    public View numClickView;
    public View timeClickView;
    public View startAddressEditView;
    public View endAddressEditView;

    /**
     * Uses the window's decor view as the lookup root, so the content view must already be set;
     * otherwise the first required lookup throws.
     */
    @UiThread
    public AlterOrderActivity_ViewBinding(AlterOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run top to bottom. The first missing id or wrong view type throws
     * IllegalStateException at that point, leaving earlier fields assigned and later ones
     * untouched.
     */
    @UiThread
    public AlterOrderActivity_ViewBinding(final AlterOrderActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType does the lookup and the cast together; the quoted description
        // only appears in the exception message when the id is absent or the type differs.
        target.cl_container = Utils.findRequiredViewAsType(source,
                R.id.cl_container, "field 'cl_container'", ConstraintLayout.class);
        // A view that is both a field and a click target is fetched once untyped, then cast for
        // the activity field, and the untyped reference is kept for unbind.
        View startaddressview = Utils.findRequiredView(source, R.id.tvStartAddress, "field 'tvStartAddress' and method 'onViewClicked'");
        target.tvStartAddress = Utils.castView(startaddressview, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
        this.startAddressView = startaddressview;
        // DebouncingOnClickListener routes clicks to doClick and drops rapid repeats, so a fast
        // double tap reaches the activity once.
        startaddressview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                // If PatchProxy.proxy reports the call as supported, the method returns at once
                // and skips both tracking and the activity callback; otherwise the click falls
                // through to them.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24402, new Class[]{View.class}, Void.TYPE).isSupported) return;

                // Tracking runs before the activity's handler, so the click is recorded even if
                // onViewClicked throws.
                CydeZaHelper.trackClick(v);
                // All twelve listeners call the same onViewClicked with only the clicked view, so
                // the view's id is the one thing that tells the sources apart.
                target.onViewClicked(v);
            }
        });
        View endaddressview = Utils.findRequiredView(source, R.id.tvEndAddress, "field 'tvEndAddress' and method 'onViewClicked'");
        target.tvEndAddress = Utils.castView(endaddressview, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
        this.endAddressView = endaddressview;
        endaddressview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24406, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        // Display-only views get a typed field and no listener, so unbind only has to null them.
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.clHighwayPay = Utils.findRequiredViewAsType(source, R.id.clHighwayPay, "field 'clHighwayPay'", ConstraintLayout.class);
        target.tvPayFee = Utils.findRequiredViewAsType(source, R.id.tvPayFee, "field 'tvPayFee'", TextView.class);
        View menupassengerview = Utils.findRequiredView(source, R.id.tvMenuPassenger, "field 'tvMenuPassenger' and method 'onViewClicked'");
        target.tvMenuPassenger = Utils.castView(menupassengerview, R.id.tvMenuPassenger, "field 'tvMenuPassenger'", TextView.class);
        this.menuPassengerView = menupassengerview;
        menupassengerview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24407, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        View menudriverview = Utils.findRequiredView(source, R.id.tvMenuDriver, "field 'tvMenuDriver' and method 'onViewClicked'");
        target.tvMenuDriver = Utils.castView(menudriverview, R.id.tvMenuDriver, "field 'tvMenuDriver'", TextView.class);
        this.menuDriverView = menudriverview;
        menudriverview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24408, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        View menutogetherview = Utils.findRequiredView(source, R.id.tvMenuTogether, "field 'tvMenuTogether' and method 'onViewClicked'");
        target.tvMenuTogether = Utils.castView(menutogetherview, R.id.tvMenuTogether, "field 'tvMenuTogether'", TextView.class);
        this.menuTogetherView = menutogetherview;
        menutogetherview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24409, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        // A ConstraintLayout Group draws nothing itself; it controls the visibility of the views
        // it references.
        target.groupPaySubtitle = Utils.findRequiredViewAsType(source, R.id.groupPaySubtitle, "field 'groupPaySubtitle'", Group.class);
        target.tvPaySubTitle = Utils.findRequiredViewAsType(source, R.id.tvPaySubTitle, "field 'tvPaySubTitle'", TextView.class);
        // The id bottom_bar maps to a field with a different name; the description carries the
        // field name so error messages point at the field.
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
        View ordermultiview = Utils.findRequiredView(source, R.id.order_multi, "field 'orderMulti' and method 'onViewClicked'");
        target.orderMulti = Utils.castView(ordermultiview, R.id.order_multi, "field 'orderMulti'", TextView.class);
        this.orderMultiView = ordermultiview;
        ordermultiview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24410, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        View ordercomfitview = Utils.findRequiredView(source, R.id.order_comfit, "field 'orderComfit' and method 'onViewClicked'");
        target.orderComfit = Utils.castView(ordercomfitview, R.id.order_comfit, "field 'orderComfit'", TextView.class);
        this.orderComfitView = ordercomfitview;
        ordercomfitview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24411, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        View orderaloneview = Utils.findRequiredView(source, R.id.order_alone, "field 'orderAlone' and method 'onViewClicked'");
        target.orderAlone = Utils.castView(orderaloneview, R.id.order_alone, "field 'orderAlone'", TextView.class);
        this.orderAloneView = orderaloneview;
        orderaloneview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24412, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        target.clOrderType = Utils.findRequiredViewAsType(source, R.id.clOrderType, "field 'clOrderType'", ConstraintLayout.class);
        // clNum is clickable but has no activity field, so its view is held only in numClickView
        // for later listener removal.
        View numberview = Utils.findRequiredView(source, R.id.clNum, "method 'onViewClicked'");
        this.numClickView = numberview;
        numberview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24413, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        // Like clNum, the time row is bound for its click alone and never exposed to the activity.
        View timeview = Utils.findRequiredView(source, R.id.clTime, "method 'onViewClicked'");
        this.timeClickView = timeview;
        timeview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24403, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        // The start-address edit icon forwards to the same handler as tvStartAddress, but as a
        // separate view with its own id.
        View startaddresseditview = Utils.findRequiredView(source, R.id.iv_edit_start_address, "method 'onViewClicked'");
        this.startAddressEditView = startaddresseditview;
        startaddresseditview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24404, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
        // Last binding. Anything added after it also needs matching cleanup in unbind, or its
        // listener will outlive the binding.
        View endaddresseditview = Utils.findRequiredView(source, R.id.iv_edit_end_address, "method 'onViewClicked'");
        this.endAddressEditView = endaddresseditview;
        endaddresseditview.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24405, new Class[]{View.class}, Void.TYPE).isSupported) return;

                CydeZaHelper.trackClick(v);
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A supported patch result skips the whole unbind and leaves target, fields and listeners
        // in place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24401, new Class[0], Void.TYPE).isSupported)
            return;
        AlterOrderActivity target = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the remaining steps, so the binding counts as cleared even if a
        // later step fails.
        this.target = null;

        // Nulling the activity's view fields stops the activity from keeping the layout's views
        // reachable after unbinding.
        target.cl_container = null;
        target.tvStartAddress = null;
        target.tvEndAddress = null;
        target.tvNum = null;
        target.tvTime = null;
        target.clHighwayPay = null;
        target.tvPayFee = null;
        target.tvMenuPassenger = null;
        target.tvMenuDriver = null;
        target.tvMenuTogether = null;
        target.groupPaySubtitle = null;
        target.tvPaySubTitle = null;
        target.bottomNavigationBar = null;
        target.orderMulti = null;
        target.orderComfit = null;
        target.orderAlone = null;
        target.clOrderType = null;

        // Each listener captures target, so removing it breaks the view's path back to the
        // activity; the held view reference is dropped right after.
        this.startAddressView.setOnClickListener(null);
        this.startAddressView = null;
        this.endAddressView.setOnClickListener(null);
        this.endAddressView = null;
        this.menuPassengerView.setOnClickListener(null);
        this.menuPassengerView = null;
        this.menuDriverView.setOnClickListener(null);
        this.menuDriverView = null;
        this.menuTogetherView.setOnClickListener(null);
        this.menuTogetherView = null;
        this.orderMultiView.setOnClickListener(null);
        this.orderMultiView = null;
        this.orderComfitView.setOnClickListener(null);
        this.orderComfitView = null;
        this.orderAloneView.setOnClickListener(null);
        this.orderAloneView = null;
        this.numClickView.setOnClickListener(null);
        this.numClickView = null;
        this.timeClickView.setOnClickListener(null);
        this.timeClickView = null;
        this.startAddressEditView.setOnClickListener(null);
        this.startAddressEditView = null;
        // The final pair of the twelve; every clickable binding in the constructor has a
        // setOnClickListener(null) and null assignment here.
        this.endAddressEditView.setOnClickListener(null);
        this.endAddressEditView = null;
    }
}
