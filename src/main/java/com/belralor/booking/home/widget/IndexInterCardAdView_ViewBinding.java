/*
 * Binds the same eleven-view card layout as the top card binding into an IndexInterCardAdView:
 * icon, titles, descriptions, close, cancel and confirm controls, divider, root and background.
 * The lookups run once in the constructor against the source view, and unbind nulls those fields
 * and can run only once.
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

public class IndexInterCardAdView_ViewBinding implements Unbinder {
  public IndexInterCardAdView target;

  @UiThread
  public IndexInterCardAdView_ViewBinding(IndexInterCardAdView target) {
    // Uses the target as both owner and search root.
    this(target, target);
  }

  @UiThread
  public IndexInterCardAdView_ViewBinding(IndexInterCardAdView target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivCardAdIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvCardAdTitle, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvCardAdDes, "field 'tvDes'", TextView.class);
    target.tvDesExpand = Utils.findRequiredViewAsType(source, R.id.tvCardAdDesExpand, "field 'tvDesExpand'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivCardAdClose, "field 'ivClose'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    // Fetched untyped, so any View type at this id is accepted.
    target.cardAdDivider = Utils.findRequiredView(source, R.id.cardAdDivider, "field 'cardAdDivider'");
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    // Here the background only needs to be an ImageView, unlike the rounded type bound for the top
    // card.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    target.tvSingleTitle = Utils.findRequiredViewAsType(source, R.id.tvSingleTitle, "field 'tvSingleTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexInterCardAdView target = this.target;
    // Unbinding twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference lets the view be collected even if this binding object is kept.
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
