/*
 * Sets a PauWeeklyCardView's six view fields from the views with matching ids under a source view,
 * and unbind sets them back to null. The one-argument constructor uses the card itself as the
 * source, which matches the card binding to itself after it has inflated its layout.
 */
package com.belralor.booking.passenger.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PauWeeklyCardView_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public PauWeeklyCardView target;


    @UiThread
    public PauWeeklyCardView_ViewBinding(PauWeeklyCardView target) {
        this(target, target);
    }

    @UiThread
    public PauWeeklyCardView_ViewBinding(PauWeeklyCardView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The description
        // string names the field in that error.
        target.discountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'discountMoney'", TextView.class);
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
        target.tvCardOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tvCardOriginalPrice, "field 'tvCardOriginalPrice'", TextView.class);
        target.tvCardPrice = Utils.findRequiredViewAsType(source, R.id.tvCardPrice, "field 'tvCardPrice'", TextView.class);
        target.tvWeeklyTips = Utils.findRequiredViewAsType(source, R.id.tvWeeklyTips, "field 'tvWeeklyTips'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28701, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The target is cleared before the fields, so a second unbind reaches the null check and
        // throws IllegalStateException instead of touching the view again.
        PauWeeklyCardView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.discountMoney = null;
        target.tvPage = null;
        target.tvCardOriginalPrice = null;
        target.tvCardPrice = null;
        target.tvWeeklyTips = null;
        target.rootView = null;
    }
}
