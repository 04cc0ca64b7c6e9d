/*
 * Binds the activity's view fields by id from the decor view or a given root, and each lookup
 * fails unless the view exists with the stated type. The back icon gets a debouncing click
 * listener that tracks the click and forwards it to the activity's onClick. unbind nulls every
 * bound field, detaches that listener, and throws if called a second time.
 */
package com.belralor.booking.driver.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;
import com.belralor.booking.widget.NoScrollViewPager;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;
import com.belralor.booking.widget.tablayout.DidaTabLayout;
import com.google.android.material.appbar.AppBarLayout;

public class InnerCitySelectActivity_ViewBinding implements Unbinder {
  public InnerCitySelectActivity target;

  public View backView;

  @UiThread
  public InnerCitySelectActivity_ViewBinding(InnerCitySelectActivity target) {
    // The window's decor view is the root for all lookups when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InnerCitySelectActivity_ViewBinding(final InnerCitySelectActivity target, View source) {
    this.target = target;

    View view;
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
    target.ll_title_bar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'll_title_bar'", ViewGroup.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    // The back view is kept in backView so unbind can detach its click listener later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    // The debouncing listener drops rapid repeat taps before the tracking call and the forward to
    // target.onClick run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    target.tv_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
    target.abl_title = Utils.findRequiredViewAsType(source, R.id.abl_title, "field 'abl_title'", AppBarLayout.class);
    target.cl_header = Utils.findRequiredViewAsType(source, R.id.cl_header, "field 'cl_header'", ViewGroup.class);
    target.bg_gradient = Utils.findRequiredViewAsType(source, R.id.bg_gradient, "field 'bg_gradient'", PublicPageAndCardGradientColorBackground.class);
    target.tv_from_poi = Utils.findRequiredViewAsType(source, R.id.tv_from_poi, "field 'tv_from_poi'", TextView.class);
    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
    target.tl_business = Utils.findRequiredViewAsType(source, R.id.tl_business, "field 'tl_business'", DidaTabLayout.class);
    target.vp_business_list = Utils.findRequiredViewAsType(source, R.id.vp_business_list, "field 'vp_business_list'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerCitySelectActivity target = this.target;
    // Clearing target first makes a second unbind call fail with IllegalStateException instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.ll_title_bar = null;
    target.coordinator = null;
    target.iv_back = null;
    target.tv_bar_title = null;
    target.abl_title = null;
    target.cl_header = null;
    target.bg_gradient = null;
    target.tv_from_poi = null;
    target.rv_history = null;
    target.tl_business = null;
    target.vp_business_list = null;

    // Removing the listener drops its reference to the activity that the anonymous class captured.
    backView.setOnClickListener(null);
    backView = null;
  }
}
