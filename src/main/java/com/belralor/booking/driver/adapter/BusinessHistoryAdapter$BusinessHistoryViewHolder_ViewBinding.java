/*
 * Wires the tv_business TextView of a BusinessHistoryViewHolder from its item view, and clears it
 * again on unbind.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class BusinessHistoryAdapter$BusinessHistoryViewHolder_ViewBinding implements Unbinder {
  public BusinessHistoryAdapter.BusinessHistoryViewHolder target;

  @UiThread
  public BusinessHistoryAdapter$BusinessHistoryViewHolder_ViewBinding(
      BusinessHistoryAdapter.BusinessHistoryViewHolder target, View source) {
    this.target = target;

    // Fails if the id is missing or is not a TextView, and the error message shows the quoted
    // field name.
    target.tv_business = Utils.findRequiredViewAsType(source, R.id.tv_business, "field 'tv_business'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessHistoryAdapter.BusinessHistoryViewHolder target = this.target;
    // Because the first unbind nulls target, a second call throws here instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_business = null;
  }
}
