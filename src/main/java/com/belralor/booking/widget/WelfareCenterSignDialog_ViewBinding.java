/*
 * Binds WelfareCenterSignDialog's six views from its layout and routes taps on the action button
 * through a debouncing listener to onViewClicked. unbind nulls the fields, removes the listener
 * and throws if called twice.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class WelfareCenterSignDialog_ViewBinding implements Unbinder {
  public WelfareCenterSignDialog target;
  public View viewTvClick;

  /**
   * Each lookup throws IllegalStateException if the id is missing or the view's type differs, so
   * the layout must contain all six ids.
   */
  @UiThread
  public WelfareCenterSignDialog_ViewBinding(final WelfareCenterSignDialog target, View source) {
    this.target = target;

    target.tvBounsMoney = Utils.findRequiredViewAsType(source, R.id.tv_bouns_money, "field 'tvBounsMoney'", TextView.class);
    target.rlBonus = Utils.findRequiredViewAsType(source, R.id.rl_bonus, "field 'rlBonus'", RelativeLayout.class);
    target.tvBeikeMoney = Utils.findRequiredViewAsType(source, R.id.tv_beike_money, "field 'tvBeikeMoney'", TextView.class);
    target.rlBeike = Utils.findRequiredViewAsType(source, R.id.rl_beike, "field 'rlBeike'", RelativeLayout.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'tvSubTitle'", TextView.class);
    // The button is fetched once so one reference serves the field, the listener and viewTvClick,
    // which unbind needs in order to detach it.
    View view = Utils.findRequiredView(source, R.id.tv_click, "field 'tvClick' and method 'onViewClicked'");
    target.tvClick = Utils.castView(view, R.id.tv_click, "field 'tvClick'", TextView.class);
    viewTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareCenterSignDialog target = this.target;
    // Reading into a local and clearing this.target makes a second unbind fail instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBounsMoney = null;
    target.rlBonus = null;
    target.tvBeikeMoney = null;
    target.rlBeike = null;
    target.tvSubTitle = null;
    target.tvClick = null;

    viewTvClick.setOnClickListener(null);
    viewTvClick = null;
  }
}
