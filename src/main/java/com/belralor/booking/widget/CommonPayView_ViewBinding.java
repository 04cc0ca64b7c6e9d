/*
 * Wires a CommonPayView to the child views of a layout and later undoes that wiring. The
 * constructor looks up each required child by resource id and stores it in a field of the target,
 * casting where the field has a narrower type. It attaches debounced click listeners to ten of
 * those views, and each listener passes the clicked view to CydeZaHelp.trackViewClick and then to
 * the target's single onViewClicked method. The clickable views are also kept in this object's own
 * fields so that unbind can detach their listeners after it has nulled the target's fields.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

/**
 * Binding is live while target is non-null; unbind nulls it, and that is how a second unbind call
 * is detected.
 */
public class CommonPayView_ViewBinding implements Unbinder {
  public CommonPayView target;

  /**
   * Keeps the clickable view apart from the target's field, because unbind nulls the target's
   * fields before it removes listeners and needs this reference at that point.
   */
  public View viewAllCouponView;

  public View clWeeklyDiscountTipView;

  public View viewCarpoolMoneyUsedView;

  public View tvCarpoolMoneyTitleView;

  public View tvCarpoolMoneyView;

  public View ivCarpoolMoneyTipView;

  public View viewWalletUsedView;

  /**
   * clWeeklySelect, viewCardUsed and img_bg have no field on the target, so this field,
   * viewCardUsedView and imgBgView are the only references the binding keeps to them.
   */
  public View clWeeklySelectView;

  public View viewCardUsedView;

  public View imgBgView;

  /**
   * Uses the target as its own search root, so every id below must be found in CommonPayView's own
   * hierarchy, which must already be inflated.
   */
  @UiThread
  public CommonPayView_ViewBinding(CommonPayView target) {
    this(target, target);
  }

  /**
   * source is the root searched for every id, and target only receives the results. If a required
   * id is missing from source, or is found with an incompatible type, the Utils call throws
   * IllegalStateException with the quoted description in its message, so binding fails at once
   * instead of leaving a null field.
   */
  @UiThread
  public CommonPayView_ViewBinding(final CommonPayView target, View source) {
    this.target = target;

    // Reused for each clickable view so the same instance can be stored on the target, kept in
    // this binding and given a listener.
    View view;
    // A ConstraintLayout Group; the lookup and the type check happen in one call.
    target.groupCoupon = Utils.findRequiredViewAsType(source, R.id.groupCoupon, "field 'groupCoupon'", Group.class);
    view = Utils.findRequiredView(source, R.id.viewAllCoupon, "field 'viewAllCoupon' and method 'onViewClicked'");
    target.viewAllCoupon = view;
    viewAllCouponView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // only after a post to the main thread. A second tap on any of these views before that post
    // runs is dropped, so onViewClicked fires once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          // Runs before onViewClicked on every click, so if it throws, the target's handler is not
          // reached.
          CydeZaHelp.trackViewClick(p0);
        // The anonymous listener captures target, which is why it is final, and keeps the
        // CommonPayView reachable until unbind removes the listener. onViewClicked gets only the
        // clicked view, so it must tell the ten sources apart itself, for example by id.
        target.onViewClicked(p0);
      }
    });
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    target.tvCouponEnd = Utils.findRequiredViewAsType(source, R.id.tvCouponEnd, "field 'tvCouponEnd'", TextView.class);
    target.tvAvailableCoupon = Utils.findRequiredViewAsType(source, R.id.tvAvailableCoupon, "field 'tvAvailableCoupon'", TextView.class);
    target.tvWeeklyCardDiscountTips = Utils.findRequiredViewAsType(source, R.id.tvWeeklyCardDiscountTips, "field 'tvWeeklyCardDiscountTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_weekly_discount_tip, "field 'clWeeklyDiscountTip' and method 'onViewClicked'");
    target.clWeeklyDiscountTip = view;
    clWeeklyDiscountTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvWeeklyDiscountTip = Utils.findRequiredViewAsType(source, R.id.tv_weekly_discount_tip, "field 'tvWeeklyDiscountTip'", TextView.class);
    target.tvWeeklyTipCouponLabel = Utils.findRequiredViewAsType(source, R.id.tv_weekly_tip_coupon_label, "field 'tvWeeklyTipCouponLabel'", TextView.class);
    target.tvWeeklyTipCouponValue = Utils.findRequiredViewAsType(source, R.id.tv_weekly_tip_coupon_value, "field 'tvWeeklyTipCouponValue'", TextView.class);
    target.groupCarpoolMoney = Utils.findRequiredViewAsType(source, R.id.groupCarpoolMoney, "field 'groupCarpoolMoney'", Group.class);
    // A plain View field, so any view type with this id is accepted without a cast.
    target.viewCarpoolMoney = Utils.findRequiredView(source, R.id.viewCarpoolMoney, "field 'viewCarpoolMoney'");
    view = Utils.findRequiredView(source, R.id.viewCarpoolMoneyUsed, "field 'viewCarpoolMoneyUsed' and method 'onViewClicked'");
    target.viewCarpoolMoneyUsed = view;
    viewCarpoolMoneyUsedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    // The raw View is fetched first so the listener field can hold it uncast. castView then checks
    // that it is a TextView and throws before the listener is attached if it is not.
    view = Utils.findRequiredView(source, R.id.tvCarpoolMoneyTitle, "field 'tvCarpoolMoneyTitle' and method 'onViewClicked'");
    target.tvCarpoolMoneyTitle = Utils.castView(view, R.id.tvCarpoolMoneyTitle, "field 'tvCarpoolMoneyTitle'", TextView.class);
    tvCarpoolMoneyTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCarpoolMoney, "field 'tvCarpoolMoney' and method 'onViewClicked'");
    target.tvCarpoolMoney = Utils.castView(view, R.id.tvCarpoolMoney, "field 'tvCarpoolMoney'", TextView.class);
    tvCarpoolMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCarpoolMoneyTip, "field 'ivCarpoolMoneyTip' and method 'onViewClicked'");
    target.ivCarpoolMoneyTip = Utils.castView(view, R.id.ivCarpoolMoneyTip, "field 'ivCarpoolMoneyTip'", ImageView.class);
    ivCarpoolMoneyTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvCarpoolMoneyDesc = Utils.findRequiredViewAsType(source, R.id.tvCarpoolMoneyDesc, "field 'tvCarpoolMoneyDesc'", TextView.class);
    target.tvCarpoolMoneyUsed = Utils.findRequiredViewAsType(source, R.id.tvCarpoolMoneyUsed, "field 'tvCarpoolMoneyUsed'", TextView.class);
    target.tvCarpoolMoneyUsedEnd = Utils.findRequiredViewAsType(source, R.id.tvCarpoolMoneyUsedEnd, "field 'tvCarpoolMoneyUsedEnd'", TextView.class);
    target.ivCarpoolMoneyUsed = Utils.findRequiredViewAsType(source, R.id.ivCarpoolMoneyUsed, "field 'ivCarpoolMoneyUsed'", ImageView.class);
    target.groupWallet = Utils.findRequiredViewAsType(source, R.id.groupWallet, "field 'groupWallet'", Group.class);
    target.viewWallet = Utils.findRequiredView(source, R.id.viewWallet, "field 'viewWallet'");
    view = Utils.findRequiredView(source, R.id.viewWalletUsed, "field 'viewWalletUsed' and method 'onViewClicked'");
    target.viewWalletUsed = view;
    viewWalletUsedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    target.tvWalletTitle = Utils.findRequiredViewAsType(source, R.id.tvWalletTitle, "field 'tvWalletTitle'", TextView.class);
    target.tvWallet = Utils.findRequiredViewAsType(source, R.id.tvWallet, "field 'tvWallet'", TextView.class);
    target.ivWalletUsed = Utils.findRequiredViewAsType(source, R.id.ivWalletUsed, "field 'ivWalletUsed'", ImageView.class);
    target.tvWalletUsed = Utils.findRequiredViewAsType(source, R.id.tvWalletUsed, "field 'tvWalletUsed'", TextView.class);
    target.tvWalletUsedEnd = Utils.findRequiredViewAsType(source, R.id.tvWalletUsedEnd, "field 'tvWalletUsedEnd'", TextView.class);
    target.tv_current_order_reduce_money = Utils.findRequiredViewAsType(source, R.id.tv_current_order_reduce_money, "field 'tv_current_order_reduce_money'", TextView.class);
    target.ll_discount_money = Utils.findRequiredViewAsType(source, R.id.ll_discount_money, "field 'll_discount_money'", LinearLayout.class);
    target.tvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
    target.tv_discount_money_yuan = Utils.findRequiredViewAsType(source, R.id.tv_discount_money_yuan, "field 'tv_discount_money_yuan'", TextView.class);
    target.tvCardPrice = Utils.findRequiredViewAsType(source, R.id.tvCardPrice, "field 'tvCardPrice'", TextView.class);
    target.tvCardOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tvCardOriginalPrice, "field 'tvCardOriginalPrice'", TextView.class);
    target.ivWeeklySelect = Utils.findRequiredViewAsType(source, R.id.ivWeeklySelect, "field 'ivWeeklySelect'", ImageView.class);
    // The layout must declare WorryFreeCardView, or a subclass, under worry_card_view, otherwise
    // the type check throws.
    target.worryFreeCardView = Utils.findRequiredViewAsType(source, R.id.worry_card_view, "field 'worryFreeCardView'", WorryFreeCardView.class);
    target.tvCardPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvCardPage'", TextView.class);
    target.weeklyCard = Utils.findRequiredView(source, R.id.weekly_card, "field 'weeklyCard'");
    target.groupWeeklyCard = Utils.findRequiredViewAsType(source, R.id.groupWeeklyCard, "field 'groupWeeklyCard'", Group.class);
    target.tvCardUsed = Utils.findRequiredViewAsType(source, R.id.tvCardUsed, "field 'tvCardUsed'", TextView.class);
    target.ivCardUsed = Utils.findRequiredViewAsType(source, R.id.ivCardUsed, "field 'ivCardUsed'", ImageView.class);
    target.tvMaxCount = Utils.findRequiredViewAsType(source, R.id.tvMaxCount, "field 'tvMaxCount'", TextView.class);
    // The description names only the method because no target field receives this view.
    view = Utils.findRequiredView(source, R.id.clWeeklySelect, "method 'onViewClicked'");
    clWeeklySelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewCardUsed, "method 'onViewClicked'");
    viewCardUsedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
    // If any lookup above throws, the constructor aborts and no binding object is returned, so
    // listeners already attached stay in place with nothing to remove them.
    view = Utils.findRequiredView(source, R.id.img_bg, "method 'onViewClicked'");
    imgBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          CydeZaHelp.trackViewClick(p0);
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Because of CallSuper, any subclass that overrides unbind must call this version so the fields
   * here are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommonPayView target = this.target;
    // A second call finds target already null and throws, so callers must call unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work, so the binding counts as unbound as soon as unbinding
    // starts.
    this.target = null;

    // After these assignments, target code that reads these fields, such as a late callback, gets
    // null.
    target.groupCoupon = null;
    target.viewAllCoupon = null;
    target.tvCoupon = null;
    target.tvCouponEnd = null;
    target.tvAvailableCoupon = null;
    target.tvWeeklyCardDiscountTips = null;
    target.clWeeklyDiscountTip = null;
    target.tvWeeklyDiscountTip = null;
    target.tvWeeklyTipCouponLabel = null;
    target.tvWeeklyTipCouponValue = null;
    target.groupCarpoolMoney = null;
    target.viewCarpoolMoney = null;
    target.viewCarpoolMoneyUsed = null;
    target.tvCarpoolMoneyTitle = null;
    target.tvCarpoolMoney = null;
    target.ivCarpoolMoneyTip = null;
    target.tvCarpoolMoneyDesc = null;
    target.tvCarpoolMoneyUsed = null;
    target.tvCarpoolMoneyUsedEnd = null;
    target.ivCarpoolMoneyUsed = null;
    target.groupWallet = null;
    target.viewWallet = null;
    target.viewWalletUsed = null;
    target.tvWalletTitle = null;
    target.tvWallet = null;
    target.ivWalletUsed = null;
    target.tvWalletUsed = null;
    target.tvWalletUsedEnd = null;
    target.tv_current_order_reduce_money = null;
    target.ll_discount_money = null;
    target.tvDiscountMoney = null;
    target.tv_discount_money_yuan = null;
    target.tvCardPrice = null;
    target.tvCardOriginalPrice = null;
    target.ivWeeklySelect = null;
    target.worryFreeCardView = null;
    target.tvCardPage = null;
    target.weeklyCard = null;
    target.groupWeeklyCard = null;
    target.tvCardUsed = null;
    target.ivCardUsed = null;
    target.tvMaxCount = null;

    // Removing each listener releases the anonymous listener and the target it captured. These ten
    // pairs mirror the ten listeners set in the constructor, so a new clickable binding needs a
    // matching pair here.
    viewAllCouponView.setOnClickListener(null);
    viewAllCouponView = null;
    clWeeklyDiscountTipView.setOnClickListener(null);
    clWeeklyDiscountTipView = null;
    viewCarpoolMoneyUsedView.setOnClickListener(null);
    viewCarpoolMoneyUsedView = null;
    tvCarpoolMoneyTitleView.setOnClickListener(null);
    tvCarpoolMoneyTitleView = null;
    tvCarpoolMoneyView.setOnClickListener(null);
    tvCarpoolMoneyView = null;
    ivCarpoolMoneyTipView.setOnClickListener(null);
    ivCarpoolMoneyTipView = null;
    viewWalletUsedView.setOnClickListener(null);
    viewWalletUsedView = null;
    clWeeklySelectView.setOnClickListener(null);
    clWeeklySelectView = null;
    viewCardUsedView.setOnClickListener(null);
    viewCardUsedView = null;
    imgBgView.setOnClickListener(null);
    imgBgView = null;
  }
}
