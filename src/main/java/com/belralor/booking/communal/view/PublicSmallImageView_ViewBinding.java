/*
 * Looks up PublicSmallImageView's title, more link, header, ad-tag container and image by id and
 * stores them in its fields. unbind nulls all five fields and may run only once.
 */
package com.belralor.booking.communal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class PublicSmallImageView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which marks the binding as cleared.
   */
  public PublicSmallImageView target;

  @UiThread
  public PublicSmallImageView_ViewBinding(PublicSmallImageView target) {
    // The view searches its own children.
    this(target, target);
  }

  @UiThread
  public PublicSmallImageView_ViewBinding(PublicSmallImageView target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    // top is declared as a plain View, so this lookup needs no type check.
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
    target.ll_ad_tag = Utils.findRequiredViewAsType(source, R.id.ll_ad_tag, "field 'll_ad_tag'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicSmallImageView target = this.target;
    // A second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.more = null;
    target.top = null;
    target.ll_ad_tag = null;
    target.imageView = null;
  }
}
