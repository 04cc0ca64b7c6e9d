/*
 * Wires the dialog's views and clicks: the constructor looks up each required view in the inflated
 * root, stores iv_agree and tv_agree on the target, and gives the tick icon, cancel and confirm
 * debounced listeners that record the click and forward it to onViewClicked. The three clickable
 * views are kept in fields so unbind can detach their listeners. unbind may run once; a second
 * call throws because target has already been cleared.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.ClickTracker;

public class DriverVerifyOcrAgreeDialog_ViewBinding implements Unbinder {

    public DriverVerifyOcrAgreeDialog target;

    @UiThread
    public DriverVerifyOcrAgreeDialog_ViewBinding(DriverVerifyOcrAgreeDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, using the description text to name the
        // field and method in its message.
        view = Utils.findRequiredView(source, R.id.iv_agree, "field 'iv_agree' and method 'onViewClicked'");
        target.iv_agree = Utils.castView(view, R.id.iv_agree, "field 'iv_agree'", ImageView.class);
        // Kept so unbind can remove the listener later.
        this.agreeView = view;
        // The debouncing listener suppresses a click that follows another too quickly, so a fast
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9882, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        // tv_agree gets no listener; taps on it reach the ClickableSpan through its movement
        // method.
        target.tv_agree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tv_agree'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9883, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9884, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ClickTracker.trackClick(p0);
                target.onViewClicked(p0);
            }
        });
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverVerifyOcrAgreeDialog target = this.target;
        // Guards against a second unbind or an unbind without a bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views so any later call fails at the guard above.
        this.target = null;

        // Once these are null, the dialog's handler null check on iv_agree stops a late message
        // from touching a released view.
        target.iv_agree = null;
        target.tv_agree = null;

        agreeView.setOnClickListener(null);
        agreeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }

    /**
     * Hold the views that received listeners; unbind nulls each one after detaching it.
     */
    public View agreeView;
    public View cancelView;
    public View confirmView;
}
