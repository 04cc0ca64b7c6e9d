/*
 * Looks up the account screen's child views by resource id in a root view and stores them in
 * fields of an AccountActivity, then attaches click listeners that send every tap to that
 * activity's single onClick method. The constructor does all lookups and listener setup at once,
 * and unbind undoes both. Construction must come first and unbind at most once: the target field
 * is the shared state that records whether the bindings are live. Views that only need clicks,
 * with no activity field, are kept solely in this object's own fields so that unbind can still
 * reach them.
 */
package com.belralor.booking.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.widget.CommonTopTitleBar;

    /**
     * Owns two kinds of state: the activity whose fields it fills, and one reference per clickable
     * view, so that unbind can remove each listener it installed.
     */
    public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and then treats null as the
   * sign that bindings were already cleared.
   */
  public AccountActivity target;

  /**
   * Each view field below pairs with exactly one listener set in the constructor. The last nine
   * (passenger balance through close) have no matching activity field, so this is the only place
   * they are held.
   */
  public View viewWalletCardBottomAdImage;

  public View viewWalletCardBottomAdText;

  public View viewAccountHideSign;

  public View viewAccountHideGuide;

  public View viewRecharge;

  public View viewPiggyBank;

  public View viewBottomAd;

  public View viewBRSingleContainer;

  public View viewToUse;

  public View viewBgLeft;

  public View viewBgRight;

  public View viewToGet;

  public View viewFloatingAd;

  public View viewWithdrawFailureFix;

  public View viewOpenNotification;

  public View viewClickPassengerBalance;

  public View viewClickDriverBalance;

  public View viewWalletCardBottomAdClose;

  public View viewBankCard;

  public View viewCoupon;

  public View viewBottomAdClose;

  public View viewPaySetting;

  public View viewClose;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // Uses the window's decor view as the search root, so the whole activity hierarchy is
    // searched. The content view must already be set, or every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    // Stored first because unbind reads it back and every listener's closure uses the final
    // parameter target.
    this.target = target;

    // Reused for each clickable view: it keeps the untyped view long enough to cast it, store it
    // and attach its listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted field text in its
    // message, when the id is absent from the source tree or the view is not of the given class. A
    // layout lacking any id here therefore fails construction rather than leaving a null field.
    target.ll_withdraw_failure_notice = Utils.findRequiredViewAsType(source, R.id.ll_withdraw_failure_notice, "field 'll_withdraw_failure_notice'", ViewGroup.class);
    target.tv_withdraw_failure_message = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_failure_message, "field 'tv_withdraw_failure_message'", TextView.class);
    target.ll_notification_notice = Utils.findRequiredViewAsType(source, R.id.ll_notification_notice, "field 'll_notification_notice'", ViewGroup.class);
    target.tv_total_balance = Utils.findRequiredViewAsType(source, R.id.tv_total_balance, "field 'tv_total_balance'", TextView.class);
    target.tv_passenger_balance = Utils.findRequiredViewAsType(source, R.id.tv_passenger_balance, "field 'tv_passenger_balance'", TextView.class);
    target.tv_driver_balance = Utils.findRequiredViewAsType(source, R.id.tv_driver_balance, "field 'tv_driver_balance'", TextView.class);
    target.ll_wallet_card_bottom_ad = Utils.findRequiredViewAsType(source, R.id.ll_wallet_card_bottom_ad, "field 'll_wallet_card_bottom_ad'", ViewGroup.class);
    // Clickable views with activity fields take two steps: findRequiredView fetches the untyped
    // view, whose text names both the field and the method for error messages, then castView
    // checks the type. The untyped view is what gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_wallet_card_bottom_ad, "field 'iv_wallet_card_bottom_ad' and method 'onClick'");
    target.iv_wallet_card_bottom_ad = Utils.castView(view, R.id.iv_wallet_card_bottom_ad, "field 'iv_wallet_card_bottom_ad'", ImageView.class);
    viewWalletCardBottomAdImage = view;
    // DebouncingOnClickListener drops a click that arrives before its posted reset has run on the
    // main thread, so two quick taps, even on different bound views, reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs with the clicked view before the activity sees the click, so it is called even if
        // the activity's onClick throws.
        CydeZaHelp.a(p0);

        // Every listener in this constructor makes the same call, so the activity's onClick must
        // tell buttons apart by the view it receives, typically by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wallet_card_bottom_ad, "field 'tv_wallet_card_bottom_ad' and method 'onClick'");
    target.tv_wallet_card_bottom_ad = Utils.castView(view, R.id.tv_wallet_card_bottom_ad, "field 'tv_wallet_card_bottom_ad'", TextView.class);
    viewWalletCardBottomAdText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    // Same two-step pattern as above; only the id, the cast type and the field it fills differ.
    view = Utils.findRequiredView(source, R.id.iv_account_hide_sign, "field 'iv_account_hide_sign' and method 'onClick'");
    target.iv_account_hide_sign = Utils.castView(view, R.id.iv_account_hide_sign, "field 'iv_account_hide_sign'", ImageView.class);
    viewAccountHideSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_hide_guide, "field 'tv_account_hide_guide' and method 'onClick'");
    target.tv_account_hide_guide = Utils.castView(view, R.id.tv_account_hide_guide, "field 'tv_account_hide_guide'", TextView.class);
    viewAccountHideGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btn_recharge' and method 'onClick'");
    target.btn_recharge = Utils.castView(view, R.id.btn_recharge, "field 'btn_recharge'", TextView.class);
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    // Cast to ConstraintLayout rather than ViewGroup, so the activity field must be declared with
    // a type that accepts that class.
    view = Utils.findRequiredView(source, R.id.clPiggyBank, "field 'clPiggyBank' and method 'onClick'");
    target.clPiggyBank = Utils.castView(view, R.id.clPiggyBank, "field 'clPiggyBank'", ConstraintLayout.class);
    viewPiggyBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    // Display-only views: found and typed in one call, with no listener and no entry in this
    // object's fields.
    target.tvPiggyBankContent = Utils.findRequiredViewAsType(source, R.id.tvPiggyBankContent, "field 'tvPiggyBankContent'", TextView.class);
    target.tv_coupon_expiration_count = Utils.findRequiredViewAsType(source, R.id.tv_coupon_expiration_count, "field 'tv_coupon_expiration_count'", TextView.class);
    target.tv_coupon_count = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'tv_coupon_count'", TextView.class);
    target.tv_bank_card_status = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_status, "field 'tv_bank_card_status'", TextView.class);
    target.cl_bottom_ad = Utils.findRequiredViewAsType(source, R.id.cl_bottom_ad, "field 'cl_bottom_ad'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_bottom_ad, "field 'iv_bottom_ad' and method 'onClick'");
    target.iv_bottom_ad = Utils.castView(view, R.id.iv_bottom_ad, "field 'iv_bottom_ad'", ImageView.class);
    viewBottomAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    target.tv_bottom_ad_title = Utils.findRequiredViewAsType(source, R.id.tv_bottom_ad_title, "field 'tv_bottom_ad_title'", TextView.class);
    target.tv_bottom_ad_desc = Utils.findRequiredViewAsType(source, R.id.tv_bottom_ad_desc, "field 'tv_bottom_ad_desc'", TextView.class);
    // Holder for another section's children; only the container is bound, and its children are not
    // looked up here.
    target.llCredit = Utils.findRequiredViewAsType(source, R.id.llCredit, "field 'llCredit'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.clBRSingleContainer, "field 'clBRSingleContainer' and method 'onClick'");
    target.clBRSingleContainer = Utils.castView(view, R.id.clBRSingleContainer, "field 'clBRSingleContainer'", ViewGroup.class);
    viewBRSingleContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    target.cl_wallet_card = Utils.findRequiredViewAsType(source, R.id.cl_wallet_card, "field 'cl_wallet_card'", ViewGroup.class);
    target.tvBRNoOpenDes = Utils.findRequiredViewAsType(source, R.id.tvBRNoOpenDes, "field 'tvBRNoOpenDes'", TextView.class);
    target.tvBRNoOpenMoreDes = Utils.findRequiredViewAsType(source, R.id.tvBRNoOpenMoreDes, "field 'tvBRNoOpenMoreDes'", TextView.class);
    target.tvBRNext = Utils.findRequiredViewAsType(source, R.id.tvBRNext, "field 'tvBRNext'", TextView.class);
    // The resource id and field name differ here; the quoted text uses the field name, so a
    // failure message points at the activity field rather than the id.
    target.tvDriverVerifyGuideGo = Utils.findRequiredViewAsType(source, R.id.tv_driver_verify_guide_go, "field 'tvDriverVerifyGuideGo'", TextView.class);
    target.ll_driver_verify_guide = Utils.findRequiredViewAsType(source, R.id.ll_driver_verify_guide, "field 'll_driver_verify_guide'", LinearLayout.class);
    target.couponsNum = Utils.findRequiredViewAsType(source, R.id.coupons_num, "field 'couponsNum'", TextView.class);
    target.cashNum = Utils.findRequiredViewAsType(source, R.id.cash_num, "field 'cashNum'", TextView.class);
    target.couponsTips = Utils.findRequiredViewAsType(source, R.id.coupons_tips, "field 'couponsTips'", TextView.class);
    target.cashTips = Utils.findRequiredViewAsType(source, R.id.cash_tips, "field 'cashTips'", TextView.class);
    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
    // Id to_use fills field tvToUse; keep the id, the cast id and the message text in step if
    // either is renamed, since castView is given the same id as the lookup.
    view = Utils.findRequiredView(source, R.id.to_use, "field 'tvToUse' and method 'onClick'");
    target.tvToUse = Utils.castView(view, R.id.to_use, "field 'tvToUse'", TextView.class);
    viewToUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bgLeft, "field 'bgLeft' and method 'onClick'");
    target.bgLeft = Utils.castView(view, R.id.bgLeft, "field 'bgLeft'", ImageView.class);
    viewBgLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bgRight, "field 'bgRight' and method 'onClick'");
    target.bgRight = Utils.castView(view, R.id.bgRight, "field 'bgRight'", ImageView.class);
    viewBgRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_get, "field 'tvToGet' and method 'onClick'");
    target.tvToGet = Utils.castView(view, R.id.to_get, "field 'tvToGet'", TextView.class);
    viewToGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    // A custom title bar class from this app, cast by type like any other view; a layout that puts
    // a different class at this id fails here.
    target.commonTopTitle = Utils.findRequiredViewAsType(source, R.id.commonTopTitle, "field 'commonTopTitle'", CommonTopTitleBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_floating_ad, "field 'iv_floating_ad' and method 'onClick'");
    target.iv_floating_ad = Utils.castView(view, R.id.iv_floating_ad, "field 'iv_floating_ad'", ImageView.class);
    viewFloatingAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_failure_fix, "field 'tv_withdraw_failure_fix' and method 'onClick'");
    target.tv_withdraw_failure_fix = Utils.castView(view, R.id.tv_withdraw_failure_fix, "field 'tv_withdraw_failure_fix'", TextView.class);
    viewWithdrawFailureFix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_notification, "field 'tv_open_notification' and method 'onClick'");
    target.tv_open_notification = Utils.castView(view, R.id.tv_open_notification, "field 'tv_open_notification'", TextView.class);
    viewOpenNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    // Ordering among lookups does not matter for correctness, because each lookup searches from
    // source independently.
    target.driver_balance_container = Utils.findRequiredViewAsType(source, R.id.driver_balance_container, "field 'driver_balance_container'", ViewGroup.class);
    target.ll_driver_balance = Utils.findRequiredViewAsType(source, R.id.ll_driver_balance, "field 'll_driver_balance'", ViewGroup.class);
    // Click-only views: no cast and no activity field, so the activity can react to the tap only
    // through onClick's view argument. The message text names only the method.
    view = Utils.findRequiredView(source, R.id.view_click_passenger_balance, "method 'onClick'");
    viewClickPassengerBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    // Pairs with the passenger balance area above; the two differ only by id.
    view = Utils.findRequiredView(source, R.id.view_click_driver_balance, "method 'onClick'");
    viewClickDriverBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    // Close icon for the wallet card ad. Hiding the ad, if it happens, is left to the activity's
    // onClick.
    view = Utils.findRequiredView(source, R.id.iv_wallet_card_bottom_ad_close, "method 'onClick'");
    viewWalletCardBottomAdClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    // The bank card status text bound earlier sits in the activity, but the tap target is this
    // separate container id.
    view = Utils.findRequiredView(source, R.id.cl_bank_card, "method 'onClick'");
    viewBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_coupon, "method 'onClick'");
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_ad_close, "method 'onClick'");
    viewBottomAdClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flPaySetting, "method 'onClick'");
    viewPaySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);

        target.onClick(p0);
      }
    });
    // Last listener installed; after this all twenty-three clickable views route to onClick.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewClose = view;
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
    AccountActivity target = this.target;
    // A second call fails here, before any field is touched, instead of dereferencing the already
    // nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared immediately, so a repeated call fails at the check above even if a later step in
    // this method throws.
    this.target = null;

    // Nulls all forty-six activity fields the constructor assigned, in the same order. Activity
    // code that uses a bound view after unbind will get a NullPointerException.
    target.ll_withdraw_failure_notice = null;
    target.tv_withdraw_failure_message = null;
    target.ll_notification_notice = null;
    target.tv_total_balance = null;
    target.tv_passenger_balance = null;
    target.tv_driver_balance = null;
    target.ll_wallet_card_bottom_ad = null;
    target.iv_wallet_card_bottom_ad = null;
    target.tv_wallet_card_bottom_ad = null;
    target.iv_account_hide_sign = null;
    target.tv_account_hide_guide = null;
    target.btn_recharge = null;
    target.clPiggyBank = null;
    target.tvPiggyBankContent = null;
    target.tv_coupon_expiration_count = null;
    target.tv_coupon_count = null;
    target.tv_bank_card_status = null;
    target.cl_bottom_ad = null;
    target.iv_bottom_ad = null;
    target.tv_bottom_ad_title = null;
    target.tv_bottom_ad_desc = null;
    target.llCredit = null;
    target.clBRSingleContainer = null;
    target.cl_wallet_card = null;
    target.tvBRNoOpenDes = null;
    target.tvBRNoOpenMoreDes = null;
    target.tvBRNext = null;
    target.tvDriverVerifyGuideGo = null;
    target.ll_driver_verify_guide = null;
    target.couponsNum = null;
    target.cashNum = null;
    target.couponsTips = null;
    target.cashTips = null;
    target.tvCash = null;
    target.tvToUse = null;
    target.bgLeft = null;
    target.bgRight = null;
    target.tvToGet = null;
    target.commonTopTitle = null;
    target.nestedScrollView = null;
    target.fl_container = null;
    target.iv_floating_ad = null;
    target.tv_withdraw_failure_fix = null;
    target.tv_open_notification = null;
    target.driver_balance_container = null;
    target.ll_driver_balance = null;

    // Each listener is an anonymous class holding the activity, so leaving it on the view would
    // keep the activity reachable from the view. Clearing the listener before nulling the field
    // breaks that chain for every one of the twenty-three views.
    viewWalletCardBottomAdImage.setOnClickListener(null);
    viewWalletCardBottomAdImage = null;
    viewWalletCardBottomAdText.setOnClickListener(null);
    viewWalletCardBottomAdText = null;
    viewAccountHideSign.setOnClickListener(null);
    viewAccountHideSign = null;
    viewAccountHideGuide.setOnClickListener(null);
    viewAccountHideGuide = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewPiggyBank.setOnClickListener(null);
    viewPiggyBank = null;
    viewBottomAd.setOnClickListener(null);
    viewBottomAd = null;
    viewBRSingleContainer.setOnClickListener(null);
    viewBRSingleContainer = null;
    viewToUse.setOnClickListener(null);
    viewToUse = null;
    viewBgLeft.setOnClickListener(null);
    viewBgLeft = null;
    viewBgRight.setOnClickListener(null);
    viewBgRight = null;
    viewToGet.setOnClickListener(null);
    viewToGet = null;
    viewFloatingAd.setOnClickListener(null);
    viewFloatingAd = null;
    viewWithdrawFailureFix.setOnClickListener(null);
    viewWithdrawFailureFix = null;
    viewOpenNotification.setOnClickListener(null);
    viewOpenNotification = null;
    // These views had no activity field to null above; removing their listener and reference here
    // is the only cleanup they get.
    viewClickPassengerBalance.setOnClickListener(null);
    viewClickPassengerBalance = null;
    viewClickDriverBalance.setOnClickListener(null);
    viewClickDriverBalance = null;
    viewWalletCardBottomAdClose.setOnClickListener(null);
    viewWalletCardBottomAdClose = null;
    viewBankCard.setOnClickListener(null);
    viewBankCard = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewBottomAdClose.setOnClickListener(null);
    viewBottomAdClose = null;
    viewPaySetting.setOnClickListener(null);
    viewPaySetting = null;
    // Last of the pairs. Once done, this object holds no view or activity reference, and a further
    // unbind throws at the check at the top.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
