/*
 * Binds the single ll_container field of PublicATFImageView from the inflated layout; the lookup
 * throws if the id is missing or is not a FrameLayout. unbind nulls the field and clears target,
 * so a second call throws IllegalStateException.
 */
package com.belralor.booking.common.widget;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class PublicATFImageView_ViewBinding implements Unbinder {
  public PublicATFImageView target;

  /**
   * Uses the target itself as the source view, which is how ButterKnife.bind(this) on the custom
   * view reaches it.
   */
  @UiThread
  public PublicATFImageView_ViewBinding(PublicATFImageView target) {
    this(target, target);
  }

  @UiThread
  public PublicATFImageView_ViewBinding(PublicATFImageView target, View source) {
    this.target = target;

    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicATFImageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_container = null;
  }
}
