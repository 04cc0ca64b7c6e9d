/*
 * Binds the driver-card views. The constructor looks up each id under a source view, checks its
 * type and stores it in the matching field of TaxiOrderDriverInfoItem. unbind clears the target
 * reference and all those fields. This binding is how ButterKnife.bind in the item's constructor
 * fills the fields that setDriverInfo and the other setters rely on.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageView;

public class TaxiOrderDriverInfoItem_ViewBinding implements Unbinder {
  /**
   * The item whose fields this binding filled. unbind sets it to null, which is how a second
   * unbind is detected.
   */
  public TaxiOrderDriverInfoItem target;

  @UiThread
  public TaxiOrderDriverInfoItem_ViewBinding(TaxiOrderDriverInfoItem target) {
    // Uses the item as its own search root, which fits because the layout is inflated into the
    // item.
    this(target, target);
  }

  @UiThread
  public TaxiOrderDriverInfoItem_ViewBinding(TaxiOrderDriverInfoItem target, View source) {
    this.target = target;

    target.cl_driver_info = Utils.findRequiredViewAsType(source, R.id.cl_driver_info, "field 'cl_driver_info'", ConstraintLayout.class);
    target.taxi_im_call = Utils.findRequiredViewAsType(source, R.id.taxi_im_call, "field 'taxi_im_call'", TaxiOrderDetailImCallNewView.class);
    target.taxi_car_number = Utils.findRequiredViewAsType(source, R.id.taxi_car_number, "field 'taxi_car_number'", TextView.class);
    target.taxi_name = Utils.findRequiredViewAsType(source, R.id.taxi_name, "field 'taxi_name'", TextView.class);
    target.taxi_company = Utils.findRequiredViewAsType(source, R.id.taxi_company, "field 'taxi_company'", TextView.class);
    target.taxi_head = Utils.findRequiredViewAsType(source, R.id.taxi_head, "field 'taxi_head'", CircleImageView.class);
    target.rl_drive_time = Utils.findRequiredViewAsType(source, R.id.rl_drive_time, "field 'rl_drive_time'", RelativeLayout.class);
    target.taxi_drive_time = Utils.findRequiredViewAsType(source, R.id.taxi_drive_time, "field 'taxi_drive_time'", TextView.class);
    target.rl_ride_num = Utils.findRequiredViewAsType(source, R.id.rl_ride_num, "field 'rl_ride_num'", RelativeLayout.class);
    target.taxi_ride_num = Utils.findRequiredViewAsType(source, R.id.taxi_ride_num, "field 'taxi_ride_num'", TextView.class);
    target.taxi_good_rate = Utils.findRequiredViewAsType(source, R.id.taxi_good_rate, "field 'taxi_good_rate'", TextView.class);
    target.rl_good_rate = Utils.findRequiredViewAsType(source, R.id.rl_good_rate, "field 'rl_good_rate'", RelativeLayout.class);
    target.iv_orange = Utils.findRequiredViewAsType(source, R.id.iv_orange, "field 'iv_orange'", ImageView.class);
    target.cl_driver_info_simple = Utils.findRequiredViewAsType(source, R.id.cl_driver_info_simple, "field 'cl_driver_info_simple'", ConstraintLayout.class);
    target.taxi_im_call_simple = Utils.findRequiredViewAsType(source, R.id.taxi_im_call_simple, "field 'taxi_im_call_simple'", TaxiOrderDetailImCallNewView.class);
    target.taxi_head_simple = Utils.findRequiredViewAsType(source, R.id.taxi_head_simple, "field 'taxi_head_simple'", CircleImageView.class);
    target.taxi_car_number_simple = Utils.findRequiredViewAsType(source, R.id.taxi_car_number_simple, "field 'taxi_car_number_simple'", TextView.class);
    target.taxi_name_simple = Utils.findRequiredViewAsType(source, R.id.taxi_name_simple, "field 'taxi_name_simple'", TextView.class);
    target.taxi_company_simple = Utils.findRequiredViewAsType(source, R.id.taxi_company_simple, "field 'taxi_company_simple'", TextView.class);
    target.taxi_pay_channel = Utils.findRequiredViewAsType(source, R.id.taxi_pay_channel, "field 'taxi_pay_channel'", TextView.class);
    target.taxi_pay_channel_simple = Utils.findRequiredViewAsType(source, R.id.taxi_pay_channel_simple, "field 'taxi_pay_channel_simple'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiOrderDriverInfoItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cl_driver_info = null;
    target.taxi_im_call = null;
    target.taxi_car_number = null;
    target.taxi_name = null;
    target.taxi_company = null;
    target.taxi_head = null;
    target.rl_drive_time = null;
    target.taxi_drive_time = null;
    target.rl_ride_num = null;
    target.taxi_ride_num = null;
    target.taxi_good_rate = null;
    target.rl_good_rate = null;
    target.iv_orange = null;
    target.cl_driver_info_simple = null;
    target.taxi_im_call_simple = null;
    target.taxi_head_simple = null;
    target.taxi_car_number_simple = null;
    target.taxi_name_simple = null;
    target.taxi_company_simple = null;
    target.taxi_pay_channel = null;
    target.taxi_pay_channel_simple = null;
  }
}
