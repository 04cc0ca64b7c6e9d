/*
 * Binds and releases DriverBannerItem's banner view and root layout for ButterKnife. Both are
 * found by id under a source view and nulled on unbind.
 */
package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;
import com.belralor.booking.home.widget.HomeTopViewNew;

public class DriverBannerItem_ViewBinding implements Unbinder {
  public DriverBannerItem target;

  @UiThread
  public DriverBannerItem_ViewBinding(DriverBannerItem target) {
    // The item inflates its layout into itself, so the item serves as both the target and the
    // search root.
    this(target, target);
  }

  @UiThread
  public DriverBannerItem_ViewBinding(DriverBannerItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or if the view found has a different type.
    target.newHomeBannerView = Utils.findRequiredViewAsType(source, R.id.driver_viewPager_ad, "field 'newHomeBannerView'", HomeTopViewNew.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverBannerItem target = this.target;
    // target is cleared first, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newHomeBannerView = null;
    target.ll_root = null;
  }
}
