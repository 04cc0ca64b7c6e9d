/*
 * Looks up the container view by id under the given root view (the window's decor view by
 * default), stores it in the activity's field, and clears that field on unbind; the lookup fails
 * if the view is missing.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class PaymentPsdActivity_ViewBinding implements Unbinder {
  public PaymentPsdActivity target;

  @UiThread
  public PaymentPsdActivity_ViewBinding(PaymentPsdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentPsdActivity_ViewBinding(PaymentPsdActivity target, View source) {
    this.target = target;

    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentPsdActivity target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_container = null;
  }
}
