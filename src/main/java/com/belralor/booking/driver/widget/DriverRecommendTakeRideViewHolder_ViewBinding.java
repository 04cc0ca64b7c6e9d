/*
 * Binds the four views of DriverRecommendTakeRideViewHolder from the item view onto its fields,
 * requiring each id to be present; unbind clears them once.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public final class DriverRecommendTakeRideViewHolder_ViewBinding implements Unbinder {
  public DriverRecommendTakeRideViewHolder target;

  @UiThread
  public DriverRecommendTakeRideViewHolder_ViewBinding(DriverRecommendTakeRideViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the item layout
    // must match these four classes.
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tvUserInfo, "field 'tvUserInfo'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.view_line = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'view_line'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DriverRecommendTakeRideViewHolder target = this.target;
    // Only the first unbind succeeds; target is set to null right after, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserInfo = null;
    target.tvStartTime = null;
    target.tvStart = null;
    target.view_line = null;
  }
}
