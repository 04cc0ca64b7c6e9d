/*
 * Binds PaySettingActivity's views and click handler for ButterKnife and clears them again. The
 * constructor looks up the three views in the source view, assigns them to the activity's fields
 * and attaches a debounced click listener to llFreePay that forwards to onViewClicked. unbind
 * undoes each of those assignments and can succeed only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.widget.FrameLayout;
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

public class PaySettingActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PaySettingActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's llFreePay field has been
     * cleared.
     */
    public View llFreePayView;

    @UiThread
    public PaySettingActivity_ViewBinding(PaySettingActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaySettingActivity_ViewBinding(final PaySettingActivity target, View source) {
        this.target = target;

        target.tvFreeState = Utils.findRequiredViewAsType(source, R.id.tvFreeState, "field 'tvFreeState'", TextView.class);
        View view;
        // findRequiredView fails if the id is absent, and its description names both the field and
        // the handler that depend on it.
        view = Utils.findRequiredView(source, R.id.llFreePay, "field 'llFreePay' and method 'onViewClicked'");
        target.llFreePay = Utils.castView(view, R.id.llFreePay, "field 'llFreePay'", FrameLayout.class);
        llFreePayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                if (PatchProxy.proxy(new Object[]{clickView}, this, changeQuickRedirect, false, 19957, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each debounced click is first passed to CydeZaHelper.trackClick and then
                // forwarded to the activity.
                CydeZaHelper.trackClick(clickView);
                target.onViewClicked(clickView);
            }
        });

        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottomNavigationBar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19956, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        PaySettingActivity target = this.target;
        // Because target is nulled first, a second unbind throws here instead of touching fields
        // that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFreeState = null;
        target.llFreePay = null;
        target.bottomNavigationBar = null;

        llFreePayView.setOnClickListener(null);
        llFreePayView = null;
    }
}
