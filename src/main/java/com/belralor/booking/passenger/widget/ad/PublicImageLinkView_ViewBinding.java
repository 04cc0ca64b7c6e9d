/*
 * Assigns the four required child views of PublicImageLinkView to its fields by resource id, and
 * nulls them again on unbind. No listeners are set here, since the view installs its own click
 * handling in init.
 */
package com.belralor.booking.passenger.widget.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class PublicImageLinkView_ViewBinding implements Unbinder {
  public PublicImageLinkView target;

  /**
   * Uses the view itself as the root for the id lookups.
   */
  @UiThread
  public PublicImageLinkView_ViewBinding(PublicImageLinkView target) {
    this(target, target);
  }

  @UiThread
  public PublicImageLinkView_ViewBinding(PublicImageLinkView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.ll_ad_tag = Utils.findRequiredViewAsType(source, R.id.ll_ad_tag, "field 'll_ad_tag'", LinearLayout.class);
  }

  /**
   * Single-use: clearing target first makes a second call throw instead of touching fields that
   * are already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublicImageLinkView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tv_title = null;
    target.tv_sub_title = null;
    target.ll_ad_tag = null;
  }
}
