/*
 * Binds DriverVerifySuccessActivity's fields to views in its layout and sends clicks on two views
 * to the activity's onClick, after recording each click with CydeZaHelper.trackClick. The
 * constructors fill the activity's fields and keep both clickable views here. unbind clears those
 * fields and listeners, and may run only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class DriverVerifySuccessActivity_ViewBinding implements Unbinder {
    /**
     * Robust patch hook: when PatchProxy reports a call as supported, the method returns without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverVerifySuccessActivity target;

    public View notifyGuideView;
    public View verifyResultView;

    @UiThread
    public DriverVerifySuccessActivity_ViewBinding(DriverVerifySuccessActivity target) {
        // The window's decor view is the root, so each id lookup searches the whole activity view
        // tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriverVerifySuccessActivity_ViewBinding(final DriverVerifySuccessActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so layout mismatches fail at bind time.
        target.tv_notify_open_tip = Utils.findRequiredViewAsType(source, R.id.tv_notify_open_tip, "field 'tv_notify_open_tip'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.tv_notify_guide, "field 'tv_notify_guide' and method 'onClick'");
        target.tv_notify_guide = Utils.castView(view, R.id.tv_notify_guide, "field 'tv_notify_guide'", TextView.class);
        notifyGuideView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the
        // main thread, so fast repeat taps reach doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19457, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is tracked before the activity's handler runs.
                CydeZaHelper.trackClick(v);

                target.onClick(v);
            }
        });

        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);

        // The result button has no field in the activity; only its click is bound, and the view is
        // kept here so unbind can detach it.
        view =
                Utils.findRequiredView(source, R.id.btn_verify_result, "method 'onClick'");
        verifyResultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19458, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);

                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19456, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        DriverVerifySuccessActivity target = this.target;
        // A second unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_notify_open_tip = null;
        target.tv_notify_guide = null;
        target.bottomNavigationBar = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture the activity.
        notifyGuideView.setOnClickListener(null);
        notifyGuideView = null;
        verifyResultView.setOnClickListener(null);
        verifyResultView = null;
    }
}
