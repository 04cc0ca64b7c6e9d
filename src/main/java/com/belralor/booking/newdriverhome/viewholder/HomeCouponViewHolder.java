/*
 * Holds the coupon card view and forwards the page view model to it when bound.
 */
package com.belralor.booking.newdriverhome.viewholder;

import androidx.annotation.NonNull;

import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.newdriverhome.widget.HomeCouponView;

/**
 * 司机端首页红包券卡片 {@link HomeCouponView} 容器。
 */
public final class HomeCouponViewHolder extends AlphaViewHolder {

    /**
     * Only HomeCouponView is accepted, so the cast in bindCoupon always holds.
     */
    public HomeCouponViewHolder(@NonNull HomeCouponView itemView) {
        super(itemView);
    }

    /**
     * 绑定红包券卡片状态。
     */
    public void bindCoupon(DriverHomePageViewModel viewModel) {
        ((HomeCouponView) itemView).bindViewModel(viewModel);
    }
}
