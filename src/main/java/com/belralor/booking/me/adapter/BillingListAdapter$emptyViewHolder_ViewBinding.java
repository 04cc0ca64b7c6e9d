/*
 * Wires an empty-list holder to its description text and its placeholder image, both found by id
 * in the row view, and clears both on unbind. Unbind reads target, nulls it first and then clears
 * the fields, so a second call finds null and throws.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class BillingListAdapter$emptyViewHolder_ViewBinding implements Unbinder {
  public BillingListAdapter.emptyViewHolder target;

  @UiThread
  public BillingListAdapter$emptyViewHolder_ViewBinding(BillingListAdapter.emptyViewHolder target,
      View source) {
    this.target = target;

    target.tv_footer_desc = Utils.findRequiredViewAsType(source, R.id.tv_footer_desc, "field 'tv_footer_desc'", TextView.class);
    // The image is the only view here looked up as an ImageView; a view of another type under this
    // id fails the binding.
    target.iv_empty_view = Utils.findRequiredViewAsType(source, R.id.iv_empty_view, "field 'iv_empty_view'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingListAdapter.emptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_footer_desc = null;
    target.iv_empty_view = null;
  }
}
