/*
 * Binds a TimeInterV950Dialog to its layout, filling fields for a title and tips icon, a start and
 * an end header (container, icon, text), and a start and an end set of day, hour and minute wheels
 * inside their own parent layouts. It also binds the confirm text, the subtitle and the recommend
 * image. Nothing here sets listeners, so unbind, allowed once, only nulls these fields.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public final class TimeInterV950Dialog_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind; that null is what turns a second call into an exception.
   */
  public TimeInterV950Dialog target;

  /**
   * Must run on the main thread; a required view that is missing or of another type throws
   * IllegalStateException naming the field, with earlier fields left assigned.
   */
  @UiThread
  public TimeInterV950Dialog_ViewBinding(TimeInterV950Dialog target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    // The start header's container, icon and text are bound together, and the end header's three
    // follow in the same order.
    target.cl_start_time = Utils.findRequiredViewAsType(source, R.id.cl_start_time, "field 'cl_start_time'", ConstraintLayout.class);
    target.iv_start_time = Utils.findRequiredViewAsType(source, R.id.iv_start_time, "field 'iv_start_time'", ImageView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.cl_end_time = Utils.findRequiredViewAsType(source, R.id.cl_end_time, "field 'cl_end_time'", ConstraintLayout.class);
    target.iv_end_time = Utils.findRequiredViewAsType(source, R.id.iv_end_time, "field 'iv_end_time'", ImageView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    // The start wheels and their parent layout come first; the end parent and wheels mirror them.
    target.ll_start_time_parent = Utils.findRequiredViewAsType(source, R.id.ll_start_time_parent, "field 'll_start_time_parent'", LinearLayout.class);
    target.time_first_wheel_day = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_day, "field 'time_first_wheel_day'", DidaWheelView.class);
    target.time_first_wheel_hour = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_hour, "field 'time_first_wheel_hour'", DidaWheelView.class);
    target.time_first_wheel_minute = Utils.findRequiredViewAsType(source, R.id.time_first_wheel_minute, "field 'time_first_wheel_minute'", DidaWheelView.class);
    target.ll_end_time_parent = Utils.findRequiredViewAsType(source, R.id.ll_end_time_parent, "field 'll_end_time_parent'", LinearLayout.class);
    target.time_last_wheel_day = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_day, "field 'time_last_wheel_day'", DidaWheelView.class);
    target.time_last_wheel_hour = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_hour, "field 'time_last_wheel_hour'", DidaWheelView.class);
    target.time_last_wheel_minute = Utils.findRequiredViewAsType(source, R.id.time_last_wheel_minute, "field 'time_last_wheel_minute'", DidaWheelView.class);
    // tv_confirm is bound only as a TextView; this binder attaches no click listener to it.
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.imgTimeRecommend = Utils.findRequiredViewAsType(source, R.id.img_time_recommend, "field 'imgTimeRecommend'", ImageView.class);
  }

  @Override
  public void unbind() {
    TimeInterV950Dialog target = this.target;
    // Rejects a repeat call, as the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor assigned, in the same order, so the dialog drops its
    // references to these views.
    target.tv_title = null;
    target.iv_tips = null;
    target.cl_start_time = null;
    target.iv_start_time = null;
    target.tv_start_time = null;
    target.cl_end_time = null;
    target.iv_end_time = null;
    target.tv_end_time = null;
    target.ll_start_time_parent = null;
    target.time_first_wheel_day = null;
    target.time_first_wheel_hour = null;
    target.time_first_wheel_minute = null;
    target.ll_end_time_parent = null;
    target.time_last_wheel_day = null;
    target.time_last_wheel_hour = null;
    target.time_last_wheel_minute = null;
    target.tv_confirm = null;
    target.subTitle = null;
    target.imgTimeRecommend = null;
  }
}
