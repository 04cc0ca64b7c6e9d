/*
 * Binds the eight child views of PublicBigImageView from the inflated layout. Each lookup throws
 * an exception naming the field if the id is missing, and the typed lookups also check the view
 * class. unbind nulls all eight fields and clears target, so a second call throws
 * IllegalStateException.
 */
package com.belralor.booking.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class PublicBigImageView_ViewBinding implements Unbinder {
  public PublicBigImageView target;

  /**
   * Passes the target as its own source view, matching ButterKnife.bind(this) inside the view.
   */
  @UiThread
  public PublicBigImageView_ViewBinding(PublicBigImageView target) {
    this(target, target);
  }

  @UiThread
  public PublicBigImageView_ViewBinding(PublicBigImageView target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    // Looked up without a type check, since the field is a plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ll_ad_tag = Utils.findRequiredViewAsType(source, R.id.ll_ad_tag, "field 'll_ad_tag'", LinearLayout.class);
    target.ll_show_title_ad_tag = Utils.findRequiredViewAsType(source, R.id.ll_show_title_ad_tag, "field 'll_show_title_ad_tag'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.mIvCloseAd = Utils.findRequiredViewAsType(source, R.id.iv_close_ad, "field 'mIvCloseAd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicBigImageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so later setData calls on this view would find no views.
    target.title = null;
    target.more = null;
    target.top = null;
    target.line = null;
    target.ll_ad_tag = null;
    target.ll_show_title_ad_tag = null;
    target.imageView = null;
    target.mIvCloseAd = null;
  }
}
