/*
 * Connects each view field of OrderPriceCard to its view in the inflated layout and clears the
 * fields again. Every lookup is required, so a missing id or a view of the wrong class fails
 * during binding instead of leaving a null field to surface later. unbind nulls every field and
 * the target reference, and a second call throws IllegalStateException, so each binding can be
 * unbound only once.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.google.android.material.imageview.ShapeableImageView;

public class OrderPriceCard_ViewBinding implements Unbinder {
  public OrderPriceCard target;

  @UiThread
  public OrderPriceCard_ViewBinding(OrderPriceCard target) {
    // The target view doubles as the root that is searched for the ids.
    this(target, target);
  }

  @UiThread
  public OrderPriceCard_ViewBinding(OrderPriceCard target, View source) {
    this.target = target;

    target.ivNew2ICON = Utils.findRequiredViewAsType(source, R.id.ivNew2ICON, "field 'ivNew2ICON'", ImageView.class);
    target.tvNew2PriceType = Utils.findRequiredViewAsType(source, R.id.tvNew2PriceType, "field 'tvNew2PriceType'", TextView.class);
    target.tvNew2Price = Utils.findRequiredViewAsType(source, R.id.tvNew2Price, "field 'tvNew2Price'", TextView.class);
    target.tvNew2PriceDesc = Utils.findRequiredViewAsType(source, R.id.tvNew2PriceDesc, "field 'tvNew2PriceDesc'", TextView.class);
    target.ivNew2Bg = Utils.findRequiredViewAsType(source, R.id.ivNew2Bg, "field 'ivNew2Bg'", ShapeableImageView.class);
    target.ivNew2GotoPrice = Utils.findRequiredViewAsType(source, R.id.ivNew2GotoPrice, "field 'ivNew2GotoPrice'", ImageView.class);
    target.clNew2Card = Utils.findRequiredViewAsType(source, R.id.clNew2Card, "field 'clNew2Card'", ViewGroup.class);
    target.cardBg = Utils.findRequiredViewAsType(source, R.id.bg_round, "field 'cardBg'", ShapeableImageView.class);
    target.spaceNew2 = Utils.findRequiredViewAsType(source, R.id.spaceNew2, "field 'spaceNew2'", Space.class);
    target.tvNotMultiPriceType = Utils.findRequiredViewAsType(source, R.id.tv_not_multi_price_type, "field 'tvNotMultiPriceType'", TextView.class);
    target.aboutIcon = Utils.findRequiredViewAsType(source, R.id.about_icon, "field 'aboutIcon'", ImageView.class);
    // The tap area is looked up as a plain View, so any view class under that id is accepted.
    target.clickView = Utils.findRequiredView(source, R.id.click_view, "field 'clickView'");
    target.smartMoneyView = Utils.findRequiredViewAsType(source, R.id.smart_money_view, "field 'smartMoneyView'", SmartMoneyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPriceCard target = this.target;
    // Guards against a second unbind. The target reference is cleared before the fields, so this
    // binding cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNew2ICON = null;
    target.tvNew2PriceType = null;
    target.tvNew2Price = null;
    target.tvNew2PriceDesc = null;
    target.ivNew2Bg = null;
    target.ivNew2GotoPrice = null;
    target.clNew2Card = null;
    target.cardBg = null;
    target.spaceNew2 = null;
    target.tvNotMultiPriceType = null;
    target.aboutIcon = null;
    target.clickView = null;
    target.smartMoneyView = null;
  }
}
