/*
 * Wires the views of a TaxiOrderOtherItem layout into its fields and later clears them, following
 * ButterKnife's Unbinder contract. The one-argument constructor searches the item itself as the
 * view tree, while the two-argument one looks up each id under source and throws as soon as a view
 * is absent or of the wrong type. unbind nulls the target reference before anything else, so it
 * works once and a second call throws.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class TaxiOrderOtherItem_ViewBinding implements Unbinder {
  public TaxiOrderOtherItem target;

  @UiThread
  public TaxiOrderOtherItem_ViewBinding(TaxiOrderOtherItem target) {
    this(target, target);
  }

  @UiThread
  public TaxiOrderOtherItem_ViewBinding(TaxiOrderOtherItem target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.tv_by_meter = Utils.findRequiredViewAsType(source, R.id.tv_by_meter, "field 'tv_by_meter'", TextView.class);
    target.iv_meter = Utils.findRequiredViewAsType(source, R.id.iv_meter, "field 'iv_meter'", ImageView.class);
    target.tv_add_dest = Utils.findRequiredViewAsType(source, R.id.tv_add_dest, "field 'tv_add_dest'", TextView.class);
    target.iv_dest = Utils.findRequiredViewAsType(source, R.id.iv_dest, "field 'iv_dest'", ImageView.class);
    target.tv_next_button = Utils.findRequiredViewAsType(source, R.id.tv_next_button, "field 'tv_next_button'", TextView.class);
    // view_divider is fetched without a type, so any View with that id is accepted and no cast is
    // checked.
    target.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiOrderOtherItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_sub_title = null;
    target.tv_by_meter = null;
    target.iv_meter = null;
    target.tv_add_dest = null;
    target.iv_dest = null;
    target.tv_next_button = null;
    target.view_divider = null;
  }
}
