/*
 * Looks up fifteen views of AutoBidTimeSlotDialog by resource ID in a given view tree, casts each
 * one to its declared type and stores it in the matching dialog field. unbind sets those same
 * fields back to null. Because the constructor does every lookup at once, it must run after the
 * layout that holds all fifteen IDs has been inflated. unbind is the only way to undo the binding
 * and may run only once.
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

/**
 * Holds the dialog it filled until unbind runs, and also marks whether the bindings are still
 * live.
 */
public class AutoBidTimeSlotDialog_ViewBinding implements Unbinder {
  public AutoBidTimeSlotDialog target;

  /**
   * Each lookup throws IllegalStateException, with the quoted field name in its message, when the
   * ID is absent from source or the view has another type. A layout missing any of these IDs
   * therefore fails here instead of later with a null field.
   */
  @UiThread
  public AutoBidTimeSlotDialog_ViewBinding(AutoBidTimeSlotDialog target, View source) {
    this.target = target;

    target.ll_first_time = Utils.findRequiredViewAsType(source, R.id.ll_first_time, "field 'll_first_time'", LinearLayout.class);
    target.sub_title = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'sub_title'", TextView.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    target.cl_start_time = Utils.findRequiredViewAsType(source, R.id.cl_start_time, "field 'cl_start_time'", ConstraintLayout.class);
    target.tv_first_select_time = Utils.findRequiredViewAsType(source, R.id.tv_first_select_time, "field 'tv_first_select_time'", TextView.class);
    target.iv_start_time = Utils.findRequiredViewAsType(source, R.id.iv_start_time, "field 'iv_start_time'", ImageView.class);
    target.time_first_wheel_hour = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_hour, "field 'time_first_wheel_hour'", DidaWheelView.class);
    target.time_first_wheel_minute = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_minute, "field 'time_first_wheel_minute'", DidaWheelView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.ll_last_time = Utils.findRequiredViewAsType(source, R.id.ll_last_time, "field 'll_last_time'", LinearLayout.class);
    target.cl_end_time = Utils.findRequiredViewAsType(source, R.id.cl_end_time, "field 'cl_end_time'", ConstraintLayout.class);
    target.tv_last_select_time = Utils.findRequiredViewAsType(source, R.id.tv_last_select_time, "field 'tv_last_select_time'", TextView.class);
    target.iv_end_time = Utils.findRequiredViewAsType(source, R.id.iv_end_time, "field 'iv_end_time'", ImageView.class);
    target.time_last_wheel_hour = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_hour, "field 'time_last_wheel_hour'", DidaWheelView.class);
    target.time_last_wheel_minute = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_minute, "field 'time_last_wheel_minute'", DidaWheelView.class);
  }

  /**
   * Clears the saved reference first and then each view field, so the dialog stops holding views
   * whose tree is gone. A second call finds target already null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    AutoBidTimeSlotDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_first_time = null;
    target.sub_title = null;
    target.iv_tips = null;
    target.cl_start_time = null;
    target.tv_first_select_time = null;
    target.iv_start_time = null;
    target.time_first_wheel_hour = null;
    target.time_first_wheel_minute = null;
    target.tv_confirm = null;
    target.ll_last_time = null;
    target.cl_end_time = null;
    target.tv_last_select_time = null;
    target.iv_end_time = null;
    target.time_last_wheel_hour = null;
    target.time_last_wheel_minute = null;
  }
}
