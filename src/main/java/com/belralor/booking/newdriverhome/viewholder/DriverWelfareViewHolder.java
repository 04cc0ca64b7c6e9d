/*
 * Holds the welfare-area view and passes the page view model to it on bind.
 */
package com.belralor.booking.newdriverhome.viewholder;

import androidx.annotation.NonNull;

import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.newdriverhome.widget.DriverWelfareView;

/**
 * 司机端首页福利区域 {@link com.belralor.booking.newdriverhome.widget.DriverWelfareView} 容器。
 */
public final class DriverWelfareViewHolder extends AlphaViewHolder {

    /**
     * Only DriverWelfareView is accepted, which is what lets bindWelfare cast itemView.
     */
    public DriverWelfareViewHolder(@NonNull DriverWelfareView itemView) {
        super(itemView);
    }

    /**
     * 绑定福利区域展示状态。
     */
    public void bindWelfare(DriverHomePageViewModel viewModel) {
        ((DriverWelfareView) itemView).bindViewModel(viewModel);
    }
}
