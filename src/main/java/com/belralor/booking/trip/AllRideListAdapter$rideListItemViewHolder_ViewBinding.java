/*
 * Wires all fifteen view fields of rideListItemViewHolder to the views of the trip-record row, and
 * releases them in unbind(). The constructor runs the lookups in order against the inflated item
 * view. The first id that is absent or has an unexpected type throws, which leaves every field
 * after it unassigned. unbind() reverses the work by nulling target and each field, and the nulled
 * target makes a second unbind() throw.
 */
package com.belralor.booking.trip;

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
import com.belralor.booking.widget.sidesDeleteView.SidesDeleteLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import pl.droidsonroids.gif.GifImageView;

public class AllRideListAdapter$rideListItemViewHolder_ViewBinding implements Unbinder {
  public AllRideListAdapter.rideListItemViewHolder target;

  /**
   * Shared by every instance of this binding; PatchProxy reads it on each unbind() call.
   */
  public static  ChangeQuickRedirect changeQuickRedirect;
  @UiThread
  public AllRideListAdapter$rideListItemViewHolder_ViewBinding(AllRideListAdapter.rideListItemViewHolder target,
      View source) {
    this.target = target;

    // The description string passed with each lookup names the Java field, and it appears in the
    // exception when the lookup fails.
    target.cl_container = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'cl_container'", ConstraintLayout.class);
    target.tv_trip_status = Utils.findRequiredViewAsType(source, R.id.tv_trip_status, "field 'tv_trip_status'", TextView.class);
    target.tv_trip_time = Utils.findRequiredViewAsType(source, R.id.tv_trip_time, "field 'tv_trip_time'", TextView.class);
    target.tv_trip_start_point = Utils.findRequiredViewAsType(source, R.id.tv_trip_start_point, "field 'tv_trip_start_point'", TextView.class);
    target.tv_trip_end_point = Utils.findRequiredViewAsType(source, R.id.tv_trip_end_point, "field 'tv_trip_end_point'", TextView.class);
    target.iv_trip_type = Utils.findRequiredViewAsType(source, R.id.iv_trip_type, "field 'iv_trip_type'", GifImageView.class);
    target.iv_trip_start_point = Utils.findRequiredViewAsType(source, R.id.iv_trip_start_point, "field 'iv_trip_start_point'", ImageView.class);
    // The field and the id differ here: the lookup uses R.id.tv_pay_price, while the holder field
    // is tvPayPrice.
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    // btnDelete is requested as a TextView, so the delete control in the layout must be a TextView
    // or one of its subclasses.
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", TextView.class);
    // This is the swipe container whose swipe flag and close() the adapter drives according to
    // ride type.
    target.sidesDeleteLayout = Utils.findRequiredViewAsType(source, R.id.sidesDeleteLayout, "field 'sidesDeleteLayout'", SidesDeleteLayout.class);
    target.layout_item = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'layout_item'", LinearLayout.class);
    target.tvCarpoolRideType = Utils.findRequiredViewAsType(source, R.id.tvCarpoolRideType, "field 'tvCarpoolRideType'", TextView.class);
    target.tv_privacy_protection = Utils.findRequiredViewAsType(source, R.id.tv_privacy_protection, "field 'tv_privacy_protection'", TextView.class);
    target.tv_fee_total = Utils.findRequiredViewAsType(source, R.id.tv_fee_total, "field 'tv_fee_total'", TextView.class);
    target.ivFeeTotal = Utils.findRequiredViewAsType(source, R.id.ivFeeTotal, "field 'ivFeeTotal'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // A supported patch redirect replaces the whole body, including the check for bindings that
    // were already cleared.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33289, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    AllRideListAdapter.rideListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments mirror the constructor's lookups one for one; any field added there has to
    // be nulled here as well.
    target.cl_container = null;
    target.tv_trip_status = null;
    target.tv_trip_time = null;
    target.tv_trip_start_point = null;
    target.tv_trip_end_point = null;
    target.iv_trip_type = null;
    target.iv_trip_start_point = null;
    target.tvPayPrice = null;
    target.btnDelete = null;
    target.sidesDeleteLayout = null;
    target.layout_item = null;
    target.tvCarpoolRideType = null;
    target.tv_privacy_protection = null;
    target.tv_fee_total = null;
    target.ivFeeTotal = null;
  }
}
