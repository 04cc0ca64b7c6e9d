/*
 * Binds PassengerRadarCancelDialog's sibling PTripRecordMoreDialog to its two TextViews by id,
 * failing if either is missing or is not a TextView. unbind clears both fields and throws if the
 * bindings were already cleared. No listener is attached here, because the dialog sets its own
 * click handlers in onViewCreated.
 */
package com.belralor.booking.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class PTripRecordMoreDialog_ViewBinding implements Unbinder {
  public PTripRecordMoreDialog target;

  @UiThread
  public PTripRecordMoreDialog_ViewBinding(PTripRecordMoreDialog target, View source) {
    this.target = target;

    target.tv_order_list = Utils.findRequiredViewAsType(source, R.id.tv_order_list, "field 'tv_order_list'", TextView.class);
    target.tv_invoice_explain = Utils.findRequiredViewAsType(source, R.id.tv_invoice_explain, "field 'tv_invoice_explain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PTripRecordMoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_order_list = null;
    target.tv_invoice_explain = null;
  }
}
