/*
 * Wires a bill row holder to its four text views. The constructor looks each id up in the row view
 * and stores the view in the matching holder field, and unbind sets those fields back to null. The
 * target field doubles as the "still bound" flag, so unbind may run only once per binding.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class BillingListAdapter$billViewHolder_ViewBinding implements Unbinder {
  public BillingListAdapter.billViewHolder target;

  @UiThread
  public BillingListAdapter$billViewHolder_ViewBinding(BillingListAdapter.billViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view there is not a TextView,
    // and the quoted field name appears in the message.
    target.tv_billing_type = Utils.findRequiredViewAsType(source, R.id.tv_billing_type, "field 'tv_billing_type'", TextView.class);
    target.tv_billing_time = Utils.findRequiredViewAsType(source, R.id.tv_billing_time, "field 'tv_billing_time'", TextView.class);
    target.tv_billing_tag = Utils.findRequiredViewAsType(source, R.id.tv_billing_tag, "field 'tv_billing_tag'", TextView.class);
    target.tv_billing_amount = Utils.findRequiredViewAsType(source, R.id.tv_billing_amount, "field 'tv_billing_amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingListAdapter.billViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_billing_type = null;
    target.tv_billing_time = null;
    target.tv_billing_tag = null;
    target.tv_billing_amount = null;
  }
}
