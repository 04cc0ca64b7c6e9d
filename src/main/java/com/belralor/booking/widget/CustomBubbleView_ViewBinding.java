/*
 * Fills the bubble view's @BindView fields by looking up each id in a source view, and clears them
 * again on unbind. The one-argument constructor searches the bubble view itself. unbind can
 * succeed once: it nulls target, and a later call throws.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class CustomBubbleView_ViewBinding implements Unbinder {
  public CustomBubbleView target;

  @UiThread
  public CustomBubbleView_ViewBinding(CustomBubbleView target) {
    // Uses the bubble view itself as the view to search for its children.
    this(target, target);
  }

  @UiThread
  public CustomBubbleView_ViewBinding(CustomBubbleView target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from source or has
    // another type.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.iv_arrow_top = Utils.findRequiredViewAsType(source, R.id.iv_arrow_top, "field 'iv_arrow_top'", ImageView.class);
    target.iv_arrow_bottom = Utils.findRequiredViewAsType(source, R.id.iv_arrow_bottom, "field 'iv_arrow_bottom'", ImageView.class);
    target.iv_arrow_bottom_left = Utils.findRequiredViewAsType(source, R.id.iv_arrow_bottom_left, "field 'iv_arrow_bottom_left'", ImageView.class);
    target.iv_arrow_left = Utils.findRequiredViewAsType(source, R.id.iv_arrow_left, "field 'iv_arrow_left'", ImageView.class);
    target.iv_arrow_right = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'iv_arrow_right'", ImageView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomBubbleView target = this.target;
    // target is cleared before the fields, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.iv_close = null;
    target.iv_arrow_top = null;
    target.iv_arrow_bottom = null;
    target.iv_arrow_bottom_left = null;
    target.iv_arrow_left = null;
    target.iv_arrow_right = null;
    target.iv_bg = null;
  }
}
