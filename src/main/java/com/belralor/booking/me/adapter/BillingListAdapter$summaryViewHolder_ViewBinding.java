/*
 * Wires a monthly summary holder to its month label and total text by id, and nulls both on
 * unbind. The holder's constructor styles tv_summary right after binding, so that field has to be
 * assigned here before the holder uses it.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class BillingListAdapter$summaryViewHolder_ViewBinding implements Unbinder {
  public BillingListAdapter.summaryViewHolder target;

  @UiThread
  public BillingListAdapter$summaryViewHolder_ViewBinding(
      BillingListAdapter.summaryViewHolder target, View source) {
    this.target = target;

    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tv_summary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingListAdapter.summaryViewHolder target = this.target;
    // Because target is cleared before the fields, a repeated call always meets null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_month = null;
    target.tv_summary = null;
  }
}
