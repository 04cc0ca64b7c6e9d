/*
 * Assigns TaxiOrderShareItem's five annotated view fields from its layout and nulls them again on
 * unbind.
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

public class TaxiOrderShareItem_ViewBinding implements Unbinder {
  private TaxiOrderShareItem target;

  @UiThread
  public TaxiOrderShareItem_ViewBinding(TaxiOrderShareItem target) {
    // The one-argument form searches the item's own child views.
    this(target, target);
  }

  @UiThread
  public TaxiOrderShareItem_ViewBinding(TaxiOrderShareItem target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a child of another type throws with the field
    // name, such as 'tvTitle' for R.id.tv_title.
    target.iv_share_wechat = Utils.findRequiredViewAsType(source, R.id.iv_share_wechat, "field 'iv_share_wechat'", ImageView.class);
    target.iv_share_message = Utils.findRequiredViewAsType(source, R.id.iv_share_message, "field 'iv_share_message'", ImageView.class);
    target.iv_share_nail = Utils.findRequiredViewAsType(source, R.id.iv_share_nail, "field 'iv_share_nail'", ImageView.class);
    target.iv_share_more = Utils.findRequiredViewAsType(source, R.id.iv_share_more, "field 'iv_share_more'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiOrderShareItem target = this.target;
    // A binding can be cleared only once, because target is nulled first and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_share_wechat = null;
    target.iv_share_message = null;
    target.iv_share_nail = null;
    target.iv_share_more = null;
    target.tvTitle = null;
  }
}
