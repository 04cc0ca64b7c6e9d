/*
 * Binds rv_passenger_info on the target dialog to the required RecyclerView with that id in the
 * source view, and clears the field again on unbind.
 */
package com.belralor.booking.passenger.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

/**
 * 拼车乘客信息
 */
public class RideOtherPassengerInfoDialog_ViewBinding implements Unbinder {
  public RideOtherPassengerInfoDialog target;

  @UiThread
  public RideOtherPassengerInfoDialog_ViewBinding(RideOtherPassengerInfoDialog target, View source) {
    this.target = target;

    target.rv_passenger_info = Utils.findRequiredViewAsType(source, R.id.rv_passenger_info, "field 'rv_passenger_info'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RideOtherPassengerInfoDialog target = this.target;
    // The target is nulled before the field is cleared, so a second unbind call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_passenger_info = null;
  }
}
