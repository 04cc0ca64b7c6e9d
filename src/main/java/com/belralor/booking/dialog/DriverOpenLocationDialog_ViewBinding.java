/*
 * Butter Knife binding for DriverOpenLocationDialog: the constructor finds the required confirm
 * button in the source view and stores it in bt_confirm, and unbind() clears that field and throws
 * if called twice.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class DriverOpenLocationDialog_ViewBinding implements Unbinder {
  public DriverOpenLocationDialog target;

  @UiThread
  public DriverOpenLocationDialog_ViewBinding(DriverOpenLocationDialog target, View source) {
    this.target = target;

    target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverOpenLocationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listener is registered by this binding, so only the field needs clearing.
    target.bt_confirm = null;
  }
}
