/*
 * Connects the dialog's confirm view: the constructor finds it by id, stores it in the dialog's
 * tvConfirm field and attaches a click listener that records the click through CydeZaHelper and
 * then calls the dialog's onViewClicked. unbind undoes this wiring and may run only once, because
 * it clears the stored dialog reference and a second call finds it null and throws.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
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

public class DriverFreeOrderTipsDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DriverFreeOrderTipsDialog dialog;

    public View confirmButton;

    @UiThread
    public DriverFreeOrderTipsDialog_ViewBinding(final DriverFreeOrderTipsDialog target, View view) {
        this.dialog = target;
        // findRequiredView throws with this description if the layout has no tv_confirm view.
        View view2 = Utils.findRequiredView(view, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view2, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        // Kept so unbind can detach the listener from the same view.
        this.confirmButton = view2;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
        // current one, so rapid taps reach onViewClicked once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9538, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(v);
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9537, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverFreeOrderTipsDialog dialog = this.dialog;
        if (dialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // This is cleared before the other fields, so a repeated unbind hits the exception above.
        this.dialog = null;
        dialog.tvConfirm = null;
        this.confirmButton.setOnClickListener(null);
        this.confirmButton = null;
    }
}
