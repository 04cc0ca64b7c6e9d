/*
 * ButterKnife binding for PassengerRadarWeeklyCardView. The constructor fills each @BindView field
 * of the target with the view of the matching ID found under source, checking that it has the
 * expected type. unbind sets the same fields back to null and drops the target.
 * ButterKnife.bind(this) in the card view creates this binding with the view as both target and
 * source, so the layout must already be inflated at that point. The fields assigned here must stay
 * in step with the @BindView annotations and with the IDs in the layout.
 */
package com.belralor.booking.passenger.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassengerRadarWeeklyCardView_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    public PassengerRadarWeeklyCardView target;

    @UiThread
    public PassengerRadarWeeklyCardView_ViewBinding(PassengerRadarWeeklyCardView target) {
        // Uses the target itself as the view tree to search, which fits a custom view that has
        // inflated its own children.
        this(target, target);
    }

    @UiThread
    public PassengerRadarWeeklyCardView_ViewBinding(PassengerRadarWeeklyCardView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the ID is absent or the view is not of the given
        // class. The quoted field name serves only to describe the failure in that error.
        target.tv_current_order_reduce_money = Utils.findRequiredViewAsType(source, R.id.tv_current_order_reduce_money, "field 'tv_current_order_reduce_money'", TextView.class);
        target.group_current_order_reduce_price = Utils.findRequiredViewAsType(source, R.id.group_current_order_reduce_price, "field 'group_current_order_reduce_price'", Group.class);
        target.ll_discount_money = Utils.findRequiredViewAsType(source, R.id.ll_discount_money, "field 'll_discount_money'", LinearLayout.class);
        target.discountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'discountMoney'", TextView.class);
        target.tv_discount_money_yuan = Utils.findRequiredViewAsType(source, R.id.tv_discount_money_yuan, "field 'tv_discount_money_yuan'", TextView.class);
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
        target.common_price_layout = Utils.findRequiredViewAsType(source, R.id.common_price_layout, "field 'common_price_layout'", ConstraintLayout.class);
        target.text_common_card_price = Utils.findRequiredViewAsType(source, R.id.text_common_card_price, "field 'text_common_card_price'", TextView.class);
        target.tv_common_original_price = Utils.findRequiredViewAsType(source, R.id.tv_common_original_price, "field 'tv_common_original_price'", TextView.class);
        target.cl_pre_use_after_pay = Utils.findRequiredViewAsType(source, R.id.cl_pre_use_after_pay, "field 'cl_pre_use_after_pay'", ConstraintLayout.class);
        target.group_pre_use_after_pay = Utils.findRequiredViewAsType(source, R.id.group_pre_use_after_pay, "field 'group_pre_use_after_pay'", Group.class);
        target.tv_pre_use_after_pay_original_price = Utils.findRequiredViewAsType(source, R.id.tv_pre_use_after_pay_original_price, "field 'tv_pre_use_after_pay_original_price'", TextView.class);
        target.tv_per_use_after_pay_card_price = Utils.findRequiredViewAsType(source, R.id.tv_per_use_after_pay_card_price, "field 'tv_per_use_after_pay_card_price'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws IllegalStateException, because the first call nulls target before
        // clearing the fields. After unbind, every field set in the constructor is null, so the
        // card view's setters that use them fail until it is bound again.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28668, new Class[0], Void.TYPE).isSupported)
            return;
        PassengerRadarWeeklyCardView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_current_order_reduce_money = null;
        target.group_current_order_reduce_price = null;
        target.ll_discount_money = null;
        target.discountMoney = null;
        target.tv_discount_money_yuan = null;
        target.tvPage = null;
        target.common_price_layout = null;
        target.text_common_card_price = null;
        target.tv_common_original_price = null;
        target.cl_pre_use_after_pay = null;
        target.group_pre_use_after_pay = null;
        target.tv_pre_use_after_pay_original_price = null;
        target.tv_per_use_after_pay_card_price = null;
    }
}
