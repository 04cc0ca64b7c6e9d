/*
 * Connects InnerOrderPriceCard's annotated fields to views found by id in a source view, and
 * unbind releases them. The one-argument constructor uses the card itself as the source. Each
 * lookup requires the view to exist with the stated type, and the description string names the
 * field in the resulting error. unbind clears target before nulling the fields, so a second call
 * throws IllegalStateException instead of silently repeating.
 */
package com.belralor.booking.home.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;

public class InnerOrderPriceCard_ViewBinding implements Unbinder {
    public InnerOrderPriceCard target;

    @UiThread
    public InnerOrderPriceCard_ViewBinding(InnerOrderPriceCard target) {
        this(target, target);
    }

    /**
     * The source is the view tree searched for the ids; it can differ from the target whose fields
     * are assigned.
     */
    @UiThread
    public InnerOrderPriceCard_ViewBinding(InnerOrderPriceCard target, View source) {
        this.target = target;

        // Lookups run in declaration order, and the first missing or mistyped view stops the
        // binding with an exception.
        target.ivNew2ICON = Utils.findRequiredViewAsType(source, R.id.ivNew2ICON, "field 'ivNew2ICON'", ImageView.class);
        target.tvNew2PriceType = Utils.findRequiredViewAsType(source, R.id.tvNew2PriceType, "field 'tvNew2PriceType'", TextView.class);
        target.tvNew2Price = Utils.findRequiredViewAsType(source, R.id.tvNew2Price, "field 'tvNew2Price'", TextView.class);
        target.ivNew2Bg = Utils.findRequiredViewAsType(source, R.id.ivNew2Bg, "field 'ivNew2Bg'", ImageView.class);
        target.clNew2Card = Utils.findRequiredViewAsType(source, R.id.clNew2Card, "field 'clNew2Card'", ViewGroup.class);
        target.orderDes = Utils.findRequiredViewAsType(source, R.id.tv_order_des, "field 'orderDes'", TextView.class);
        target.multiPriceType = Utils.findRequiredViewAsType(source, R.id.multi_price_type, "field 'multiPriceType'", TextView.class);
        target.priceSymbol = Utils.findRequiredViewAsType(source, R.id.price_symbol, "field 'priceSymbol'", TextView.class);
        target.priceIcon = Utils.findRequiredViewAsType(source, R.id.price_icon, "field 'priceIcon'", ImageView.class);
        target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", ConstraintLayout.class);
        target.smartMoneyView = Utils.findRequiredViewAsType(source, R.id.smart_view, "field 'smartMoneyView'", SmartMoneyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InnerOrderPriceCard target = this.target;
        // Guards against unbinding twice: target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the card's references to its child views.
        target.ivNew2ICON = null;
        target.tvNew2PriceType = null;
        target.tvNew2Price = null;
        target.ivNew2Bg = null;
        target.clNew2Card = null;
        target.orderDes = null;
        target.multiPriceType = null;
        target.priceSymbol = null;
        target.priceIcon = null;
        target.priceLayout = null;
        target.smartMoneyView = null;
    }
}
