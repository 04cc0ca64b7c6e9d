/*
 * Binds the views of a TaxiOrderPayItem layout to its fields and attaches debounced click handlers
 * that pass taps to the item's coupon, account, permission, fee and pay callbacks. The constructor
 * looks up each id under source in a fixed order and throws at the first missing or mistyped view,
 * leaving earlier fields and listeners already set. Views that carry listeners are also kept in
 * this binding's own fields, because unbind clears target's fields first and then uses these
 * references to remove each listener. unbind is valid once; a repeat call throws.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.NoScrollListView;

public class TaxiOrderPayItem_ViewBinding implements Unbinder {
  public TaxiOrderPayItem target;

  /**
   * Held so unbind can detach the coupon listener; target.llCoupon points to the same view but is
   * nulled before the listeners are removed.
   */
  public View couponView;

  public View walletView;

  public View walletTextView;

  public View walletUsedView;

  public View walletIconView;

  public View permissionView;

  public View permissionNextView;

  public View priceView;

  public View payButtonView;

  @UiThread
  public TaxiOrderPayItem_ViewBinding(TaxiOrderPayItem target) {
    this(target, target);
  }

  @UiThread
  public TaxiOrderPayItem_ViewBinding(final TaxiOrderPayItem target, View source) {
    // The listeners below capture the final target parameter rather than reading this.target, so
    // they do not depend on the field that unbind sets to null.
    this.target = target;

    // The third argument is only text for the exception thrown when the id is absent or the view
    // is not a NoScrollListView.
    target.lv_fee_detail = Utils.findRequiredViewAsType(source, R.id.lv_fee_detail, "field 'lv_fee_detail'", NoScrollListView.class);
    View view;

    // findRequiredView followed by castView keeps the untyped view for couponView and its
    // listener, while the field still gets the RelativeLayout type checked.
    view = Utils.findRequiredView(source, R.id.llCoupon, "field 'llCoupon' and method 'onCouponClick'");
    target.llCoupon = Utils.castView(view, R.id.llCoupon, "field 'llCoupon'", RelativeLayout.class);
    couponView = view;
    // Debounced listeners share one enabled flag. A second tap before the next frame, on this view
    // or any other bound view, is dropped. CydeZaHelp.a runs before the handler on every
    // accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onCouponClick(p0);
      }
    });
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    target.tvAvailableCoupon = Utils.findRequiredViewAsType(source, R.id.tvAvailableCoupon, "field 'tvAvailableCoupon'", TextView.class);

    view = Utils.findRequiredView(source, R.id.llWallet, "field 'llWallet' and method 'onAccountClick'");
    target.llWallet = Utils.castView(view, R.id.llWallet, "field 'llWallet'", LinearLayout.class);
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onAccountClick(p0);
      }
    });
    target.tvMoneyType = Utils.findRequiredViewAsType(source, R.id.tvMoneyType, "field 'tvMoneyType'", TextView.class);

    // llWallet, tvWallet, tvWalletUsed and ivWallet each get their own listener calling
    // onAccountClick with the tapped view, so the handler receives whichever of the four was
    // tapped.
    view = Utils.findRequiredView(source, R.id.tvWallet, "field 'tvWallet' and method 'onAccountClick'");
    target.tvWallet = Utils.castView(view, R.id.tvWallet, "field 'tvWallet'", TextView.class);
    walletTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onAccountClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tvWalletUsed, "field 'tvWalletUsed' and method 'onAccountClick'");
    target.tvWalletUsed = Utils.castView(view, R.id.tvWalletUsed, "field 'tvWalletUsed'", TextView.class);
    walletUsedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onAccountClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.ivWallet, "field 'ivWallet' and method 'onAccountClick'");
    target.ivWallet = Utils.castView(view, R.id.ivWallet, "field 'ivWallet'", ImageView.class);
    walletIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onAccountClick(p0);
      }
    });

    // buyCoupon and clWeeklySelect are stored as plain View, so only their presence, not their
    // type, is checked.
    target.buyCoupon = Utils.findRequiredView(source, R.id.buyCoupon, "field 'buyCoupon'");
    target.llPermission = Utils.findRequiredViewAsType(source, R.id.llPermission, "field 'llPermission'", ConstraintLayout.class);

    view = Utils.findRequiredView(source, R.id.tvPermission, "field 'tvPermission' and method 'onPermissionClick'");
    target.tvPermission = Utils.castView(view, R.id.tvPermission, "field 'tvPermission'", TextView.class);
    permissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        // onPermissionClick takes no argument, so for tvPermission and iv_next1 the tapped view
        // goes only to CydeZaHelp.a.
        target.onPermissionClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_next1, "field 'iv_next1' and method 'onPermissionClick'");
    target.iv_next1 = Utils.castView(view, R.id.iv_next1, "field 'iv_next1'", ImageView.class);
    permissionNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onPermissionClick();
      }
    });

    target.llCompanyWallet = Utils.findRequiredViewAsType(source, R.id.llCompanyWallet, "field 'llCompanyWallet'", RelativeLayout.class);
    target.tvCompanyWallet = Utils.findRequiredViewAsType(source, R.id.tvCompanyWallet, "field 'tvCompanyWallet'", TextView.class);

    // clPrice gets the fee listener; tvPrice, tv_pay_btn_txt and taxi_pay_loading_view below are
    // bound without listeners.
    view = Utils.findRequiredView(source, R.id.clPrice, "field 'clPrice' and method 'onFeeQuesionClick'");
    target.clPrice = Utils.castView(view, R.id.clPrice, "field 'clPrice'", ConstraintLayout.class);
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.onFeeQuesionClick();
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tv_pay_btn_txt = Utils.findRequiredViewAsType(source, R.id.tv_pay_btn_txt, "field 'tv_pay_btn_txt'", TextView.class);
    target.taxi_pay_loading_view = Utils.findRequiredViewAsType(source, R.id.taxi_pay_loading_view, "field 'taxi_pay_loading_view'", TaxiPayLoadingView.class);

    // These ids are snake_case while the fields are camelCase; the id decides which view is found,
    // the field name only where it is stored.
    target.tvWeeklyCardName = Utils.findRequiredViewAsType(source, R.id.tv_weekly_card_name, "field 'tvWeeklyCardName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
    target.tvCardPrice = Utils.findRequiredViewAsType(source, R.id.tv_card_price, "field 'tvCardPrice'", TextView.class);
    target.tvCardOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_card_original_price, "field 'tvCardOriginalPrice'", TextView.class);
    target.ivWeeklySelect = Utils.findRequiredViewAsType(source, R.id.ivWeeklySelect, "field 'ivWeeklySelect'", ImageView.class);
    target.clWeeklySelect = Utils.findRequiredView(source, R.id.clWeeklySelect, "field 'clWeeklySelect'");

    // ll_pay_btn_container has no field on target and is looked up only to attach the pay
    // listener, yet it is still required, so a layout without it throws.
    view = Utils.findRequiredView(source, R.id.ll_pay_btn_container, "method 'pay'");
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        target.pay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiOrderPayItem target = this.target;
    // Copying target to a local and nulling the field before clearing makes a second unbind fail
    // here instead of writing nulls again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 26 target fields set by the constructor is reset, so the item holds no view
    // references after unbinding.
    target.lv_fee_detail = null;
    target.llCoupon = null;
    target.tvCoupon = null;
    target.tvAvailableCoupon = null;
    target.llWallet = null;
    target.tvMoneyType = null;
    target.tvWallet = null;
    target.tvWalletUsed = null;
    target.ivWallet = null;
    target.buyCoupon = null;
    target.llPermission = null;
    target.tvPermission = null;
    target.iv_next1 = null;
    target.llCompanyWallet = null;
    target.tvCompanyWallet = null;
    target.clPrice = null;
    target.tvPrice = null;
    target.tv_pay_btn_txt = null;
    target.taxi_pay_loading_view = null;
    target.tvWeeklyCardName = null;
    target.tvDescription = null;
    target.tvDiscountMoney = null;
    target.tvCardPrice = null;
    target.tvCardOriginalPrice = null;
    target.ivWeeklySelect = null;
    target.clWeeklySelect = null;

    // The held references are always non-null here because a finished constructor assigned all
    // nine; removing the listeners drops their captured hold on target.
    couponView.setOnClickListener(null);
    couponView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    walletTextView.setOnClickListener(null);
    walletTextView = null;
    walletUsedView.setOnClickListener(null);
    walletUsedView = null;
    walletIconView.setOnClickListener(null);
    walletIconView = null;
    permissionView.setOnClickListener(null);
    permissionView = null;
    permissionNextView.setOnClickListener(null);
    permissionNextView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
  }
}
