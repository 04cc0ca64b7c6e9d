/*
 * Binds the remark dialog's views. The constructor looks up the two checkboxes and the confirm
 * view in source and stores them into the dialog's fields, failing if a view is missing or of the
 * wrong type. It also routes confirm clicks to the dialog's onViewClicked. unbind reverses this
 * and may run only once per binding.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.CheckBox;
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

public class DriverRobOrderSettingRemarkDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverRobOrderSettingRemarkDialog target;

    public View confirmView;

    @UiThread
    public DriverRobOrderSettingRemarkDialog_ViewBinding(final DriverRobOrderSettingRemarkDialog target, View source) {
        this.target = target;

        target.rbFriendsTogether = Utils.findRequiredViewAsType(source, R.id.rb_friends_together, "field 'rbFriendsTogether'", CheckBox.class);
        target.rbBodyHealth = Utils.findRequiredViewAsType(source, R.id.rb_body_health, "field 'rbBodyHealth'", CheckBox.class);
        View view;
        // The description names both the field and the click method, so a missing view reports
        // both.
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", TextView.class);
        // Kept so unbind can remove the click listener after the dialog's fields are cleared.
        confirmView = view;
        // The debouncing listener collapses rapid repeat taps into one doClick, so the confirm
        // path runs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 9747, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The clicked view is passed to CydeZaHelper.trackClick before the dialog's
                // handler runs.
                CydeZaHelper.trackClick(p0);
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverRobOrderSettingRemarkDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw the exception above.
        this.target = null;

        target.rbFriendsTogether = null;
        target.rbBodyHealth = null;
        target.btConfirm = null;

        // Removing the listener stops a late click from calling back into the released dialog.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
