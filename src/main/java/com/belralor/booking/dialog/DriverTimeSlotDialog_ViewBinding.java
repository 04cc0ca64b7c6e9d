/*
 * Binds the views of DriverTimeSlotDialog by id into its fields and nulls them on unbind. The
 * views form two matching groups, one for a first (start) time and one for a last (end) time. Each
 * group has day, hour and minute wheels, a ConstraintLayout, a selected-time text, an image and a
 * LinearLayout. A confirm text, tips icon, subtitle and a FrameLayout parent are shared by both.
 * No click listeners are attached here, so unbind only clears fields.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.FrameLayout;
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

public class DriverTimeSlotDialog_ViewBinding implements Unbinder {
    public DriverTimeSlotDialog target;

    @UiThread
    public DriverTimeSlotDialog_ViewBinding(DriverTimeSlotDialog target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so every id listed
        // here must exist in the dialog's layout with the stated type.
        target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        target.sub_title = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'sub_title'", TextView.class);
        // These are the first group's wheels; cl_start_time, tv_first_select_time, iv_start_time
        // and ll_first_time below belong with them.
        target.time_first_wheel_day = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_day, "field 'time_first_wheel_day'", DidaWheelView.class);
        target.time_first_wheel_hour = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_hour, "field 'time_first_wheel_hour'", DidaWheelView.class);
        target.time_first_wheel_minute = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_minute, "field 'time_first_wheel_minute'", DidaWheelView.class);
        target.cl_start_time = Utils.findRequiredViewAsType(source, R.id.cl_start_time, "field 'cl_start_time'", ConstraintLayout.class);
        target.tv_first_select_time = Utils.findRequiredViewAsType(source, R.id.tv_first_select_time, "field 'tv_first_select_time'", TextView.class);
        target.iv_start_time = Utils.findRequiredViewAsType(source, R.id.iv_start_time, "field 'iv_start_time'", ImageView.class);
        // fl_time_select_parent is a single FrameLayout and belongs to neither group.
        target.fl_time_select_parent = Utils.findRequiredViewAsType(source, R.id.fl_time_select_parent, "field 'fl_time_select_parent'", FrameLayout.class);
        target.ll_first_time = Utils.findRequiredViewAsType(source, R.id.ll_first_time, "field 'll_first_time'", LinearLayout.class);
        // The last group lines up view for view with the first: day, hour and minute wheels, then
        // cl_end_time, tv_last_select_time, iv_end_time and ll_last_time.
        target.time_last_wheel_day = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_day, "field 'time_last_wheel_day'", DidaWheelView.class);
        target.time_last_wheel_hour = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_hour, "field 'time_last_wheel_hour'", DidaWheelView.class);
        target.time_last_wheel_minute = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_minute, "field 'time_last_wheel_minute'", DidaWheelView.class);
        target.cl_end_time = Utils.findRequiredViewAsType(source, R.id.cl_end_time, "field 'cl_end_time'", ConstraintLayout.class);
        target.tv_last_select_time = Utils.findRequiredViewAsType(source, R.id.tv_last_select_time, "field 'tv_last_select_time'", TextView.class);
        target.iv_end_time = Utils.findRequiredViewAsType(source, R.id.iv_end_time, "field 'iv_end_time'", ImageView.class);
        target.ll_last_time = Utils.findRequiredViewAsType(source, R.id.ll_last_time, "field 'll_last_time'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverTimeSlotDialog target = this.target;
        // Guards against a second unbind; target is nulled before the fields so a repeated call
        // fails fast instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the dialog no longer holds its view references, so the dialog
        // must not use these fields once unbind has run.
        target.tv_confirm = null;
        target.iv_tips = null;
        target.sub_title = null;
        target.time_first_wheel_day = null;
        target.time_first_wheel_hour = null;
        target.time_first_wheel_minute = null;
        target.cl_start_time = null;
        target.tv_first_select_time = null;
        target.iv_start_time = null;
        target.fl_time_select_parent = null;
        target.ll_first_time = null;
        target.time_last_wheel_day = null;
        target.time_last_wheel_hour = null;
        target.time_last_wheel_minute = null;
        target.cl_end_time = null;
        target.tv_last_select_time = null;
        target.iv_end_time = null;
        target.ll_last_time = null;
    }
}
