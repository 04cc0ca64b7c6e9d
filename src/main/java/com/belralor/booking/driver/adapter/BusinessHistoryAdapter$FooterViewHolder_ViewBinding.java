/*
 * Looks up the unfold ImageView and the clear TextView of a FooterViewHolder in its item view,
 * stores them in the holder's fields, and releases them on unbind.
 */
package com.belralor.booking.driver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

public class BusinessHistoryAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  public BusinessHistoryAdapter.FooterViewHolder target;

  @UiThread
  public BusinessHistoryAdapter$FooterViewHolder_ViewBinding(BusinessHistoryAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view has the wrong class.
    target.btn_unfold = Utils.findRequiredViewAsType(source, R.id.btn_unfold, "field 'btn_unfold'", ImageView.class);
    target.btn_clear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btn_clear'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessHistoryAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind hit the check above and
    // throw.
    this.target = null;

    target.btn_unfold = null;
    target.btn_clear = null;
  }
}
