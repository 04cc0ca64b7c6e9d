/*
 * Fills the three view fields of TaxiOrderDetailImCallNewView by id and clears them again, so its
 * constructor can attach click listeners. The single-argument constructor searches the target
 * itself.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiOrderDetailImCallNewView_ViewBinding implements Unbinder {
  public TaxiOrderDetailImCallNewView target;

  @UiThread
  public TaxiOrderDetailImCallNewView_ViewBinding(TaxiOrderDetailImCallNewView target) {
    this(target, target);
  }

  @UiThread
  public TaxiOrderDetailImCallNewView_ViewBinding(TaxiOrderDetailImCallNewView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or of the wrong type, and the message names the
    // field.
    target.taxi_im = Utils.findRequiredViewAsType(source, R.id.taxi_im, "field 'taxi_im'", ImageView.class);
    target.taxi_im_count = Utils.findRequiredViewAsType(source, R.id.taxi_im_count, "field 'taxi_im_count'", TextView.class);
    target.taxi_call = Utils.findRequiredViewAsType(source, R.id.taxi_call, "field 'taxi_call'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiOrderDetailImCallNewView target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view's references to its children.
    target.taxi_im = null;
    target.taxi_im_count = null;
    target.taxi_call = null;
  }
}
