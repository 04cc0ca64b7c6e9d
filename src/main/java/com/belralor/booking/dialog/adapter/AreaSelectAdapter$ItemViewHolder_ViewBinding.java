/*
 * Fills the tv_business field of an AreaSelectAdapter.ItemViewHolder from a source view and nulls
 * it on unbind, so the holder no longer keeps the view.
 */
package com.belralor.booking.dialog.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class AreaSelectAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public AreaSelectAdapter.ItemViewHolder target;

  @UiThread
  public AreaSelectAdapter$ItemViewHolder_ViewBinding(AreaSelectAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tv_business = Utils.findRequiredViewAsType(source, R.id.tv_business, "field 'tv_business'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaSelectAdapter.ItemViewHolder target = this.target;
    // Target is cleared before the field, so a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_business = null;
  }
}
