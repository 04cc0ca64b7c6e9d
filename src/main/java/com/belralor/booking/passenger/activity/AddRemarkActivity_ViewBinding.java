/*
 * Binds the views of an AddRemarkActivity layout to the activity's fields, wires click handlers,
 * and releases everything on unbind. The constructor looks up each required view by id under a
 * source root, casts it, and stores it on the target. For seven clickable views it installs a
 * debouncing listener that makes a tracking call and then forwards to target.onClick. Those seven
 * views are also kept in this binding so unbind can detach their listeners. unbind clears every
 * bound field, so it is meant to follow construction once; a second call finds activity null and
 * throws.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.home.widget.MaxHeightRecyclerView;
import com.belralor.booking.widget.AutoScrollView;
import com.belralor.booking.widget.BottomNavigationBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class AddRemarkActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The bound activity; unbind uses null here to detect that bindings were already cleared.
     */
    public AddRemarkActivity activity;
    /**
     * These seven fields hold the clickable views so unbind can remove their listeners even after
     * the target's own fields are nulled.
     */
    public View tbHasStationView;
    public View tvSelectTimeTipView;
    public View tvMenuPassengerView;
    public View tvMenuDriverView;
    public View tvMenuTogetherView;
    public View ivBaggageTipView;
    public View tvSelectTimeView;

    /**
     * Uses the window's decor view as the root, so every id is searched across the whole activity
     * window.
     */
    @UiThread
    public AddRemarkActivity_ViewBinding(AddRemarkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root under which every id must exist, and target receives the found views.
     */
    @UiThread
    public AddRemarkActivity_ViewBinding(final AddRemarkActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the type
        // does not match; the quoted text names the field in that message.
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
        // The layout id and the field name differ here; the description string names the field so
        // a missing-view error points at clAddRemarks.
        target.clAddRemarks = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'clAddRemarks'", ConstraintLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", AutoScrollView.class);
        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        View view;
        // The two-step find and cast keeps the raw View in a local so the same instance can be
        // stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.tbHasStation, "field 'tbHasStation' and method 'onClick'");
        target.tbHasStation = Utils.castView(view, R.id.tbHasStation, "field 'tbHasStation'", ToggleButton.class);
        tbHasStationView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before its re-enable runs on
        // the main thread, so fast double taps do not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Each listener returns without doing anything when PatchProxy reports the call as
            // handled; otherwise it makes the tracking call and then forwards to the activity.
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24333, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The tracking call runs before target.onClick, so it still records the click if
                // onClick throws.
                CydeZaHelper.trackClick(p0);
                // All seven listeners share this single onClick, which must tell the clicks apart
                // by the view it receives.
                target.onClick(p0);
            }
        });
        // Non-clickable views are only looked up and assigned, so none of them is kept in the
        // binding.
        target.groupSelectTime = Utils.findRequiredViewAsType(source, R.id.groupSelectTime, "field 'groupSelectTime'", Group.class);
        view = Utils.findRequiredView(source, R.id.tvSelectTimeTip, "field 'tvSelectTimeTip' and method 'onClick'");
        target.tvSelectTimeTip = Utils.castView(view, R.id.tvSelectTimeTip, "field 'tvSelectTimeTip'", TextView.class);
        tvSelectTimeTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24334, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
        // The order of lookups does not affect the outcome; the first missing id throws and leaves
        // the target partly bound.
        target.tvPayTitleTip = Utils.findRequiredViewAsType(source, R.id.tvPayTitleTip, "field 'tvPayTitleTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvMenuPassenger, "field 'tvMenuPassenger' and method 'onClick'");
        target.tvMenuPassenger = Utils.castView(view, R.id.tvMenuPassenger, "field 'tvMenuPassenger'", TextView.class);
        tvMenuPassengerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24335, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMenuDriver, "field 'tvMenuDriver' and method 'onClick'");
        target.tvMenuDriver = Utils.castView(view, R.id.tvMenuDriver, "field 'tvMenuDriver'", TextView.class);
        tvMenuDriverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24336, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMenuTogether, "field 'tvMenuTogether' and method 'onClick'");
        target.tvMenuTogether = Utils.castView(view, R.id.tvMenuTogether, "field 'tvMenuTogether'", TextView.class);
        tvMenuTogetherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24337, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
        // A Group lets the activity show or hide several constraint-layout children together
        // through this one field.
        target.groupPaySubtitle = Utils.findRequiredViewAsType(source, R.id.groupPaySubtitle, "field 'groupPaySubtitle'", Group.class);
        target.tvPaySubTitle = Utils.findRequiredViewAsType(source, R.id.tvPaySubTitle, "field 'tvPaySubTitle'", TextView.class);
        target.ivPayArrow = Utils.findRequiredViewAsType(source, R.id.ivPayArrow, "field 'ivPayArrow'", ImageView.class);
        target.tvBaggageTitle = Utils.findRequiredViewAsType(source, R.id.tvBaggageTitle, "field 'tvBaggageTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBaggageTip, "field 'ivBaggageTip' and method 'onClick'");
        target.ivBaggageTip = Utils.castView(view, R.id.ivBaggageTip, "field 'ivBaggageTip'", ImageView.class);
        ivBaggageTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24338, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.tvBaggageSubTitle = Utils.findRequiredViewAsType(source, R.id.tvBaggageSubTitle, "field 'tvBaggageSubTitle'", TextView.class);
        // Both lists use MaxHeightRecyclerView, so the declared field type on the target must
        // accept that subclass.
        target.rvBaggage = Utils.findRequiredViewAsType(source, R.id.rvBaggage, "field 'rvBaggage'", MaxHeightRecyclerView.class);
        target.rvOtherRemarks = Utils.findRequiredViewAsType(source, R.id.rvOtherRemarks, "field 'rvOtherRemarks'", MaxHeightRecyclerView.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
        target.tv_plat_tips = Utils.findRequiredViewAsType(source, R.id.tv_plat_tips, "field 'tv_plat_tips'", TextView.class);
        // This view is bound only for its click; no target field receives it, so unbind clears
        // just the stored reference.
        view = Utils.findRequiredView(source, R.id.tvSelectTime, "method 'onClick'");
        tvSelectTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 24339, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onClick(p0);
            }
        });
    }

    /**
     * Annotated CallSuper, so any override must still call this implementation, or the bindings
     * are not released.
     */
    @Override
    @CallSuper
    public void unbind() {
        // When PatchProxy reports the call as handled, nothing is cleared and the activity
        // reference stays set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AddRemarkActivity target = this.activity;
        // Guards against a double unbind: after the first call activity is null, so a second call
        // throws instead of touching released views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets, so the binding itself no longer keeps the activity
        // reachable.
        this.activity = null;

        // Nulling the target's fields lets the view hierarchy be collected even if the activity
        // object outlives its window.
        target.clRoot = null;
        target.clAddRemarks = null;
        target.nestedScrollView = null;
        target.tvTopTitle = null;
        target.tbHasStation = null;
        target.groupSelectTime = null;
        target.tvSelectTimeTip = null;
        target.tvPayTitleTip = null;
        target.tvMenuPassenger = null;
        target.tvMenuDriver = null;
        target.tvMenuTogether = null;
        target.groupPaySubtitle = null;
        target.tvPaySubTitle = null;
        target.ivPayArrow = null;
        target.tvBaggageTitle = null;
        target.ivBaggageTip = null;
        target.tvBaggageSubTitle = null;
        target.rvBaggage = null;
        target.rvOtherRemarks = null;
        target.bottomNavigationBar = null;
        target.tv_plat_tips = null;

        // Each listener is an anonymous class that captures target, so removing it drops that
        // reference from the view; the order of these pairs does not matter.
        tbHasStationView.setOnClickListener(null);
        tbHasStationView = null;
        tvSelectTimeTipView.setOnClickListener(null);
        tvSelectTimeTipView = null;
        tvMenuPassengerView.setOnClickListener(null);
        tvMenuPassengerView = null;
        tvMenuDriverView.setOnClickListener(null);
        tvMenuDriverView = null;
        tvMenuTogetherView.setOnClickListener(null);
        tvMenuTogetherView = null;
        ivBaggageTipView.setOnClickListener(null);
        ivBaggageTipView = null;
        // After this the binding holds no views and no activity, and only a fresh binding can wire
        // the layout again.
        tvSelectTimeView.setOnClickListener(null);
        tvSelectTimeView = null;
    }
}
