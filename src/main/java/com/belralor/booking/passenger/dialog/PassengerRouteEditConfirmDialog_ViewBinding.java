/*
 * Binds the views of PassengerRouteEditConfirmDialog from its inflated root into the dialog's
 * fields, and sends taps on the submit and cancel buttons to the dialog's one onClick(View)
 * handler. The constructor must receive the inflated root. unbind() clears each bound field and
 * detaches both listeners, and it may run only once. Each entry point first lets the Robust
 * PatchProxy replace it with a hot patch, returning early when one is supported.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class PassengerRouteEditConfirmDialog_ViewBinding implements Unbinder {
    /**
     * Hot-patch hook that PatchProxy.proxy reads for this class's methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Dialog being filled; unbind() sets this to null, which is how a second unbind is detected.
     */
    public PassengerRouteEditConfirmDialog target;
    /**
     * Submit button kept so unbind() can still reach it to remove its listener after the dialog's
     * field is cleared.
     */
    public View submitView;
    public View cancelView;

    @UiThread
    public PassengerRouteEditConfirmDialog_ViewBinding(final PassengerRouteEditConfirmDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type, so the
        // layout must contain every id bound here; the quoted text names the field in that error.
        target.tv_route_name_title = Utils.findRequiredViewAsType(source, R.id.tv_route_name_title, "field 'tv_route_name_title'", TextView.class);
        target.tv_route_name_suffix = Utils.findRequiredViewAsType(source, R.id.tv_route_name_suffix, "field 'tv_route_name_suffix'", TextView.class);
        target.sub_title_prefix = Utils.findRequiredViewAsType(source, R.id.sub_title_prefix, "field 'sub_title_prefix'", TextView.class);
        target.sub_title_content = Utils.findRequiredViewAsType(source, R.id.sub_title_content, "field 'sub_title_content'", TextView.class);
        target.sub_title_suffix = Utils.findRequiredViewAsType(source, R.id.sub_title_suffix, "field 'sub_title_suffix'", TextView.class);
        target.tv_route_name = Utils.findRequiredViewAsType(source, R.id.tv_route_name, "field 'tv_route_name'", TextView.class);
        target.tv_route_date = Utils.findRequiredViewAsType(source, R.id.tv_route_date, "field 'tv_route_date'", TextView.class);
        target.tv_route_time = Utils.findRequiredViewAsType(source, R.id.tv_route_time, "field 'tv_route_time'", TextView.class);
        target.tv_from_address = Utils.findRequiredViewAsType(source, R.id.tv_from_address, "field 'tv_from_address'", TextView.class);
        target.tv_to_address = Utils.findRequiredViewAsType(source, R.id.tv_to_address, "field 'tv_to_address'", TextView.class);
        target.tv_route_notification = Utils.findRequiredViewAsType(source, R.id.tv_route_notification, "field 'tv_route_notification'", TextView.class);
        View view;
        // Submit is both a field and a click target, so it is found untyped, then cast, and the
        // same reference is kept for unbind().
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
        submitView = view;
        // The debouncing listener drops further taps until the first one has been handled, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // When a patch takes over the click, neither the helper nor the dialog's handler
                // runs.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26129, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.onClick(v);
                // Both buttons call the same target.onClick and pass the tapped view, which is the
                // only way the handler can tell them apart.
                target.onClick(v);
            }
        });
        target.groupTip = Utils.findRequiredViewAsType(source, R.id.groupTip, "field 'groupTip'", Group.class);
        target.img_notification = Utils.findRequiredViewAsType(source, R.id.img_notification, "field 'img_notification'", ImageView.class);
        target.tvAutoOrder = Utils.findRequiredViewAsType(source, R.id.tv_auto_order, "field 'tvAutoOrder'", TextView.class);
        target.autoOrderIcon = Utils.findRequiredViewAsType(source, R.id.auto_order_icon, "field 'autoOrderIcon'", ImageView.class);
        // Cancel has a click binding but no field, so this reference is the only one unbind() can
        // use to detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26130, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.onClick(v);
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PassengerRouteEditConfirmDialog target = this.target;
        // A second call fails here because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_route_name_title = null;
        target.tv_route_name_suffix = null;
        target.sub_title_prefix = null;
        target.sub_title_content = null;
        target.sub_title_suffix = null;
        target.tv_route_name = null;
        target.tv_route_date = null;
        target.tv_route_time = null;
        target.tv_from_address = null;
        target.tv_to_address = null;
        target.tv_route_notification = null;
        target.btn_submit = null;
        target.groupTip = null;
        target.img_notification = null;
        target.tvAutoOrder = null;
        target.autoOrderIcon = null;

        // Detaching the listeners stops later taps from calling into a dialog whose view fields
        // are now null.
        submitView.setOnClickListener(null);
        submitView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
