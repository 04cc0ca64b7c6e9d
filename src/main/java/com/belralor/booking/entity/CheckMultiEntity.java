/*
 * Response entity extending BaseEntity that adds an int multiFlag and a list of RideMixInfo
 * entries.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CheckMultiEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int multiFlag;
    /**
     * Has a getter but no setter, so it is filled by direct field access and may be null.
     */
    public List<RideMixInfo> ride_list;

    public int getMultiFlag() {
        return multiFlag;
    }

    public void setMultiFlag(int multiFlag) {
        this.multiFlag = multiFlag;
    }

    public List<RideMixInfo> getRide_list() {
        return ride_list;
    }
}
