/*
 * Fills and clears the four view fields of OtherPassengerInfoAdapter.ItemViewHolder.
 * ButterKnife.bind finds this class from the holder's class name with _ViewBinding appended. The
 * constructor looks each view up by id in the item view and casts it; unbind drops those
 * references.
 */
package com.belralor.booking.passenger.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CircleImageView;

public class OtherPassengerInfoAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public OtherPassengerInfoAdapter.ItemViewHolder target;

  @UiThread
  public OtherPassengerInfoAdapter$ItemViewHolder_ViewBinding(
      OtherPassengerInfoAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the view is missing or
    // has another type.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_ride_time_and_num = Utils.findRequiredViewAsType(source, R.id.tv_ride_time_and_num, "field 'tv_ride_time_and_num'", TextView.class);
    target.tv_start_address = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tv_start_address'", TextView.class);
    target.tv_end_address = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tv_end_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPassengerInfoAdapter.ItemViewHolder target = this.target;
    // Clearing target first makes a second unbind call fail here instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_ride_time_and_num = null;
    target.tv_start_address = null;
    target.tv_end_address = null;
  }
}
