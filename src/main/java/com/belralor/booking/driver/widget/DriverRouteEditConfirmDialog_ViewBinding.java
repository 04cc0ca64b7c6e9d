/*
 * Links a DriverRouteEditConfirmDialog to its view tree. The constructor looks up each annotated
 * view by id and stores it in the dialog's field. It also attaches click listeners to the submit
 * and cancel buttons that report the click to the tracker and then call the dialog's onClick.
 * unbind clears the fields, detaches both listeners and drops the stored button references. Every
 * view is required, so a layout that lacks one of these ids, or holds a view of another class,
 * makes the constructor throw.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class DriverRouteEditConfirmDialog_ViewBinding implements Unbinder {
    /**
     * The bound dialog; null after unbind, which marks the binding as cleared.
     */
    public DriverRouteEditConfirmDialog target;

    /**
     * Submit button reference, kept so that unbind can remove the listener attached here.
     */
    public View submitView;

    /**
     * The cancel button is bound for its click only and has no field in the dialog, so this is the
     * one reference that lets unbind detach it.
     */
    public View cancelView;

    @UiThread
    public DriverRouteEditConfirmDialog_ViewBinding(final DriverRouteEditConfirmDialog target, View source) {
        this.target = target;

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
        // Submit is both a field and a click target, so it is found once as a plain View and then
        // cast, and the same view gets the listener.
        View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
        submitView = view;
        // The debouncing listener drops further taps that arrive before it re-enables, which
        // limits repeated onConfirm calls from a fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
        target.groupTip = Utils.findRequiredViewAsType(source, R.id.groupTip, "field 'groupTip'", Group.class);
        target.img_notification = Utils.findRequiredViewAsType(source, R.id.img_notification, "field 'img_notification'", ImageView.class);
        // The local view is reused for the cancel button once submit's reference has been saved.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackClick(p0);
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverRouteEditConfirmDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Listeners are removed after the fields are nulled, which is why the saved button
        // references are needed here.
        submitView.setOnClickListener(null);
        submitView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
