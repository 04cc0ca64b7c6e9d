/*
 * Looks up a PublicBigImageView's child views by id under a source view and stores them in its
 * package-private fields. unbind nulls those same seven fields again and may run only once per
 * binding.
 */
package com.belralor.booking.communal.view;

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
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  public PublicBigImageView target;

  @UiThread
  public PublicBigImageView_ViewBinding(PublicBigImageView target) {
    // With one argument, the view itself is the source searched for its children.
    this(target, target);
  }

  @UiThread
  public PublicBigImageView_ViewBinding(PublicBigImageView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    // line is declared as a plain View, so this lookup needs no type check.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ll_ad_tag = Utils.findRequiredViewAsType(source, R.id.ll_ad_tag, "field 'll_ad_tag'", LinearLayout.class);
    target.ll_show_title_ad_tag = Utils.findRequiredViewAsType(source, R.id.ll_show_title_ad_tag, "field 'll_show_title_ad_tag'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicBigImageView target = this.target;
    // A second unbind throws instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.more = null;
    target.top = null;
    target.line = null;
    target.ll_ad_tag = null;
    target.ll_show_title_ad_tag = null;
    target.imageView = null;
  }
}
