/*
 * Fills two of DriverPackActivity's view fields from a source hierarchy and clears them again in
 * unbind. Both fields are also set by DriverPackActivity_ViewBinding.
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

/**
 * Binds only tvCancelRecommend and fl_cover of DriverPackActivity. A missing id or a view of
 * another type throws at construction.
 */
public final class DriverPackRideActivity_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  public DriverPackActivity target;

  @UiThread
  public DriverPackRideActivity_ViewBinding(DriverPackActivity target) {
    // Uses the decor view as the search root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverPackRideActivity_ViewBinding(DriverPackActivity target, View source) {
    this.target = target;

    target.tvCancelRecommend = Utils.findRequiredViewAsType(source, R.id.tvCancelRecommend, "field 'tvCancelRecommend'", TextView.class);
    target.fl_cover = Utils.findRequiredViewAsType(source, R.id.fl_cover, "field 'fl_cover'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // When an installed patch reports it handled unbind, target stays set and neither field is
    // cleared.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5538, new Class[0], void.class).isSupported) return;

    DriverPackActivity target = this.target;
    // target is nulled just below, so any call after the first throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two fields bound above are reset; fl_root and fl_order_detail on the same activity
    // keep whatever they hold.
    target.tvCancelRecommend = null;
    target.fl_cover = null;
  }
}
