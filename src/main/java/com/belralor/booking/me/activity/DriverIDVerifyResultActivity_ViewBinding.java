/*
 * Binds the result screen's layout views to the activity's fields and routes taps on the confirm
 * button, back icon and contact-service view to the activity's onClick. The views come from a root
 * view, which is the window's decor view by default. unbind nulls the fields and removes the
 * listeners, and it may be called only once.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class DriverIDVerifyResultActivity_ViewBinding implements Unbinder {

    public DriverIDVerifyResultActivity target;

    public View btnConfirmView;
    public View ivOccupiedBackView;
    public View contactServiceView;

    @UiThread
    public DriverIDVerifyResultActivity_ViewBinding(DriverIDVerifyResultActivity target) {
        // The decor view is the window's root, so every view in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriverIDVerifyResultActivity_ViewBinding(final DriverIDVerifyResultActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and its message uses the
        // given description.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
        target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
        this.btnConfirmView = view;
        // A DebouncingOnClickListener ignores taps that come right after one it has just handled,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_occupied_back, "field 'iv_occupied_back' and method 'onClick'");
        target.iv_occupied_back = Utils.castView(view, R.id.iv_occupied_back, "field 'iv_occupied_back'", ImageView.class);
        this.ivOccupiedBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onClick(p0);
            }
        });
        target.ll_result = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'll_result'", ViewGroup.class);
        target.tv_result_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_result_subtitle, "field 'tv_result_subtitle'", TextView.class);
        target.rl_occupied = Utils.findRequiredViewAsType(source, R.id.rl_occupied, "field 'rl_occupied'", ViewGroup.class);
        target.tv_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tv_phone_num'", TextView.class);
        target.tv_tip_1 = Utils.findRequiredViewAsType(source, R.id.tv_tip_1, "field 'tv_tip_1'", TextView.class);
        target.tv_tip_2 = Utils.findRequiredViewAsType(source, R.id.tv_tip_2, "field 'tv_tip_2'", TextView.class);
        // The contact-service view has no field in the activity. It is kept here only so unbind
        // can clear its listener.
        this.contactServiceView = Utils.findRequiredView(source, R.id.tv_contact_service, "method 'onClick'");
        this.contactServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverIDVerifyResultActivity target = this.target;
        if (target == null) {
            // A second unbind fails here, because target was nulled by the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btn_confirm = null;
        target.iv_occupied_back = null;
        target.ll_result = null;
        target.tv_result_subtitle = null;
        target.rl_occupied = null;
        target.tv_phone_num = null;
        target.tv_tip_1 = null;
        target.tv_tip_2 = null;

        // Removing the listeners means the views no longer hold anonymous listeners that reference
        // the activity.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;

        ivOccupiedBackView.setOnClickListener(null);
        ivOccupiedBackView = null;

        contactServiceView.setOnClickListener(null);
        contactServiceView = null;
    }

}
