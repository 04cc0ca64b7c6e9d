/*
 * Carries the current automatic order-grabbing status as one nested AutoBiddingInfoEntity, with a
 * plain getter and setter. The class fixes serialVersionUID explicitly, unlike the other result
 * classes in this package. auto_bidding_info stays null until a value is assigned.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description 获取抢单状态
 */
public class AutoBiddingInfoResult extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -4900304955169219011L;
    public AutoBiddingInfoEntity auto_bidding_info; // 自动抢单 状态

    public AutoBiddingInfoEntity getAuto_bidding_info() {
        return auto_bidding_info;
    }

    public void setAuto_bidding_info(AutoBiddingInfoEntity auto_bidding_info) {
        this.auto_bidding_info = auto_bidding_info;
    }
}
