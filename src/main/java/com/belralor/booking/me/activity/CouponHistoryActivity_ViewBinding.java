/*
 * Connects `CouponHistoryActivity`'s background view, tab layout, pager, container and title bar
 * fields to their views by resource id, and clears them on unbind. `ButterKnife.bind(activity)`
 * locates this class by name, and the one-argument form searches the window's decor view.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.NoScrollViewPager;
import com.belralor.booking.widget.tablayout.DidaTabLayout;

public class CouponHistoryActivity_ViewBinding implements Unbinder {
  public CouponHistoryActivity target;

  @UiThread
  public CouponHistoryActivity_ViewBinding(CouponHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponHistoryActivity_ViewBinding(CouponHistoryActivity target, View source) {
    this.target = target;

    // `viewBg` is declared as a plain View, so `findRequiredView` is used without a type check;
    // the other lookups also verify the view class and throw on a mismatch or a missing id.
    target.viewBg = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
    target.tabsLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabsLayout'", DidaTabLayout.class);
    target.viewpagers = Utils.findRequiredViewAsType(source, R.id.viewpagers, "field 'viewpagers'", NoScrollViewPager.class);
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'clContainer'", ViewGroup.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponHistoryActivity target = this.target;
    // `unbind` works once: the target is nulled first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBg = null;
    target.tabsLayout = null;
    target.viewpagers = null;
    target.clContainer = null;
    target.commonTopTitle = null;
  }
}
