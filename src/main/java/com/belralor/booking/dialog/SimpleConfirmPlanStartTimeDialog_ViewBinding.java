/*
 * Looks up eighteen views of the plan start time dialog's layout by id and assigns them to its
 * fields. Each lookup is required and fails with a message naming the field when the view is
 * missing or of the wrong type. unbind releases the same eighteen fields and refuses to run twice.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class SimpleConfirmPlanStartTimeDialog_ViewBinding implements Unbinder {
  public SimpleConfirmPlanStartTimeDialog target;

  /**
   * Must run on the UI thread with the inflated dialog view as source; the target is kept so
   * unbind can clear it later.
   */
  @UiThread
  public SimpleConfirmPlanStartTimeDialog_ViewBinding(SimpleConfirmPlanStartTimeDialog target,
      View source) {
    this.target = target;

    target.tv_select_time = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
    // The three wheel fields are all checked against DidaWheelView, so their layout views must be
    // that widget.
    target.daySelector = Utils.findRequiredViewAsType(source, R.id.day_selector, "field 'daySelector'", DidaWheelView.class);
    target.hourSelector = Utils.findRequiredViewAsType(source, R.id.hour_selector, "field 'hourSelector'", DidaWheelView.class);
    target.minuteSelector = Utils.findRequiredViewAsType(source, R.id.minute_selector, "field 'minuteSelector'", DidaWheelView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.layout_driver_remark = Utils.findRequiredViewAsType(source, R.id.layout_driver_remark, "field 'layout_driver_remark'", LinearLayout.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    // divider is fetched as a plain View, so no type check is made for it.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // These views are checked against ConstraintLayout, RadioGroup and RadioButton, so changing a
    // view's tag in the layout needs the matching type changed here too.
    target.cl_sameway_friends = Utils.findRequiredViewAsType(source, R.id.cl_sameway_friends, "field 'cl_sameway_friends'", ConstraintLayout.class);
    target.iv_sameway_friends = Utils.findRequiredViewAsType(source, R.id.iv_sameway_friends, "field 'iv_sameway_friends'", ImageView.class);
    target.rg_sameway_friends = Utils.findRequiredViewAsType(source, R.id.rg_sameway_friends, "field 'rg_sameway_friends'", RadioGroup.class);
    target.rb_sameway_friends_one = Utils.findRequiredViewAsType(source, R.id.rb_sameway_friends_one, "field 'rb_sameway_friends_one'", RadioButton.class);
    target.rb_sameway_friends_two = Utils.findRequiredViewAsType(source, R.id.rb_sameway_friends_two, "field 'rb_sameway_friends_two'", RadioButton.class);
    target.tv_remarkTitle = Utils.findRequiredViewAsType(source, R.id.tv_remarkTitle, "field 'tv_remarkTitle'", TextView.class);
    target.clStationInfo = Utils.findRequiredViewAsType(source, R.id.clStationInfo, "field 'clStationInfo'", ConstraintLayout.class);
    target.tvStationDate = Utils.findRequiredViewAsType(source, R.id.tvStationDate, "field 'tvStationDate'", TextView.class);
    target.tvStationTime = Utils.findRequiredViewAsType(source, R.id.tvStationTime, "field 'tvStationTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target locally so the field can be cleared first; a second call finds it null and
    // throws.
    SimpleConfirmPlanStartTimeDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the dialog holds none of
    // these views after unbind.
    target.tv_select_time = null;
    target.daySelector = null;
    target.hourSelector = null;
    target.minuteSelector = null;
    target.btConfirm = null;
    target.tvTitle = null;
    target.layout_driver_remark = null;
    target.tvSubTitle = null;
    target.divider = null;
    target.cl_sameway_friends = null;
    target.iv_sameway_friends = null;
    target.rg_sameway_friends = null;
    target.rb_sameway_friends_one = null;
    target.rb_sameway_friends_two = null;
    target.tv_remarkTitle = null;
    target.clStationInfo = null;
    target.tvStationDate = null;
    target.tvStationTime = null;

  }
}
