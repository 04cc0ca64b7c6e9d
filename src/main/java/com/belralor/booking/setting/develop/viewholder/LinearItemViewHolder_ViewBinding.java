/*
 * ButterKnife binder for LinearItemViewHolder. The constructor looks up the title and detail views
 * by id and assigns them to the holder, and unbind nulls both fields along with its target.
 */
package com.belralor.booking.setting.develop.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class LinearItemViewHolder_ViewBinding implements Unbinder {
  public LinearItemViewHolder target;

  @UiThread
  public LinearItemViewHolder_ViewBinding(LinearItemViewHolder target, View source) {
    this.target = target;

    // Throws if either id is missing under source or is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_grid_item_title, "field 'title'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.tv_grid_item_detail, "field 'detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinearItemViewHolder target = this.target;
    // Only the first unbind succeeds, and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.detail = null;
  }
}
