/*
 * ButterKnife binding that assigns CommonBannerView's three child views from the inflated layout
 * and clears them on unbind.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class CommonBannerView_ViewBinding implements Unbinder {
  private CommonBannerView target;

  @UiThread
  public CommonBannerView_ViewBinding(CommonBannerView target) {
    this(target, target);
  }

  @UiThread
  public CommonBannerView_ViewBinding(CommonBannerView target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, so the layout must contain all
    // three views.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.llDots = Utils.findRequiredViewAsType(source, R.id.llDots, "field 'llDots'", LinearLayout.class);
    target.viewPlaceHolder = Utils.findRequiredView(source, R.id.viewPlaceHolder, "field 'viewPlaceHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonBannerView target = this.target;
    // A second unbind fails because the first one sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llDots = null;
    target.viewPlaceHolder = null;
  }
}
