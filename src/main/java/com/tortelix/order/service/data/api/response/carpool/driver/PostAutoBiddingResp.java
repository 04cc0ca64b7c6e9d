/*
 * Carries the auto-bidding id from the response as a long, which stays 0 if it is never set.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class PostAutoBiddingResp extends BaseEntity {

    public long auto_bidding_id;

    public long getAuto_bidding_id() {
        return auto_bidding_id;
    }

    public void setAuto_bidding_id(long auto_bidding_id) {
        this.auto_bidding_id = auto_bidding_id;
    }
}
