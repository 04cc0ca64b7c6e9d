/*
 * Binds the views of a SimpleTimePickerDialog layout to that dialog's fields, routes
 * confirm-button clicks to its onViewClicked handler, and clears those references on unbind. The
 * constructor does all lookups and wiring. unbind can succeed once, because a second call finds
 * target null and throws.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class SimpleTimePickerDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SimpleTimePickerDialog target;
    /**
     * Kept here so unbind can detach the click listener after the dialog's btConfirm field has
     * been nulled.
     */
    public View btConfirmView;

    @UiThread
    public SimpleTimePickerDialog_ViewBinding(SimpleTimePickerDialog target, View source) {
        this.target = target;

        target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", DidaWheelView.class);
        target.wheelMin = Utils.findRequiredViewAsType(source, R.id.wheel_min, "field 'wheelMin'", DidaWheelView.class);
        // The view is looked up once and then cast, so the field and the listener share the same
        // instance.
        View view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        btConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                // When PatchProxy reports the call as supported, the normal click path below is
                // skipped.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4231, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click is recorded through CydeZaHelper before the dialog handles it.
                CydeZaHelper.trackClick(view);
                target.onViewClicked();
            }
        });

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SimpleTimePickerDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes any later unbind call throw.
        this.target = null;

        target.wheelHour = null;
        target.wheelMin = null;
        target.btConfirm = null;
        target.tvTitle = null;

        // Removing the listener drops the anonymous listener's reference to the dialog.
        this.btConfirmView.setOnClickListener(null);
        this.btConfirmView = null;
    }
}
