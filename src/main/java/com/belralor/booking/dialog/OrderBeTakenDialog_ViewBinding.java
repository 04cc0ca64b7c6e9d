/*
 * Wires OrderBeTakenDialog's view fields and its button handler to the inflated view, and undoes
 * this in unbind. The constructor looks up each view by id, failing if a view is missing or has
 * the wrong type, and assigns the views straight into the dialog's public fields. It keeps the
 * button so unbind can detach its listener. unbind can succeed only once, because it clears target
 * and a second call then throws.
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
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class OrderBeTakenDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public OrderBeTakenDialog target;
    public View btPayView;

    @UiThread
    public OrderBeTakenDialog_ViewBinding(final OrderBeTakenDialog orderBeTakenDialog, View view) {
        // Keeping target lets unbind reach the dialog and detect a repeated call.
        this.target = orderBeTakenDialog;
        orderBeTakenDialog.ivAvatar = Utils.findRequiredViewAsType(view, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        orderBeTakenDialog.tvUserName = Utils.findRequiredViewAsType(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        orderBeTakenDialog.tvDriverInfo = Utils.findRequiredViewAsType(view, R.id.tvDriverInfo, "field 'tvDriverInfo'", TextView.class);
        // The description string names the handler and is used in the error thrown when the view
        // is missing.
        View findRequiredView = Utils.findRequiredView(view, R.id.btPay, "method 'onViewClicked'");
        this.btPayView = findRequiredView;
        // The debouncing listener turns a rapid double tap into one call. The click is recorded by
        // CydeZaHelper before it reaches the dialog.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            // The anonymous listener has its own static handle, separate from the outer class's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                // A supported result skips both the tracking and the dialog call.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3510, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(view);
                // This calls through the captured constructor argument, not through target.
                orderBeTakenDialog.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3509, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OrderBeTakenDialog orderBeTakenDialog = this.target;
        if (orderBeTakenDialog == null) {
            // A second unbind reaches this point because target was cleared by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        orderBeTakenDialog.ivAvatar = null;
        orderBeTakenDialog.tvUserName = null;
        orderBeTakenDialog.tvDriverInfo = null;
        // Removing the listener drops the button's reference to the listener, which holds the
        // dialog.
        this.btPayView.setOnClickListener(null);
        this.btPayView = null;
    }
}
