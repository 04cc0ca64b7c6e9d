/*
 * Connects CarManagerActivity's annotated fields to views in its layout and routes taps on the
 * retry and title-right views to its onClick. The one-argument constructor uses the window's decor
 * view as the root, so the content view must already be set. unbind clears every field and
 * listener and may run only once per binding.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

public class CarManagerActivity_ViewBinding implements Unbinder {
  public CarManagerActivity target;

  public View viewNetworkFailRetry;

  public View viewTitleRight;

  @UiThread
  public CarManagerActivity_ViewBinding(CarManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarManagerActivity_ViewBinding(final CarManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type.
    target.rv_car_list = Utils.findRequiredViewAsType(source, R.id.rv_car_list, "field 'rv_car_list'", RecyclerView.class);
    target.rl_add_car = Utils.findRequiredViewAsType(source, R.id.rl_add_car, "field 'rl_add_car'", RelativeLayout.class);
    target.ll_load_fail = Utils.findRequiredViewAsType(source, R.id.ll_load_fail, "field 'll_load_fail'", ViewGroup.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_network_fail_retry, "method 'onClick'");
    // Kept so that unbind can remove this listener later.
    viewNetworkFailRetry = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // handled, so double taps do not fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'onClick'");
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.trackViewOnClick(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarManagerActivity target = this.target;
    // A second unbind fails here, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_car_list = null;
    target.rl_add_car = null;
    target.ll_load_fail = null;
    target.tv_sub_title = null;
    target.iv_back = null;

    viewNetworkFailRetry.setOnClickListener(null);
    viewNetworkFailRetry = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
  }
}
