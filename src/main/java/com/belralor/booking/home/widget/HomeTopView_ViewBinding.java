/*
 * Fills four view fields of a HomeTopView by finding required children under a source view when
 * constructed, and clears them in unbind. Each lookup fails with an exception naming the field if
 * its id is absent, so the layout must be inflated before binding.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class HomeTopView_ViewBinding implements Unbinder {
  public HomeTopView target;

  @UiThread
  public HomeTopView_ViewBinding(HomeTopView target) {
    // Binding against the target itself searches its own children.
    this(target, target);
  }

  @UiThread
  public HomeTopView_ViewBinding(HomeTopView target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_top_content, "field 'viewPager'", ViewPager.class);
    target.llDotContainer = Utils.findRequiredViewAsType(source, R.id.ll_dot_container, "field 'llDotContainer'", LinearLayout.class);
    target.placeholder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
    target.mIvCloseAd = Utils.findRequiredViewAsType(source, R.id.iv_close_ad, "field 'mIvCloseAd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind call throw.
    this.target = null;

    target.viewPager = null;
    target.llDotContainer = null;
    target.placeholder = null;
    target.mIvCloseAd = null;
  }
}
