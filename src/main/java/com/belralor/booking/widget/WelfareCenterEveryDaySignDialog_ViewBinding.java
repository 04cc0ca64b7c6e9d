/*
 * Wires a daily sign-in dialog to its inflated layout and stores the views on the dialog's fields:
 * seven day slots of six views each, a root layout, a sign button and a cumulative-days label. The
 * sign button gets a debouncing click listener that calls the dialog's onViewClicked. unbind
 * reverses all of this by nulling each field and removing the listener. It may run only once per
 * binding, and a second call throws.
 */
package com.belralor.booking.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

/**
 * Holds the dialog and the sign button so unbind can later clear both.
 */
public class WelfareCenterEveryDaySignDialog_ViewBinding implements Unbinder {
  public WelfareCenterEveryDaySignDialog target;
  public View viewTvSign;

  /**
   * Must run on the UI thread, with source being the dialog's inflated view tree. Each lookup
   * throws IllegalStateException, naming the field from the quoted description, if the id is
   * missing or the view has another type, so the layout and the fields must stay in step.
   */
  @UiThread
  public WelfareCenterEveryDaySignDialog_ViewBinding(final WelfareCenterEveryDaySignDialog target, View source) {
    this.target = target;

    // Day 1 slot: background image, date, coin icon, amount, received mark and the FrameLayout
    // holding them. Days 2 to 7 repeat the same six ids with their own suffix.
    target.ivSignBg1 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bg_1, "field 'ivSignBg1'", ImageView.class);
    target.tvDate1 = Utils.findRequiredViewAsType(source, R.id.tv_date_1, "field 'tvDate1'", TextView.class);
    target.ivCoin1 = Utils.findRequiredViewAsType(source, R.id.iv_coin_1, "field 'ivCoin1'", ImageView.class);
    target.tvMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_money_1, "field 'tvMoney1'", TextView.class);
    target.ivReceived1 = Utils.findRequiredViewAsType(source, R.id.iv_received_1, "field 'ivReceived1'", ImageView.class);
    target.flDay1 = Utils.findRequiredViewAsType(source, R.id.fl_day_1, "field 'flDay1'", FrameLayout.class);
    target.ivSignBg2 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bg_2, "field 'ivSignBg2'", ImageView.class);
    target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tv_date_2, "field 'tvDate2'", TextView.class);
    target.ivCoin2 = Utils.findRequiredViewAsType(source, R.id.iv_coin_2, "field 'ivCoin2'", ImageView.class);
    target.tvMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_money_2, "field 'tvMoney2'", TextView.class);
    target.ivReceived2 = Utils.findRequiredViewAsType(source, R.id.iv_received_2, "field 'ivReceived2'", ImageView.class);
    target.flDay2 = Utils.findRequiredViewAsType(source, R.id.fl_day_2, "field 'flDay2'", FrameLayout.class);
    target.ivSignBg3 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bg_3, "field 'ivSignBg3'", ImageView.class);
    target.tvDate3 = Utils.findRequiredViewAsType(source, R.id.tv_date_3, "field 'tvDate3'", TextView.class);
    target.ivCoin3 = Utils.findRequiredViewAsType(source, R.id.iv_coin_3, "field 'ivCoin3'", ImageView.class);
    target.tvMoney3 = Utils.findRequiredViewAsType(source, R.id.tv_money_3, "field 'tvMoney3'", TextView.class);
    target.ivReceived3 = Utils.findRequiredViewAsType(source, R.id.iv_received_3, "field 'ivReceived3'", ImageView.class);
    target.flDay3 = Utils.findRequiredViewAsType(source, R.id.fl_day_3, "field 'flDay3'", FrameLayout.class);
    target.ivSignBg4 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bg_4, "field 'ivSignBg4'", ImageView.class);
    target.tvDate4 = Utils.findRequiredViewAsType(source, R.id.tv_date_4, "field 'tvDate4'", TextView.class);
    target.ivCoin4 = Utils.findRequiredViewAsType(source, R.id.iv_coin_4, "field 'ivCoin4'", ImageView.class);
    target.tvMoney4 = Utils.findRequiredViewAsType(source, R.id.tv_money_4, "field 'tvMoney4'", TextView.class);
    target.ivReceived4 = Utils.findRequiredViewAsType(source, R.id.iv_received_4, "field 'ivReceived4'", ImageView.class);
    target.flDay4 = Utils.findRequiredViewAsType(source, R.id.fl_day_4, "field 'flDay4'", FrameLayout.class);
    target.ivSignBg5 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bg_5, "field 'ivSignBg5'", ImageView.class);
    target.tvDate5 = Utils.findRequiredViewAsType(source, R.id.tv_date_5, "field 'tvDate5'", TextView.class);
    target.ivCoin5 = Utils.findRequiredViewAsType(source, R.id.iv_coin_5, "field 'ivCoin5'", ImageView.class);
    target.tvMoney5 = Utils.findRequiredViewAsType(source, R.id.tv_money_5, "field 'tvMoney5'", TextView.class);
    target.ivReceived5 = Utils.findRequiredViewAsType(source, R.id.iv_received_5, "field 'ivReceived5'", ImageView.class);
    target.flDay5 = Utils.findRequiredViewAsType(source, R.id.fl_day_5, "field 'flDay5'", FrameLayout.class);
    target.ivSignBg6 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bg_6, "field 'ivSignBg6'", ImageView.class);
    target.tvDate6 = Utils.findRequiredViewAsType(source, R.id.tv_date_6, "field 'tvDate6'", TextView.class);
    target.ivCoin6 = Utils.findRequiredViewAsType(source, R.id.iv_coin_6, "field 'ivCoin6'", ImageView.class);
    target.tvMoney6 = Utils.findRequiredViewAsType(source, R.id.tv_money_6, "field 'tvMoney6'", TextView.class);
    target.ivReceived6 = Utils.findRequiredViewAsType(source, R.id.iv_received_6, "field 'ivReceived6'", ImageView.class);
    target.flDay6 = Utils.findRequiredViewAsType(source, R.id.fl_day_6, "field 'flDay6'", FrameLayout.class);
    target.ivSignBg7 = Utils.findRequiredViewAsType(source, R.id.iv_sign_bg_7, "field 'ivSignBg7'", ImageView.class);
    target.tvDate7 = Utils.findRequiredViewAsType(source, R.id.tv_date_7, "field 'tvDate7'", TextView.class);
    target.ivCoin7 = Utils.findRequiredViewAsType(source, R.id.iv_coin_7, "field 'ivCoin7'", ImageView.class);
    target.tvMoney7 = Utils.findRequiredViewAsType(source, R.id.tv_money_7, "field 'tvMoney7'", TextView.class);
    target.ivReceived7 = Utils.findRequiredViewAsType(source, R.id.iv_received_7, "field 'ivReceived7'", ImageView.class);
    target.flDay7 = Utils.findRequiredViewAsType(source, R.id.fl_day_7, "field 'flDay7'", FrameLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // The sign button is fetched once as a plain View so the same reference can be cast for the
    // field, kept for unbind and given the click listener.
    View view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tv_sign' and method 'onViewClicked'");
    target.tv_sign = Utils.castView(view, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    viewTvSign = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid repeat taps
    // do not each reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CydeZaHelp.a(p0);
        // target is the final constructor parameter, so the listener keeps a reference to the
        // dialog until unbind removes it.
        target.onViewClicked(p0);
      }
    });
    // The cumulative-days label is bound only as a field and has no click handling.
    target.tv_cumulative_days = Utils.findRequiredViewAsType(source, R.id.tv_cumulative_days, "field 'tv_cumulative_days'", TextView.class);
  }

  /**
   * Call once after the dialog's view is destroyed. The dialog's view fields are null afterwards,
   * so any later code that touches them must check for null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before clearing this.target lets the method detect a repeat call and
    // still reach the dialog to clear it.
    WelfareCenterEveryDaySignDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the dialog's references to the view tree, so the views can be
    // collected while the dialog object lives on.
    target.ivSignBg1 = null;
    target.tvDate1 = null;
    target.ivCoin1 = null;
    target.tvMoney1 = null;
    target.ivReceived1 = null;
    target.flDay1 = null;
    target.ivSignBg2 = null;
    target.tvDate2 = null;
    target.ivCoin2 = null;
    target.tvMoney2 = null;
    target.ivReceived2 = null;
    target.flDay2 = null;
    target.ivSignBg3 = null;
    target.tvDate3 = null;
    target.ivCoin3 = null;
    target.tvMoney3 = null;
    target.ivReceived3 = null;
    target.flDay3 = null;
    target.ivSignBg4 = null;
    target.tvDate4 = null;
    target.ivCoin4 = null;
    target.tvMoney4 = null;
    target.ivReceived4 = null;
    target.flDay4 = null;
    target.ivSignBg5 = null;
    target.tvDate5 = null;
    target.ivCoin5 = null;
    target.tvMoney5 = null;
    target.ivReceived5 = null;
    target.flDay5 = null;
    target.ivSignBg6 = null;
    target.tvDate6 = null;
    target.ivCoin6 = null;
    target.tvMoney6 = null;
    target.ivReceived6 = null;
    target.flDay6 = null;
    target.ivSignBg7 = null;
    target.tvDate7 = null;
    target.ivCoin7 = null;
    target.tvMoney7 = null;
    target.ivReceived7 = null;
    target.flDay7 = null;
    target.llRoot = null;
    target.tv_sign = null;
    target.tv_cumulative_days = null;

    // Removing the listener breaks the button's link back to the dialog through the anonymous
    // class. viewTvSign is non-null here because the constructor sets it.
    viewTvSign.setOnClickListener(null);
    viewTvSign = null;
  }
}
