/*
 * Copies six required TextViews out of an inflated view tree onto the matching fields of
 * DriverWeiBaoAccreditDialog, and clears them again on unbind. The constructor must run on the UI
 * thread after the layout is inflated, and Utils.findRequiredViewAsType fails when an id is absent
 * or has another view type. unbind may run once per binding.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DriverWeiBaoAccreditDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  public DriverWeiBaoAccreditDialog target;

  @UiThread
  public DriverWeiBaoAccreditDialog_ViewBinding(DriverWeiBaoAccreditDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.btOldCancel = Utils.findRequiredViewAsType(source, R.id.btOldCancel, "field 'btOldCancel'", TextView.class);
    target.btOldConfirm = Utils.findRequiredViewAsType(source, R.id.btOldConfirm, "field 'btOldConfirm'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverWeiBaoAccreditDialog target = this.target;
    // Calling unbind a second time fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.btOldCancel = null;
    target.btOldConfirm = null;
    target.tv_phone = null;
    target.tv_car_number = null;
  }
}
