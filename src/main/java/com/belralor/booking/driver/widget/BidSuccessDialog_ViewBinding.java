/*
 * Connects the dialog's view fields to an inflated layout and routes both button clicks to the
 * dialog's onClick. ButterKnife.bind in the dialog's onCreateView reaches the constructor, which
 * looks up and casts each required view by id. It wraps each button in a debouncing listener that
 * records the click for tracking before forwarding it. unbind reverses this by clearing the
 * dialog's view fields and both click listeners, and it may run only once.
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

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class BidSuccessDialog_ViewBinding implements Unbinder {
    /**
     * target is nulled by unbind, which is how a second call is detected; the two button views are
     * kept so their listeners can be cleared later.
     */
    public BidSuccessDialog target;

    public View rideDetailView;

    public View contactPsgView;

    @UiThread
    public BidSuccessDialog_ViewBinding(final BidSuccessDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has another type,
        // naming the quoted field in the message.
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", CustomRoundImageView.class);
        target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", ImageView.class);
        target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.tv_psg_name = Utils.findRequiredViewAsType(source, R.id.tv_psg_name, "field 'tv_psg_name'", TextView.class);
        target.tv_pay_tag = Utils.findRequiredViewAsType(source, R.id.tv_pay_tag, "field 'tv_pay_tag'", TextView.class);
        target.tv_plan_start_time = Utils.findRequiredViewAsType(source, R.id.tv_plan_start_time, "field 'tv_plan_start_time'", TextView.class);
        target.tv_start_address = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tv_start_address'", TextView.class);
        target.tv_end_address_prefix = Utils.findRequiredViewAsType(source, R.id.tv_end_address_prefix, "field 'tv_end_address_prefix'", TextView.class);
        target.tv_end_address = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tv_end_address'", TextView.class);
        target.tv_price_prefix = Utils.findRequiredViewAsType(source, R.id.tv_price_prefix, "field 'tv_price_prefix'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);

        View view;
        // Buttons are first fetched as plain views so the same instance can hold the listener, be
        // kept for unbind and be cast into the dialog's field.
        view = Utils.findRequiredView(source, R.id.btn_ride_detail, "field 'btn_ride_detail' and method 'onClick'");
        target.btn_ride_detail = Utils.castView(view, R.id.btn_ride_detail, "field 'btn_ride_detail'", TextView.class);
        rideDetailView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the current click has
        // been fully handled; onClick then tells the two buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_contact_psg, "field 'btn_contact_psg' and method 'onClick'");
        target.btn_contact_psg = Utils.castView(view, R.id.btn_contact_psg, "field 'btn_contact_psg'", TextView.class);
        contactPsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.trackViewOnClick(p0);
                target.onClick(p0);
            }
        });

        target.imgType = Utils.findRequiredViewAsType(source, R.id.iv_ride_type_tag, "field 'imgType'", ImageView.class);
        target.peopleNum = Utils.findRequiredViewAsType(source, R.id.tv_people_number, "field 'peopleNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BidSuccessDialog target = this.target;
        // A second unbind fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_bg = null;
        target.iv_title = null;
        target.tv_subtitle = null;
        target.iv_avatar = null;
        target.tv_psg_name = null;
        target.tv_pay_tag = null;
        target.tv_plan_start_time = null;
        target.tv_start_address = null;
        target.tv_end_address_prefix = null;
        target.tv_end_address = null;
        target.tv_price_prefix = null;
        target.tv_price = null;
        target.btn_ride_detail = null;
        target.btn_contact_psg = null;
        target.imgType = null;
        target.peopleNum = null;

        // Removing the listeners drops their reference to the dialog, which they hold through
        // target.
        rideDetailView.setOnClickListener(null);
        rideDetailView = null;
        contactPsgView.setOnClickListener(null);
        contactPsgView = null;
    }
}
