/*
 * Wires eleven views of an IndexCardTopAdView from ids under a source view and releases them in
 * unbind: icon, titles, description texts, close, cancel and confirm controls, a divider, a root
 * and a background image. The constructor binds immediately, while unbind drops the target
 * reference and sets each field to null, and calling it twice throws.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class IndexCardTopAdView_ViewBinding implements Unbinder {
  public IndexCardTopAdView target;

  @UiThread
  public IndexCardTopAdView_ViewBinding(IndexCardTopAdView target) {
    // The one-argument form treats the view as its own search root.
    this(target, target);
  }

  @UiThread
  public IndexCardTopAdView_ViewBinding(IndexCardTopAdView target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivCardAdIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvCardAdTitle, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvCardAdDes, "field 'tvDes'", TextView.class);
    target.tvDesExpand = Utils.findRequiredViewAsType(source, R.id.tvCardAdDesExpand, "field 'tvDesExpand'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivCardAdClose, "field 'ivClose'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.cardAdDivider = Utils.findRequiredView(source, R.id.cardAdDivider, "field 'cardAdDivider'");
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    // root and cardAdDivider are fetched as plain View, so no type check applies to them.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    // The background must be a CustomRoundImageView in the layout, not just any ImageView, or the
    // typed lookup fails.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", CustomRoundImageView.class);
    target.tvSingleTitle = Utils.findRequiredViewAsType(source, R.id.tvSingleTitle, "field 'tvSingleTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexCardTopAdView target = this.target;
    // A second call throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.tvDesExpand = null;
    target.ivClose = null;
    target.tvCancel = null;
    target.cardAdDivider = null;
    target.tvConfirm = null;
    target.root = null;
    target.imgBg = null;
    target.tvSingleTitle = null;
  }
}
