/*
 * Connects IMOrderStartTimeDialog's view fields to views found by id in a given root view, and
 * clears them again on unbind. The constructor needs a layout that already holds all seven ids,
 * because each required lookup throws if its view is missing or has the wrong type.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.DidaWheelView;

public class IMOrderStartTimeDialog_ViewBinding implements Unbinder {
  public IMOrderStartTimeDialog target;

  @UiThread
  public IMOrderStartTimeDialog_ViewBinding(IMOrderStartTimeDialog target, View source) {
    this.target = target;

    // tv_sub_title is filled from the view with id tips, so the field name and the id differ; a
    // change to either side means changing this line.
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tv_sub_title'", TextView.class);
    target.wheelDay = Utils.findRequiredViewAsType(source, R.id.day_selector, "field 'wheelDay'", DidaWheelView.class);
    target.wheelHour = Utils.findRequiredViewAsType(source, R.id.hour_selector, "field 'wheelHour'", DidaWheelView.class);
    target.wheelMinute = Utils.findRequiredViewAsType(source, R.id.minute_selector, "field 'wheelMinute'", DidaWheelView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btConfirm, "field 'btConfirm'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", TextView.class);
    target.tvSelectTime = Utils.findRequiredViewAsType(source, R.id.tvSelectTime, "field 'tvSelectTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMOrderStartTimeDialog target = this.target;
    // A second unbind throws instead of passing silently, because the first call has already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The dialog reference is dropped before the fields are cleared, so the binding no longer
    // holds the dialog once it is unbound.
    this.target = null;

    target.tv_sub_title = null;
    target.wheelDay = null;
    target.wheelHour = null;
    target.wheelMinute = null;
    target.btConfirm = null;
    target.btCancel = null;
    target.tvSelectTime = null;
  }
}
