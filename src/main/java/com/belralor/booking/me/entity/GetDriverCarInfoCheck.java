/*
 * Holds two int flags from a check of a driver's identity against a car, each read and written
 * through plain accessors.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class GetDriverCarInfoCheck extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int is_identity;  // 实名和车辆的一致性
    /**
     * Only 1 is described; an unset field reads 0.
     */
    public int is_same;  //1与车辆不一致

    public int getIs_identity() {
        return is_identity;
    }

    public void setIs_identity(int is_identity) {
        this.is_identity = is_identity;
    }

    public int getIs_same() {
        return is_same;
    }

    public void setIs_same(int is_same) {
        this.is_same = is_same;
    }
}
