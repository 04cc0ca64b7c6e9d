/*
 * Looks up the five views of PurchaseWithOrderStatusView by id, casts them to their widget types
 * and stores them in its fields, and can later clear those fields again through unbind.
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

public class PurchaseWithOrderStatusView_ViewBinding implements Unbinder {
  public PurchaseWithOrderStatusView target;

  @UiThread
  public PurchaseWithOrderStatusView_ViewBinding(PurchaseWithOrderStatusView target) {
    // Searches the target's own view hierarchy, which is where init inflates the layout.
    this(target, target);
  }

  @UiThread
  public PurchaseWithOrderStatusView_ViewBinding(PurchaseWithOrderStatusView target, View source) {
    this.target = target;

    // Each lookup is a required one, so a view missing from the layout fails here rather than at
    // first use.
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.tv_receive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'tv_receive'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseWithOrderStatusView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call hits the check above and throws.
    this.target = null;

    target.tv_subtitle = null;
    target.tv_receive = null;
    target.tv_detail = null;
    target.tv_type = null;
    target.iv_icon = null;
  }
}
