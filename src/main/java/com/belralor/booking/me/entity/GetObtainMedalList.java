/*
 * Holds the medals a user has obtained as a count plus a list of SimpleMedalInfoEntity items.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.SimpleMedalInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GetObtainMedalList extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set on its own, not derived from medal_list, so this class does not keep the count equal to
     * the list size.
     */
    public int medal_count;

    public List<SimpleMedalInfoEntity> medal_list;

    public int getMedal_count() {
        return medal_count;
    }

    public void setMedal_count(int medal_count) {
        this.medal_count = medal_count;
    }

    public List<SimpleMedalInfoEntity> getMedal_list() {
        return medal_list;
    }

    public void setMedal_list(List<SimpleMedalInfoEntity> medal_list) {
        this.medal_list = medal_list;
    }
}
