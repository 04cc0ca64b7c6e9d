/*
 * Holds the id returned after an automatic bid is published. The long field reads 0 until a value
 * is set, so an id of 0 cannot be told apart from a missing one.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class AutoBidingPublishResult extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long auto_bidding_id;

    public long getAuto_bidding_id() {

        return auto_bidding_id;
    }

    public void setAuto_bidding_id(long auto_bidding_id) {
        this.auto_bidding_id = auto_bidding_id;
    }
}
