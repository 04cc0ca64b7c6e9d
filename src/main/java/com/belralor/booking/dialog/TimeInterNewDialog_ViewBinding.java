/*
 * Binds a TimeInterNewDialog to its layout, filling two parallel sets of fields, first and last,
 * each with day, hour and minute wheels, a subtitle, a selected-time label, confirm and cancel
 * text views and a container. No click listeners are set up here, so the binder keeps no view
 * references of its own. unbind, allowed once, only nulls the fields the constructor assigned.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class TimeInterNewDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses that null to reject a second call.
   */
  public TimeInterNewDialog target;

  /**
   * Main thread only; any required view missing from source, or of another type, throws
   * IllegalStateException naming the field, leaving the fields bound before it in place.
   */
  @UiThread
  public TimeInterNewDialog_ViewBinding(TimeInterNewDialog target, View source) {
    this.target = target;

    // Fields for the first group are filled in this run, with the matching last group following
    // the same pattern.
    target.btConfirm_first = Utils.findRequiredViewAsType(source, R.id.btConfirm_first, "field 'btConfirm_first'", TextView.class);
    target.time_first_wheel_day = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_day, "field 'time_first_wheel_day'", DidaWheelView.class);
    target.time_first_wheel_hour = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_hour, "field 'time_first_wheel_hour'", DidaWheelView.class);
    target.time_first_wheel_minute = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_minute, "field 'time_first_wheel_minute'", DidaWheelView.class);
    target.sub_first_title = Utils.findRequiredViewAsType(source, R.id.sub_first_title, "field 'sub_first_title'", TextView.class);
    target.tv_first_select_time = Utils.findRequiredViewAsType(source, R.id.tv_first_select_time, "field 'tv_first_select_time'", TextView.class);
    // bt_cancel_first is bound only as a TextView; nothing here attaches a click listener to it.
    target.bt_cancel_first = Utils.findRequiredViewAsType(source, R.id.bt_cancel_first, "field 'bt_cancel_first'", TextView.class);
    target.ll_first_time = Utils.findRequiredViewAsType(source, R.id.ll_first_time, "field 'll_first_time'", LinearLayout.class);
    target.btConfirm_last = Utils.findRequiredViewAsType(source, R.id.btConfirm_last, "field 'btConfirm_last'", TextView.class);
    target.time_last_wheel_day = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_day, "field 'time_last_wheel_day'", DidaWheelView.class);
    target.time_last_wheel_hour = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_hour, "field 'time_last_wheel_hour'", DidaWheelView.class);
    target.time_last_wheel_minute = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_minute, "field 'time_last_wheel_minute'", DidaWheelView.class);
    target.sub_last_title = Utils.findRequiredViewAsType(source, R.id.sub_last_title, "field 'sub_last_title'", TextView.class);
    target.tv_last_select_time = Utils.findRequiredViewAsType(source, R.id.tv_last_select_time, "field 'tv_last_select_time'", TextView.class);
    target.ll_last_time = Utils.findRequiredViewAsType(source, R.id.ll_last_time, "field 'll_last_time'", LinearLayout.class);
    target.bt_cancel_last = Utils.findRequiredViewAsType(source, R.id.bt_cancel_last, "field 'bt_cancel_last'", TextView.class);
    // imgTimeRecommend belongs to neither group and is bound after both.
    target.imgTimeRecommend = Utils.findRequiredViewAsType(source, R.id.img_time_recommend, "field 'imgTimeRecommend'", ImageView.class);
  }

  /**
   * Subclasses that override this must call super.unbind() so these fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    TimeInterNewDialog target = this.target;
    // Fails on a repeat call because the first one cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, in the same order, so the dialog stops
    // referencing this layout's views.
    target.btConfirm_first = null;
    target.time_first_wheel_day = null;
    target.time_first_wheel_hour = null;
    target.time_first_wheel_minute = null;
    target.sub_first_title = null;
    target.tv_first_select_time = null;
    target.bt_cancel_first = null;
    target.ll_first_time = null;
    target.btConfirm_last = null;
    target.time_last_wheel_day = null;
    target.time_last_wheel_hour = null;
    target.time_last_wheel_minute = null;
    target.sub_last_title = null;
    target.tv_last_select_time = null;
    target.ll_last_time = null;
    target.bt_cancel_last = null;
    target.imgTimeRecommend = null;
  }
}
