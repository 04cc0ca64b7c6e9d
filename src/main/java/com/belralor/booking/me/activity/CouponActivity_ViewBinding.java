/*
 * Binds CouponActivity's annotated view fields from a root view and attaches click listeners for
 * the history text, the exchange area and the coupon-market image. Each listener first reports the
 * click through CydeZaHelp.trackViewOnClick and then calls onViewClicked or goExchange on the
 * activity. The three clickable views are kept here so that unbind can detach their listeners
 * after clearing the activity's fields.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.NoScrollViewPager;
import com.belralor.booking.widget.tablayout.DidaTabLayout;

public class CouponActivity_ViewBinding implements Unbinder {
  public CouponActivity target;

  public View historyRecordView;

  public View exchangeView;

  public View couponMarketView;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is missing or has the wrong
    // type, naming the field in the message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.tabLayouts = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayouts'", DidaTabLayout.class);
    target.viewpagers = Utils.findRequiredViewAsType(source, R.id.viewpagers, "field 'viewpagers'", NoScrollViewPager.class);
    target.thebg = Utils.findRequiredView(source, R.id.thebg, "field 'thebg'");
    target.thetop = Utils.findRequiredView(source, R.id.thetop, "field 'thetop'");
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    // The history text is both a bound field and a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_history_record, "field 'tv_history_record' and method 'onViewClicked'");
    target.tv_history_record = Utils.castView(view, R.id.tv_history_record, "field 'tv_history_record'", TextView.class);
    historyRecordView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        target.onViewClicked(v);
      }
    });
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'clContainer'", ViewGroup.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    view = Utils.findRequiredView(source, R.id.cl_exchange, "method 'goExchange'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        target.goExchange();
      }
    });
    // The market image shares onViewClicked with the history text, and that method tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_to_couponMarket, "method 'onViewClicked'");
    couponMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tabLayouts = null;
    target.viewpagers = null;
    target.thebg = null;
    target.thetop = null;
    target.empty = null;
    target.tv_history_record = null;
    target.clContainer = null;
    target.commonTopTitle = null;

    // Removing the listeners drops their references to the activity held by these views.
    historyRecordView.setOnClickListener(null);
    historyRecordView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    couponMarketView.setOnClickListener(null);
    couponMarketView = null;
  }
}
