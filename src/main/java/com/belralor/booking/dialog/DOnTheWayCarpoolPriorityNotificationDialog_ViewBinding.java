/*
 * Wires the dialog's layout to its fields: the constructor looks up each view id in source, casts
 * it to the field's type and stores it on target, failing with the quoted field description when a
 * required view is absent. Clicks on the subtitle row and the confirm button pass through a
 * DebouncingOnClickListener, then CydeZaHelp.trackClick, then the dialog's OnClick. unbind
 * reverses all of this and may run only once.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DOnTheWayCarpoolPriorityNotificationDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which relies on the null to detect a second call.
     */
    public DOnTheWayCarpoolPriorityNotificationDialog target;

    /**
     * Held apart from the target's fields so unbind can still clear these listeners after nulling
     * those fields.
     */
    public View llSubTitleView;
    public View tvOkView;

    @UiThread
    public DOnTheWayCarpoolPriorityNotificationDialog_ViewBinding(final DOnTheWayCarpoolPriorityNotificationDialog target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_sub_title, "field 'll_sub_title' and method 'OnClick'");
        target.ll_sub_title = Utils.castView(view, R.id.ll_sub_title, "field 'll_sub_title'", ViewGroup.class);
        llSubTitleView = view;
        // The debouncing listener ignores a click that comes right after another, so a quick
        // double tap calls OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CydeZaHelp.trackClick(view);
                target.OnClick(view);
            }
        });
        target.tv_this_order_income = Utils.findRequiredViewAsType(source, R.id.tv_this_order_income, "field 'tv_this_order_income'", TextView.class);
        target.tv_total_income = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tv_total_income'", TextView.class);
        target.tv_witty_tip = Utils.findRequiredViewAsType(source, R.id.tv_witty_tip, "field 'tv_witty_tip'", TextView.class);
        target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
        target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'OnClick'");
        target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
        tvOkView = view;
        // Same debounce and tracking as the subtitle row; OnClick tells the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                CydeZaHelp.trackClick(view);
                target.OnClick(view);
            }
        });
        target.ll_seat = Utils.findRequiredViewAsType(source, R.id.ll_seat, "field 'll_seat'", LinearLayout.class);
        target.ll_total_income = Utils.findRequiredViewAsType(source, R.id.ll_total_income, "field 'll_total_income'", ViewGroup.class);
        target.ll_this_order_income = Utils.findRequiredViewAsType(source, R.id.ll_this_order_income, "field 'll_this_order_income'", ViewGroup.class);
        target.tv_status_tip = Utils.findRequiredViewAsType(source, R.id.tv_status_tip, "field 'tv_status_tip'", TextView.class);
        target.ll_status_tip = Utils.findRequiredViewAsType(source, R.id.ll_status_tip, "field 'll_status_tip'", ViewGroup.class);
        target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
        target.rl_label = Utils.findRequiredViewAsType(source, R.id.rl_label, "field 'rl_label'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and then cleared, so a second unbind finds null and
        // throws instead of clearing twice.
        DOnTheWayCarpoolPriorityNotificationDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_title = null;
        target.tv_sub_title = null;
        target.ll_sub_title = null;
        target.tv_this_order_income = null;
        target.tv_total_income = null;
        target.tv_witty_tip = null;
        target.tv_countdown = null;
        target.tv_remark = null;
        target.tv_ok = null;
        target.ll_seat = null;
        target.ll_total_income = null;
        target.ll_this_order_income = null;
        target.tv_status_tip = null;
        target.ll_status_tip = null;
        target.tv_label = null;
        target.rl_label = null;

        // Removing the listeners drops the anonymous classes, which capture target, so the views
        // no longer keep the dialog reachable.
        llSubTitleView.setOnClickListener(null);
        llSubTitleView = null;
        tvOkView.setOnClickListener(null);
        tvOkView = null;
    }
}
