/*
 * Connects DriverAcceleratorCardFragment's annotated fields to views in an inflated layout for
 * ButterKnife. The constructor looks up each view by id in the source view and assigns it to the
 * matching field on the target. unbind clears those fields again. One instance serves one bind and
 * one unbind.
 */
package com.belralor.booking.me.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;

public class DriverAcceleratorCardFragment_ViewBinding implements Unbinder {
  public DriverAcceleratorCardFragment target;

  @UiThread
  public DriverAcceleratorCardFragment_ViewBinding(DriverAcceleratorCardFragment target,
      View source) {
    this.target = target;

    // Each lookup is a required one, and the quoted field name identifies which field failed if
    // the view cannot be resolved.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.root_view = Utils.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.thetop = Utils.findRequiredView(source, R.id.thetop, "field 'thetop'");
    target.rec = Utils.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshPlus.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer, "field 'emptyContainer'", FrameLayout.class);
    target.thebg = Utils.findRequiredView(source, R.id.thebg, "field 'thebg'");
    target.mTvCouponNum = Utils.findRequiredViewAsType(source, R.id.tv_coupon_num, "field 'mTvCouponNum'", TextView.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverAcceleratorCardFragment target = this.target;
    // A second unbind throws, because target is set to null here on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.root_view = null;
    target.thetop = null;
    target.rec = null;
    target.swipeRefreshLayout = null;
    target.emptyContainer = null;
    target.thebg = null;
    target.mTvCouponNum = null;
    target.bottomNavigationBar = null;
  }
}
