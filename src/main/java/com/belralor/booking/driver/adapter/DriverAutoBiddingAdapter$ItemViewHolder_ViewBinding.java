/*
 * Finds the five TextViews of a DriverAutoBiddingAdapter.ItemViewHolder in its item view: start
 * time, start point, end point, end place and the cancel button. It assigns them to the holder's
 * fields, and unbind sets them back to null.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DriverAutoBiddingAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public DriverAutoBiddingAdapter.ItemViewHolder target;

  @UiThread
  public DriverAutoBiddingAdapter$ItemViewHolder_ViewBinding(DriverAutoBiddingAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView stops the binding with an error that names the
    // field.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvStartPoint = Utils.findRequiredViewAsType(source, R.id.tvStartPoint, "field 'tvStartPoint'", TextView.class);
    target.tvEndPoint = Utils.findRequiredViewAsType(source, R.id.tvEndPoint, "field 'tvEndPoint'", TextView.class);
    target.tvEndPlace = Utils.findRequiredViewAsType(source, R.id.tvEndPlace, "field 'tvEndPlace'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.btCancel, "field 'btCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverAutoBiddingAdapter.ItemViewHolder target = this.target;
    // Throws on a second unbind, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvStartPoint = null;
    target.tvEndPoint = null;
    target.tvEndPlace = null;
    target.btCancel = null;
  }
}
