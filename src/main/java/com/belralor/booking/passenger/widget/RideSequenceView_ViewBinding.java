package com.belralor.booking.passenger.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

/**
 * Binds view_ride_sequence's list and its two lines into RideSequenceView's fields (ButterKnife.bind
 * in its initView finds this class by name).
 */
public class RideSequenceView_ViewBinding implements Unbinder {
 public RideSequenceView target;

 @UiThread
 public RideSequenceView_ViewBinding(RideSequenceView target) {
  this(target, target);
 }

 @UiThread
 public RideSequenceView_ViewBinding(RideSequenceView target, View source) {
  this.target = target;

  target.rvRideSequence = Utils.findRequiredViewAsType(source, R.id.rvRideSequence, "field 'rvRideSequence'", RecyclerView.class);
  target.lineTop = Utils.findRequiredView(source, R.id.lineTop, "field 'lineTop'");
  target.lineBottom = Utils.findRequiredView(source, R.id.lineBottom, "field 'lineBottom'");
 }

 @Override
 @CallSuper
 public void unbind() {
  RideSequenceView target = this.target;
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  this.target = null;

  target.rvRideSequence = null;
  target.lineTop = null;
  target.lineBottom = null;
 }
}
