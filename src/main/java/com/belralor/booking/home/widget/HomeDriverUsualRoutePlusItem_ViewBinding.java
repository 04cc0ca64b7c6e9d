/*
 * Binds a HomeDriverUsualRoutePlusItem for ButterKnife, finding each required view in source,
 * casting it and storing it on the target. Two views, tvAddRoute and tvTips, share one target
 * method, onViewClicked, so that method has to tell them apart by view id. unbind clears the
 * fields and removes both click listeners, and throws if called twice.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class HomeDriverUsualRoutePlusItem_ViewBinding implements Unbinder {
  public HomeDriverUsualRoutePlusItem target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  public View addRouteView;

  public View tipsView;

  @UiThread
  public HomeDriverUsualRoutePlusItem_ViewBinding(HomeDriverUsualRoutePlusItem target) {
    // The single-argument form uses the target itself as the view root to search.
    this(target, target);
  }

  @UiThread
  public HomeDriverUsualRoutePlusItem_ViewBinding(final HomeDriverUsualRoutePlusItem target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvAddRoute, "field 'tvAddRoute' and method 'onViewClicked'");
    target.tvAddRoute = Utils.castView(view, R.id.tvAddRoute, "field 'tvAddRoute'", TextView.class);
    addRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.a(v);
        target.onViewClicked(v);
      }
    });
    // tvTips is cast to ImageView; a layout view of another type makes castView throw.
    view = Utils.findRequiredView(source, R.id.tvTips, "field 'tvTips' and method 'onViewClicked'");
    target.tvTips = Utils.castView(view, R.id.tvTips, "field 'tvTips'", ImageView.class);
    tipsView = view;
    // Same debounced path as the add-route view, so both reach onViewClicked with their own view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.a(v);
        target.onViewClicked(v);
      }
    });
    target.rl_route = Utils.findRequiredViewAsType(source, R.id.rl_route, "field 'rl_route'", RecyclerView.class);
    // cl_user_root is bound as a plain ViewGroup, so any container type in the layout fits.
    target.cl_user_root = Utils.findRequiredViewAsType(source, R.id.cl_user_root, "field 'cl_user_root'", ViewGroup.class);
    target.vShade = Utils.findRequiredView(source, R.id.vShade, "field 'vShade'");
    target.fl_bubble = Utils.findRequiredViewAsType(source, R.id.fl_bubble, "field 'fl_bubble'", FrameLayout.class);
    target.tv_bubble = Utils.findRequiredViewAsType(source, R.id.tv_bubble, "field 'tv_bubble'", TextView.class);
    target.iv_close_bubble = Utils.findRequiredViewAsType(source, R.id.iv_close_bubble, "field 'iv_close_bubble'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDriverUsualRoutePlusItem target = this.target;
    // A second unbind throws since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddRoute = null;
    target.tvTips = null;
    target.rl_route = null;
    target.cl_user_root = null;
    target.vShade = null;
    target.fl_bubble = null;
    target.tv_bubble = null;
    target.iv_close_bubble = null;

    addRouteView.setOnClickListener(null);
    addRouteView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
  }
}
