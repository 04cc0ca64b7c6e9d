/*
 * Binds the banner's pager, dot container and placeholder fields by looking up their ids in a
 * source view, and clears those fields again on unbind.
 */
package com.belralor.booking.passenger.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class WelfareCenterBanner_ViewBinding implements Unbinder {
  public WelfareCenterBanner target;

  @UiThread
  public WelfareCenterBanner_ViewBinding(WelfareCenterBanner target) {
    // Searches the banner itself for the views.
    this(target, target);
  }

  @UiThread
  public WelfareCenterBanner_ViewBinding(WelfareCenterBanner target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_top_content, "field 'viewPager'", ViewPager.class);
    target.llDotContainer = Utils.findRequiredViewAsType(source, R.id.ll_dot_container, "field 'llDotContainer'", LinearLayout.class);
    target.ll_placeholder = Utils.findRequiredViewAsType(source, R.id.ll_placeholder, "field 'll_placeholder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareCenterBanner target = this.target;
    // A second unbind throws, because the first one nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llDotContainer = null;
    target.ll_placeholder = null;
  }
}
