/*
 * Binds and releases the dialog's RecyclerView field for ButterKnife. The constructor finds
 * rvAutoBidding under the given root view and remembers the dialog, and unbind nulls both.
 */
package com.belralor.booking.driver.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class DriverAutoBiddingCancelDialog_ViewBinding implements Unbinder {
  public DriverAutoBiddingCancelDialog target;

  @UiThread
  public DriverAutoBiddingCancelDialog_ViewBinding(DriverAutoBiddingCancelDialog target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not a RecyclerView, naming
    // the field in the message.
    target.rvAutoBidding = Utils.findRequiredViewAsType(source, R.id.rvAutoBidding, "field 'rvAutoBidding'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverAutoBiddingCancelDialog target = this.target;
    // target is cleared before the field, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAutoBidding = null;
  }
}
