/*
 * Fills SecurityCenterBanner's three @BindView fields by looking up each id in source, which is
 * the banner itself when reached through ButterKnife.bind(this). Utils.findRequiredViewAsType
 * throws if an id is missing or has the wrong type, and unbind clears those fields and the held
 * target.
 */
package com.belralor.booking.me.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class SecurityCenterBanner_ViewBinding implements Unbinder {
  public SecurityCenterBanner target;

  @UiThread
  public SecurityCenterBanner_ViewBinding(SecurityCenterBanner target) {
    this(target, target);
  }

  @UiThread
  public SecurityCenterBanner_ViewBinding(SecurityCenterBanner target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_top_content, "field 'viewPager'", ViewPager.class);
    target.llDotContainer = Utils.findRequiredViewAsType(source, R.id.ll_dot_container, "field 'llDotContainer'", LinearLayout.class);
    target.groupPlaceHolder = Utils.findRequiredViewAsType(source, R.id.groupPlaceHolder, "field 'groupPlaceHolder'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityCenterBanner target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llDotContainer = null;
    target.groupPlaceHolder = null;
  }
}
