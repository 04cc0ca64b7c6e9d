/*
 * Copies the time picker dialog's views out of an inflated layout into its fields, and routes
 * clicks on both the confirm and cancel buttons to the dialog's one onViewClicked handler. The
 * constructor must run on the UI thread once the layout exists. unbind reverses every assignment
 * and detaches both listeners, and it may run only once.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class TimePickerDialog_ViewBinding implements Unbinder {
    public TimePickerDialog target;
    /**
     * The clickable views are also kept here, so unbind can still remove their listeners after the
     * dialog's own fields are nulled.
     */
    public View viewBtConfirm;
    public View viewBtCancel;

    @UiThread
    public TimePickerDialog_ViewBinding(final TimePickerDialog target, View source) {
        this.target = target;
        target.wheelDay = Utils.findRequiredViewAsType(source, R.id.wheelDay, "field 'wheelDay'", DidaWheelView.class);
        target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", DidaWheelView.class);
        target.wheelMin = Utils.findRequiredViewAsType(source, R.id.wheel_min, "field 'wheelMin'", DidaWheelView.class);
        // A missing id makes findRequiredView throw, and the description string names both the
        // field and the click method so the error message is readable.
        View view = Utils.findRequiredView(source, R.id.btConfirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.btConfirm, "field 'btConfirm'", TextView.class);
        this.viewBtConfirm = view;
        // Butter Knife's debouncing listener drops repeat taps that arrive before the first one
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                // Both buttons reach the same handler, so the dialog has to tell them apart by the
                // view passed in.
                target.onViewClicked(p0);
            }
        });
        target.ckOnTime = Utils.findRequiredViewAsType(source, R.id.ck_start_on_time, "field 'ckOnTime'", CheckBox.class);
        target.llOnTime = Utils.findRequiredViewAsType(source, R.id.ll_start_on_time, "field 'llOnTime'", RelativeLayout.class);
        target.tvOnTime = Utils.findRequiredViewAsType(source, R.id.tv_start_on_time, "field 'tvOnTime'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_select_time = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.btCancel, "field 'btCancel' and method 'onViewClicked'");
        target.btCancel = Utils.castView(view2, R.id.btCancel, "field 'btCancel'", TextView.class);
        this.viewBtCancel = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimePickerDialog target = this.target;
        // A second unbind lands here, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.wheelDay = null;
        target.wheelHour = null;
        target.wheelMin = null;
        target.btConfirm = null;
        target.ckOnTime = null;
        target.llOnTime = null;
        target.tvOnTime = null;
        target.subTitle = null;
        target.tv_title = null;
        target.tv_select_time = null;
        target.btCancel = null;
        // The listeners hold the dialog through target, so they are removed before the view
        // references are dropped.
        this.viewBtConfirm.setOnClickListener(null);
        this.viewBtConfirm = null;
        this.viewBtCancel.setOnClickListener(null);
        this.viewBtCancel = null;
    }
}
