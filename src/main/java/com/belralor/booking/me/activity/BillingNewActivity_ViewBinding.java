/*
 * Binds the views of BillingNewActivity's layout into its fields and sends clicks on the withdraw
 * button, the driver-income detail icon, the ad image, the ad text and the ad close icon to the
 * activity's onClick. The constructor must run after the layout is in place, because every lookup
 * is required and throws when an id is missing. unbind may run only once; it nulls those fields
 * and detaches the listeners. Clickable views are also kept in this object's own fields so unbind
 * can reach them, and the ad close icon has no activity field at all.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.NoScrollViewPager;
import com.belralor.booking.widget.tablayout.DidaTabLayout;
import com.google.android.material.appbar.AppBarLayout;

public class BillingNewActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null and uses that null to detect a second call.
   */
  public BillingNewActivity activity;

  public View withdrawView;

  public View driverIncomeDetailView;

  public View adView;

  public View adTextView;

  public View adCloseView;

  /**
   * Uses the window's decor view as the root, so every id is searched for across the whole
   * activity window.
   */
  @UiThread
  public BillingNewActivity_ViewBinding(BillingNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillingNewActivity_ViewBinding(final BillingNewActivity target, View source) {
    this.activity = target;

    // Each findRequiredViewAsType throws if the id is absent or the view has the wrong class; the
    // quoted text names the field in that error message.
    target.abl_title = Utils.findRequiredViewAsType(source, R.id.abl_title, "field 'abl_title'", AppBarLayout.class);
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.tv_billing_balance_title = Utils.findRequiredViewAsType(source, R.id.tv_billing_balance_title, "field 'tv_billing_balance_title'", TextView.class);
    target.cl_billing_balance = Utils.findRequiredViewAsType(source, R.id.cl_billing_balance, "field 'cl_billing_balance'", ViewGroup.class);
    target.tv_billing_balance = Utils.findRequiredViewAsType(source, R.id.tv_billing_balance, "field 'tv_billing_balance'", TextView.class);
    View view;
    // Clickable views are first looked up as plain views so that one reference can be cast into
    // the activity field, stored here for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "field 'tv_withdraw' and method 'onClick'");
    target.tv_withdraw = Utils.castView(view, R.id.tv_withdraw, "field 'tv_withdraw'", TextView.class);
    withdrawView = view;
    // DebouncingOnClickListener drops rapid repeat clicks; doClick passes the clicked view to
    // CydeZaHelp.a and then to onClick. All five clickable views share that one onClick, so it is
    // handed the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.groupDriverIncome = Utils.findRequiredViewAsType(source, R.id.groupDriverIncome, "field 'groupDriverIncome'", Group.class);
    target.tv_billing_driver_income = Utils.findRequiredViewAsType(source, R.id.tv_billing_driver_income, "field 'tv_billing_driver_income'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_billing_driver_income_detail, "field 'iv_billing_driver_income_detail' and method 'onClick'");
    target.iv_billing_driver_income_detail = Utils.castView(view, R.id.iv_billing_driver_income_detail, "field 'iv_billing_driver_income_detail'", ImageView.class);
    driverIncomeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.groupFreezeBalance = Utils.findRequiredViewAsType(source, R.id.groupFreezeBalance, "field 'groupFreezeBalance'", Group.class);
    target.tvFreezeBalance = Utils.findRequiredViewAsType(source, R.id.tvFreezeBalance, "field 'tvFreezeBalance'", TextView.class);
    target.ll_billing_ad = Utils.findRequiredViewAsType(source, R.id.ll_billing_ad, "field 'll_billing_ad'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_billing_ad, "field 'iv_billing_ad' and method 'onClick'");
    target.iv_billing_ad = Utils.castView(view, R.id.iv_billing_ad, "field 'iv_billing_ad'", ImageView.class);
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_billing_ad, "field 'tv_billing_ad' and method 'onClick'");
    target.tv_billing_ad = Utils.castView(view, R.id.tv_billing_ad, "field 'tv_billing_ad'", TextView.class);
    adTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
    target.iv_top_round_bg = Utils.findRequiredViewAsType(source, R.id.iv_top_round_bg, "field 'iv_top_round_bg'", ImageView.class);
    target.tl_billing = Utils.findRequiredViewAsType(source, R.id.tl_billing, "field 'tl_billing'", DidaTabLayout.class);
    target.vp_billing_detail = Utils.findRequiredViewAsType(source, R.id.vp_billing_detail, "field 'vp_billing_detail'", NoScrollViewPager.class);
    target.fl_top_round_bg = Utils.findRequiredViewAsType(source, R.id.fl_top_round_bg, "field 'fl_top_round_bg'", FrameLayout.class);
    // The close icon only needs a listener, so no activity field is set; adCloseView is the only
    // reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.iv_billing_ad_close, "method 'onClick'");
    adCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingNewActivity target = activity;
    // A second unbind fails here instead of running again, because the first call cleared activity
    // before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Nulls every view field set by the constructor, in the same order, so the activity holds no
    // views after unbinding.
    target.abl_title = null;
    target.commonTopTitle = null;
    target.tv_billing_balance_title = null;
    target.cl_billing_balance = null;
    target.tv_billing_balance = null;
    target.tv_withdraw = null;
    target.groupDriverIncome = null;
    target.tv_billing_driver_income = null;
    target.iv_billing_driver_income_detail = null;
    target.groupFreezeBalance = null;
    target.tvFreezeBalance = null;
    target.ll_billing_ad = null;
    target.iv_billing_ad = null;
    target.tv_billing_ad = null;
    target.iv_top_round_bg = null;
    target.tl_billing = null;
    target.vp_billing_detail = null;
    target.fl_top_round_bg = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners, each of which captures the activity through target.
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    driverIncomeDetailView.setOnClickListener(null);
    driverIncomeDetailView = null;
    adView.setOnClickListener(null);
    adView = null;
    adTextView.setOnClickListener(null);
    adTextView = null;
    adCloseView.setOnClickListener(null);
    adCloseView = null;
  }
}
