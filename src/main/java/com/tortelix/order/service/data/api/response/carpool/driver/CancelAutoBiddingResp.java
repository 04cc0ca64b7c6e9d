/*
 * Holds one AutoBiddingInfoEntity under auto_bidding_info. The getter returns it as stored, null
 * when unset, so callers need a null check.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;

public class CancelAutoBiddingResp extends BaseEntity {
    public AutoBiddingInfoEntity auto_bidding_info;

    public AutoBiddingInfoEntity getAuto_bidding_info() {
        return auto_bidding_info;
    }

    public void setAuto_bidding_info(AutoBiddingInfoEntity auto_bidding_info) {
        this.auto_bidding_info = auto_bidding_info;
    }
}
