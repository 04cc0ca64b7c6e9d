/*
 * Looks up four required views in DriverPackActivity's layout and assigns them to its fields, with
 * no click handling. unbind later nulls the same four fields and may run only once.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DriverPackActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  public DriverPackActivity target;

  @UiThread
  public DriverPackActivity_ViewBinding(DriverPackActivity target) {
    // The one-argument form searches the whole window, so the content view must be set before
    // construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverPackActivity_ViewBinding(DriverPackActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view is not the
    // requested class. Construction stops at the first bad entry, and the fields after it stay
    // unset.
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
    target.tvCancelRecommend = Utils.findRequiredViewAsType(source, R.id.tvCancelRecommend, "field 'tvCancelRecommend'", TextView.class);
    target.fl_order_detail = Utils.findRequiredViewAsType(source, R.id.fl_order_detail, "field 'fl_order_detail'", FrameLayout.class);
    target.fl_cover = Utils.findRequiredViewAsType(source, R.id.fl_cover, "field 'fl_cover'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5482, new Class[0], void.class).isSupported) return;

    DriverPackActivity target = this.target;
    // A second unbind throws here because the line below cleared target on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_root = null;
    target.tvCancelRecommend = null;
    target.fl_order_detail = null;
    target.fl_cover = null;
  }
}
