/*
 * Looks up four child views by resource id inside a source view and stores them in fields of a
 * HomeTopViewNew, then nulls those fields again on unbind. Binding happens in the constructor, so
 * the layout must already hold every id, and unbind may run only once.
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

public class HomeTopViewNew_ViewBinding implements Unbinder {
  public HomeTopViewNew target;

  @UiThread
  public HomeTopViewNew_ViewBinding(HomeTopViewNew target) {
    // The view itself is the search root, so its own hierarchy must contain each id.
    this(target, target);
  }

  @UiThread
  public HomeTopViewNew_ViewBinding(HomeTopViewNew target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_top_content, "field 'viewPager'", ViewPager.class);
    target.llDotContainer = Utils.findRequiredViewAsType(source, R.id.ll_dot_container, "field 'llDotContainer'", LinearLayout.class);
    target.placeholder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
    target.mIvCloseAd = Utils.findRequiredViewAsType(source, R.id.iv_close_ad, "field 'mIvCloseAd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTopViewNew target = this.target;
    // A second unbind fails here instead of silently nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llDotContainer = null;
    target.placeholder = null;
    target.mIvCloseAd = null;
  }
}
