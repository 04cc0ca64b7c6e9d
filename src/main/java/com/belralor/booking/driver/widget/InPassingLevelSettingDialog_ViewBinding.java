/*
 * Binds the InPassingLevelSettingDialog fields to views from the inflated source and wires up its
 * confirm click. Five views are looked up and stored on the dialog. Only the confirm view gets a
 * debounced listener, which calls the dialog's no-argument onViewClicked. That view is kept in
 * view so that unbind, which may run only once, can detach it.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class InPassingLevelSettingDialog_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public InPassingLevelSettingDialog target;
    /**
     * Holds the confirm view, and only that view.
     */
    public View view;

    @UiThread
    public InPassingLevelSettingDialog_ViewBinding(InPassingLevelSettingDialog target, View source) {
        this.target = target;
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.seekbarLevel = Utils.findRequiredViewAsType(source, R.id.seekbar_level, "field 'seekbarLevel'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // A supported proxy result skips both the tracking call and the confirm handling.
                if (!PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9928, new Class[]{View.class}, Void.TYPE).isSupported) {
                    CydeZaHelper.trackClick(p0);
                    target.onViewClicked();
                }
            }
        });
        // tv_left and tv_right are looked up after the listener is attached. All five lookups are
        // required, so a missing id throws during binding.
        target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9927,new Class[0], Void.TYPE).isSupported) {
            InPassingLevelSettingDialog dialog = this.target;
            if (dialog == null) {
                // A second unbind ends here, since the first one sets target to null.
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target = null;
                dialog.tvLevel = null;
                dialog.seekbarLevel = null;
                dialog.tvConfirm = null;
                dialog.tv_left = null;
                dialog.tv_right = null;
                // Removing the listener drops the confirm view's reference to this binding and to
                // the dialog.
                this.view.setOnClickListener(null);
                this.view = null;
            }
        }
    }
}
