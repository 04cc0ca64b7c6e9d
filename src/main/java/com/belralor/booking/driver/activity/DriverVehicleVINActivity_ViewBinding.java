/*
 * Binds five views of the VIN screen to fields of DriverVehicleVINActivity and nulls them again in
 * unbind; no listeners are attached. ButterKnife.bind(this) in the activity's initView creates
 * this binding.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.widget.BottomNavigationBar;

public class DriverVehicleVINActivity_ViewBinding implements Unbinder {
  public DriverVehicleVINActivity activity;

  @UiThread
  public DriverVehicleVINActivity_ViewBinding(DriverVehicleVINActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverVehicleVINActivity_ViewBinding(DriverVehicleVINActivity target, View source) {
    this.activity = target;

    // The rootView field is found under the view_root id, so a change to either name must keep
    // this mapping in step.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'rootView'", ConstraintLayout.class);
    target.ll_vin = Utils.findRequiredViewAsType(source, R.id.ll_vin, "field 'll_vin'", LinearLayout.class);
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverVehicleVINActivity target = this.activity;
    // A second unbind call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.rootView = null;
    target.ll_vin = null;
    target.edit_code = null;
    target.tv_error = null;
    target.bottom = null;
  }
}
