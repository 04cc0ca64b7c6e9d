/*
 * Wraps the list of automatic order-grabbing entries in the auto_bidding_list field. The class has
 * only a getter, which returns the field as it is, so the result is null whenever no list was
 * assigned.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class AutoBiddingCancelListEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<AutoBiddingInfoEntity> auto_bidding_list; // 自动抢单 列表

    /**
     * The getter is named in camelCase even though the field is snake_case, so anything that maps
     * getters by name sees a different key than the field's own name.
     */
    public List<AutoBiddingInfoEntity> getAutoBiddingList() {
        return auto_bidding_list;
    }
}
