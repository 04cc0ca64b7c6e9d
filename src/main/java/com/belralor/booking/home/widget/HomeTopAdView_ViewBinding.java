/*
 * Assigns HomeTopAdView's viewPager, dot container and placeholder from their layout ids, and
 * nulls them in unbind. A layout missing any of the three ids, or holding the wrong type, fails at
 * bind time.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class HomeTopAdView_ViewBinding implements Unbinder {
  public HomeTopAdView target;

  @UiThread
  public HomeTopAdView_ViewBinding(HomeTopAdView target) {
    // The view itself is the root searched for its children.
    this(target, target);
  }

  @UiThread
  public HomeTopAdView_ViewBinding(HomeTopAdView target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_top_content, "field 'viewPager'", ViewPager.class);
    target.llDotContainer = Utils.findRequiredViewAsType(source, R.id.ll_dot_container, "field 'llDotContainer'", LinearLayout.class);
    // The placeholder is only shown or hidden, so a plain View lookup without a cast is enough.
    target.placeholder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTopAdView target = this.target;
    // Unbinding works once; target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the carousel's view fields are null, so its methods must not run after unbind.
    target.viewPager = null;
    target.llDotContainer = null;
    target.placeholder = null;
  }
}
