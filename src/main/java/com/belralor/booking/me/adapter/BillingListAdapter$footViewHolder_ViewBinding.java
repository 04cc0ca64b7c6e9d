/*
 * Wires a footer holder's single text view, found under the footer description id, to its textView
 * field and clears it on unbind; a second unbind throws.
 */
package com.belralor.booking.me.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class BillingListAdapter$footViewHolder_ViewBinding implements Unbinder {
  public BillingListAdapter.footViewHolder target;

  @UiThread
  public BillingListAdapter$footViewHolder_ViewBinding(BillingListAdapter.footViewHolder target,
      View source) {
    this.target = target;

    // The holder field name differs from the layout id, so any failure message quotes the field's
    // name, not the id's.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_footer_desc, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingListAdapter.footViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
