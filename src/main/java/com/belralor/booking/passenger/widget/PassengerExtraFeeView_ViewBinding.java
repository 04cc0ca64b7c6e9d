/*
 * Connects a PassengerExtraFeeView to the views inside it. The constructor looks up each required
 * id under the source view and casts it into the target's fields. It also gives the three
 * clickable views debounced listeners that record the click with CydeZaHelper and pass it to
 * target.onClick. Those clickable views are kept here so unbind can detach their listeners after
 * clearing the target's fields. unbind can succeed only once per binding.
 */
package com.belralor.booking.passenger.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

public class PassengerExtraFeeView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null after unbind; the check there turns a second call into an IllegalStateException.
     */
    public PassengerExtraFeeView target;

    /**
     * Held only so unbind can remove their listeners. iv_subtitle_icon has no field on the target
     * and is reachable only through subtitleIconView.
     */
    public View rulesView;
    public View payView;
    public View subtitleIconView;

    @UiThread
    public PassengerExtraFeeView_ViewBinding(PassengerExtraFeeView target) {
        // Uses the target itself as the lookup root, so every id must sit inside this view's own
        // inflated layout.
        this(target, target);
    }

    @UiThread
    public PassengerExtraFeeView_ViewBinding(PassengerExtraFeeView target, View source) {
        this.target = target;

        // findRequired* throws IllegalStateException naming the field when an id is absent or has
        // the wrong type. A layout missing any of these ids therefore fails at bind time rather
        // than later inside refreshFeeView.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
        // One lookup serves both the field and the click binding, which is why the description
        // names both for the error message.
        View view = Utils.findRequiredView(source, R.id.tv_extra_fee_rule, "field 'tv_extra_fee_rule' and method 'onClick'");
        target.tv_extra_fee_rule = Utils.castView(view, R.id.tv_extra_fee_rule, "field 'tv_extra_fee_rule'", TextView.class);
        rulesView = view;
        // doClick runs only for taps that pass the debounce. Each tap is tracked and then
        // forwarded, and onClick decides what the id means.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 28622, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(clicked);
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onClick'");
        target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", TextView.class);
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 28623, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(clicked);
                target.onClick(clicked);
            }
        });

        // Bound as plain Views because only their visibility is ever changed.
        target.divider_top = Utils.findRequiredView(source, R.id.divider_top, "field 'divider_top'");
        target.divider_bottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'divider_bottom'");
        target.tv_highway_subsidy = Utils.findRequiredViewAsType(source, R.id.tv_highway_subsidy, "field 'tv_highway_subsidy'", TextView.class);

        // Method-only binding: the icon gets a click handler but no target field.
        view = Utils.findRequiredView(source, R.id.iv_subtitle_icon, "method 'onClick'");
        subtitleIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View clicked) {
                if (PatchProxy.proxy(new Object[]{clicked}, this, changeQuickRedirect, false, 28624, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CydeZaHelper.trackClick(clicked);
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28621, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PassengerExtraFeeView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.root_view = null;
        target.tv_title = null;
        target.tv_subtitle = null;
        target.tv_extra_fee_rule = null;
        target.btn_pay = null;
        target.divider_top = null;
        target.divider_bottom = null;
        target.tv_highway_subsidy = null;

        rulesView.setOnClickListener(null);
        rulesView = null;
        payView.setOnClickListener(null);
        payView = null;
        subtitleIconView.setOnClickListener(null);
        subtitleIconView = null;
    }
}
