/*
 * Binds HomeDriverUsualRoutePlusItemV10's views for ButterKnife: the constructor finds each
 * required view in source, casts it and assigns it to the target's field, and sends tvAddRoute
 * clicks to onViewClicked through a debouncing listener. unbind may run only once; it nulls those
 * fields and removes the click listener.
 */
package com.belralor.booking.home.widget;

import android.view.View;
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
import com.belralor.booking.widget.CustomBubbleView;

public class HomeDriverUsualRoutePlusItemV10_ViewBinding implements Unbinder {
  public HomeDriverUsualRoutePlusItemV10 target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  public View addRouteView;

  @UiThread
  public HomeDriverUsualRoutePlusItemV10_ViewBinding(HomeDriverUsualRoutePlusItemV10 target) {
    // The widget is its own view root, so it serves as both target and source.
    this(target, target);
  }

  @UiThread
  public HomeDriverUsualRoutePlusItemV10_ViewBinding(final HomeDriverUsualRoutePlusItemV10 target,
      View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tvAddRoute, "field 'tvAddRoute' and method 'onViewClicked'");
    target.tvAddRoute = Utils.castView(view, R.id.tvAddRoute, "field 'tvAddRoute'", TextView.class);
    addRouteView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.a(v);
        target.onViewClicked(v);
      }
    });
    target.rl_route = Utils.findRequiredViewAsType(source, R.id.rl_route, "field 'rl_route'", RecyclerView.class);
    target.vShade = Utils.findRequiredView(source, R.id.vShade, "field 'vShade'");
    target.fl_bubble = Utils.findRequiredViewAsType(source, R.id.fl_bubble, "field 'fl_bubble'", FrameLayout.class);
    target.tv_bubble = Utils.findRequiredViewAsType(source, R.id.tv_bubble, "field 'tv_bubble'", TextView.class);
    target.iv_close_bubble = Utils.findRequiredViewAsType(source, R.id.iv_close_bubble, "field 'iv_close_bubble'", ImageView.class);
    target.ivAutoBubble = Utils.findRequiredViewAsType(source, R.id.ivAutoBubble, "field 'ivAutoBubble'", CustomBubbleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDriverUsualRoutePlusItemV10 target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddRoute = null;
    target.rl_route = null;
    target.vShade = null;
    target.fl_bubble = null;
    target.tv_bubble = null;
    target.iv_close_bubble = null;
    target.ivAutoBubble = null;

    addRouteView.setOnClickListener(null);
    addRouteView = null;
  }
}
