package com.belralor.booking.driver.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belralor.booking.driver.R;

/**
 * The ButterKnife binder of NewStylePsgOrderInfo (ButterKnife.bind finds it by name): binds its @BindView fields
 * from the view it inflates.
 */
public class NewStylePsgOrderInfo_ViewBinding implements Unbinder {
    public NewStylePsgOrderInfo target;

    @UiThread
    public NewStylePsgOrderInfo_ViewBinding(NewStylePsgOrderInfo target) {
        this(target, target);
    }

    @UiThread
    public NewStylePsgOrderInfo_ViewBinding(final NewStylePsgOrderInfo target, View source) {
        this.target = target;
        target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
        target.tvStartDistance = Utils.findRequiredViewAsType(source, R.id.tvStartDistance, "field 'tvStartDistance'", TextView.class);
        target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
        target.tvEndDistance = Utils.findRequiredViewAsType(source, R.id.tvEndDistance, "field 'tvEndDistance'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvHelpRemark = Utils.findRequiredViewAsType(source, R.id.tvHelpRemark, "field 'tvHelpRemark'", TextView.class);
        target.tvRouteInfo = Utils.findRequiredViewAsType(source, R.id.tv_route_info, "field 'tvRouteInfo'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tvSymbol, "field 'tvSymbol'", TextView.class);
        target.ll_new_img_price = Utils.findRequiredViewAsType(source, R.id.ll_new_img_price, "field 'll_new_img_price'", LinearLayout.class);
        target.tvHigh = Utils.findRequiredViewAsType(source, R.id.tvHigh, "field 'tvHigh'", TextView.class);
        target.img_next = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'img_next'", ImageView.class);
        target.tvPriceTips = Utils.findRequiredViewAsType(source, R.id.tvPriceTips, "field 'tvPriceTips'", TextView.class);
        target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", ConstraintLayout.class);
        target.baseInfoView = Utils.findRequiredViewAsType(source, R.id.baseIfoView, "field 'baseInfoView'", NewStylePassengerBaseInfoView.class);
        target.rvRemarks = Utils.findRequiredViewAsType(source, R.id.rvRemarks, "field 'rvRemarks'", RecyclerView.class);
        target.tvSimilarRate = Utils.findRequiredViewAsType(source, R.id.tvSimilarRate, "field 'tvSimilarRate'", TextView.class);
        target.takeMultiOrder = Utils.findRequiredViewAsType(source, R.id.takeMultiOrder, "field 'takeMultiOrder'", NewDriverTakeMultiOrderView.class);
        target.flMulti = Utils.findRequiredViewAsType(source, R.id.flMulti, "field 'flMulti'", FrameLayout.class);
        target.clPrice = Utils.findRequiredViewAsType(source, R.id.clPrice, "field 'clPrice'", ConstraintLayout.class);
        target.cl_coupon = Utils.findRequiredViewAsType(source, R.id.cl_coupon, "field 'cl_coupon'", ConstraintLayout.class);
        target.couponUseLayout = Utils.findRequiredViewAsType(source, R.id.has_coupon_use_layout, "field 'couponUseLayout'", ConstraintLayout.class);
        target.noCouponUse = Utils.findRequiredViewAsType(source, R.id.no_coupon_use, "field 'noCouponUse'", ImageView.class);
        target.couponText = Utils.findRequiredViewAsType(source, R.id.coupon_text, "field 'couponText'", TextView.class);
        target.couponUseLayoutTop = Utils.findRequiredViewAsType(source, R.id.has_coupon_use_layout_top, "field 'couponUseLayoutTop'", ConstraintLayout.class);
        target.noCouponUseTop = Utils.findRequiredViewAsType(source, R.id.no_coupon_use_top, "field 'noCouponUseTop'", ImageView.class);
        target.couponTextTop = Utils.findRequiredViewAsType(source, R.id.coupon_text_top, "field 'couponTextTop'", TextView.class);
        target.tvWeeklyCardPrice = Utils.findRequiredViewAsType(source, R.id.tvWeeklyCardPrice, "field 'tvWeeklyCardPrice'", TextView.class);
        target.bubbleWeeklyCardDetail = Utils.findRequiredViewAsType(source, R.id.bubbleWeeklyCardDetail, "field 'bubbleWeeklyCardDetail'", BubbleWeeklyCard.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewStylePsgOrderInfo target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.baseInfoView = null;
        target.bubbleWeeklyCardDetail = null;
        target.cl_coupon = null;
        target.clPrice = null;
        target.couponLayout = null;
        target.couponText = null;
        target.couponTextTop = null;
        target.couponUseLayout = null;
        target.couponUseLayoutTop = null;
        target.flMulti = null;
        target.img_next = null;
        target.ll_new_img_price = null;
        target.noCouponUse = null;
        target.noCouponUseTop = null;
        target.rvRemarks = null;
        target.takeMultiOrder = null;
        target.tvEndAddress = null;
        target.tvEndDistance = null;
        target.tvHelpRemark = null;
        target.tvHigh = null;
        target.tvPrice = null;
        target.tvPriceTips = null;
        target.tvRouteInfo = null;
        target.tvSimilarRate = null;
        target.tvStartAddress = null;
        target.tvStartDistance = null;
        target.tvSymbol = null;
        target.tvTime = null;
        target.tvWeeklyCardPrice = null;
    }
}
