/*
 * ButterKnife binding for DriverAlterOrderActivity that fills its view fields from a view tree and
 * wires eight clickable views to the activity's single onViewClicked handler. Each click passes
 * through a DebouncingOnClickListener and the Robust patch check. It is then handed to
 * CydeZaHelper.trackClick and after that to the activity. Every clickable view is also kept in a
 * field here so that unbind can detach its listener. unbind then nulls the activity's fields and
 * these references, and calling it a second time throws.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.widget.BottomNavigationBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class DriverAlterOrderActivity_ViewBinding implements Unbinder {
    /**
     * The anonymous listeners below have no field with this name, so their patch checks also read
     * this class's static hook while passing the listener itself as the instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity whose fields are filled here; unbind sets it to null to mark the binding as
     * cleared.
     */
    public DriverAlterOrderActivity target;
    /**
     * These are kept only so unbind can remove the click listeners; the last four belong to views
     * that have no matching field on the activity.
     */
    public View startAddressView;
    public View endAddressView;
    public View backView;
    public View submitView;
    public View clNumView;
    public View clTimeView;
    public View editStartAddressView;
    public View editEndAddressView;

    @UiThread
    public DriverAlterOrderActivity_ViewBinding(DriverAlterOrderActivity target) {
        // This form searches the window's decor view, so the activity's content must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriverAlterOrderActivity_ViewBinding(final DriverAlterOrderActivity target, View source) {
        this.target = target;

        target.cl_container = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'cl_container'", ConstraintLayout.class);
        // For a view that is both a field and a click source, findRequiredView returns a plain
        // View and castView then checks its type. The same View is kept for removing the listener
        // later, and the quoted description names both uses in any lookup error.
        View view = Utils.findRequiredView(source, R.id.tvStartAddress, "field 'tvStartAddress' and method 'onViewClicked'");
        target.tvStartAddress = Utils.castView(view, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
        startAddressView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, so a fast double tap calls doClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // When a patch handles the click, neither the tracking call nor the activity
                // handler runs.
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5238, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tracking runs before the activity handler. All eight sources call the same
                // method, so the handler gets the view to tell them apart.
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvEndAddress, "field 'tvEndAddress' and method 'onViewClicked'");
        target.tvEndAddress = Utils.castView(view, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
        endAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5239, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        // These are display-only fields: each is looked up with a type check but gets no listener.
        target.layoutNum = Utils.findRequiredViewAsType(source, R.id.layout_num, "field 'layoutNum'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5240, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btSubmit, "field 'btSubmit' and method 'onViewClicked'");
        // btSubmit must be a LoadingButton; any other view type with this id makes castView throw.
        target.btSubmit = Utils.castView(view, R.id.btSubmit, "field 'btSubmit'", LoadingButton.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5241, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
        // This view is wired for clicks only: the description lists no field, and the view is not
        // stored on the activity.
        view = Utils.findRequiredView(source, R.id.clNum, "method 'onViewClicked'");
        clNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5242, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clTime, "method 'onViewClicked'");
        clTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5243, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_start_address, "method 'onViewClicked'");
        editStartAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5244, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_edit_end_address, "method 'onViewClicked'");
        editEndAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 5245, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // If a patch handles unbind, nothing is cleared and target stays set, so a later unbind
        // runs again instead of throwing.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverAlterOrderActivity target = this.target;
        // target is null only after an unbind that completed, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is dropped first, then each activity field. After that every listener is
            // removed and its view released. None of the stored views can be null here, because
            // the constructor throws before it finishes if any lookup fails.
            this.target = null;
            target.cl_container = null;
            target.tvStartAddress = null;
            target.tvEndAddress = null;
            target.layoutNum = null;
            target.tvTime = null;
            target.iv_back = null;
            target.btSubmit = null;
            target.bottomNavigationBar = null;
            // Removing the listeners drops the reference each anonymous listener holds to the
            // activity, so the views no longer keep the activity reachable.
            this.startAddressView.setOnClickListener(null);
            this.startAddressView = null;
            this.endAddressView.setOnClickListener(null);
            this.endAddressView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.submitView.setOnClickListener(null);
            this.submitView = null;
            this.clNumView.setOnClickListener(null);
            this.clNumView = null;
            this.clTimeView.setOnClickListener(null);
            this.clTimeView = null;
            this.editStartAddressView.setOnClickListener(null);
            this.editStartAddressView = null;
            this.editEndAddressView.setOnClickListener(null);
            this.editEndAddressView = null;
        }
    }
}
