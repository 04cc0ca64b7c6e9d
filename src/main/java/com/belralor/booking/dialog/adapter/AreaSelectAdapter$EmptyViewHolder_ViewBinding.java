/*
 * Binds the two empty-state views of an AreaSelectAdapter.EmptyViewHolder to views found under a
 * source view, and nulls them again on unbind. The constructor fills the holder's fields at once,
 * and unbind may run only once per binding.
 */
package com.belralor.booking.dialog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class AreaSelectAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  public AreaSelectAdapter.EmptyViewHolder target;

  @UiThread
  public AreaSelectAdapter$EmptyViewHolder_ViewBinding(AreaSelectAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaSelectAdapter.EmptyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_empty = null;
    target.tv_empty = null;
  }
}
