/*
 * Fills PauPayView's six child-view fields by looking up each id in a source view, and clears them
 * again on unbind. The one-argument constructor uses the target view itself as the lookup source.
 * Unbinding works only once per binding instance.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class PauPayView_ViewBinding implements Unbinder {
  public PauPayView target;

  @UiThread
  public PauPayView_ViewBinding(PauPayView target) {
    this(target, target);
  }

  @UiThread
  public PauPayView_ViewBinding(PauPayView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted description
    // names the field in that error.
    target.cl_coupon = Utils.findRequiredViewAsType(source, R.id.cl_coupon, "field 'cl_coupon'", ConstraintLayout.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    target.cl_carpool = Utils.findRequiredViewAsType(source, R.id.cl_carpool, "field 'cl_carpool'", ConstraintLayout.class);
    target.tvCarpool = Utils.findRequiredViewAsType(source, R.id.tvCarpool, "field 'tvCarpool'", TextView.class);
    target.cl_wallet = Utils.findRequiredViewAsType(source, R.id.cl_wallet, "field 'cl_wallet'", ConstraintLayout.class);
    target.tvWallet = Utils.findRequiredViewAsType(source, R.id.tvWallet, "field 'tvWallet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PauPayView target = this.target;
    // Clearing target before nulling the fields makes a second unbind call fail with
    // IllegalStateException instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cl_coupon = null;
    target.tvCoupon = null;
    target.cl_carpool = null;
    target.tvCarpool = null;
    target.cl_wallet = null;
    target.tvWallet = null;
  }
}
