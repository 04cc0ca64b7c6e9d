/*
 * Attaches the time-selection dialog's nineteen view fields to a given layout and detaches them.
 * The constructor looks each view up by id with a required-type lookup, so a missing id or a view
 * of the wrong class fails at bind time. The fields cover a title area, start and end time rows,
 * two sets of day, hour and minute wheels, and a confirm text. unbind() may run once; it drops the
 * dialog reference first and then nulls every field.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class CommonTimeSelectDialog_ViewBinding implements Unbinder {
    /**
     * Holds the bound dialog until unbind(); null afterwards marks the bindings as cleared.
     */
    public CommonTimeSelectDialog target;

    @UiThread
    public CommonTimeSelectDialog_ViewBinding(CommonTimeSelectDialog target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent or the view has a
        // different class.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        target.cl_start_time = Utils.findRequiredViewAsType(source, R.id.cl_start_time, "field 'cl_start_time'", ConstraintLayout.class);
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        target.cl_end_time = Utils.findRequiredViewAsType(source, R.id.cl_end_time, "field 'cl_end_time'", ConstraintLayout.class);
        target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        target.ll_start_time_parent = Utils.findRequiredViewAsType(source, R.id.ll_start_time_parent, "field 'll_start_time_parent'", LinearLayout.class);
        // Two parallel sets of day, hour and minute wheels are bound, first and last, each triple
        // in that order.
        target.time_first_wheel_day = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_day, "field 'time_first_wheel_day'", DidaWheelView.class);
        target.time_first_wheel_hour = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_hour, "field 'time_first_wheel_hour'", DidaWheelView.class);
        target.time_first_wheel_minute = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_minute, "field 'time_first_wheel_minute'", DidaWheelView.class);
        target.ll_end_time_parent = Utils.findRequiredViewAsType(source, R.id.ll_end_time_parent, "field 'll_end_time_parent'", LinearLayout.class);
        target.time_last_wheel_day = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_day, "field 'time_last_wheel_day'", DidaWheelView.class);
        target.time_last_wheel_hour = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_hour, "field 'time_last_wheel_hour'", DidaWheelView.class);
        target.time_last_wheel_minute = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_minute, "field 'time_last_wheel_minute'", DidaWheelView.class);
        target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        // The field subTitle maps to the id sub_title, so renaming either one means updating this
        // line.
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
        target.tv_start_time_title = Utils.findRequiredViewAsType(source, R.id.tv_start_time_title, "field 'tv_start_time_title'", TextView.class);
        target.tv_end_time_title = Utils.findRequiredViewAsType(source, R.id.tv_end_time_title, "field 'tv_end_time_title'", TextView.class);
        target.tv_not = Utils.findRequiredViewAsType(source, R.id.tv_not, "field 'tv_not'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonTimeSelectDialog bound = target;
        // A repeated call throws because target is already null.
        if (bound == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Every field set in the constructor is reset here, so adding a binding above also needs a
        // matching reset.
        bound.tv_title = null;
        bound.iv_tips = null;
        bound.cl_start_time = null;
        bound.tv_start_time = null;
        bound.cl_end_time = null;
        bound.tv_end_time = null;
        bound.ll_start_time_parent = null;
        bound.time_first_wheel_day = null;
        bound.time_first_wheel_hour = null;
        bound.time_first_wheel_minute = null;
        bound.ll_end_time_parent = null;
        bound.time_last_wheel_day = null;
        bound.time_last_wheel_hour = null;
        bound.time_last_wheel_minute = null;
        bound.tv_confirm = null;
        bound.subTitle = null;
        bound.tv_start_time_title = null;
        bound.tv_end_time_title = null;
        bound.tv_not = null;
    }
}
