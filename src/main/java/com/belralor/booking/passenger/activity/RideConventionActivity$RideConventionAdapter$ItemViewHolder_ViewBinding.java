/*
 * Binds the rule TextView of one list row into its holder's tv_rule field, and clears that field
 * again on unbind.
 */
package com.belralor.booking.passenger.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class RideConventionActivity$RideConventionAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public RideConventionActivity.RideConventionAdapter.ItemViewHolder target;

  @UiThread
  public RideConventionActivity$RideConventionAdapter$ItemViewHolder_ViewBinding(RideConventionActivity.RideConventionAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // This throws if the row layout has no TextView with id tv_rule. The description string names
    // the field in that error.
    target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RideConventionActivity.RideConventionAdapter.ItemViewHolder target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_rule = null;
  }
}
