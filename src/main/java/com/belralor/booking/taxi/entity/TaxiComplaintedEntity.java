/*
 * Carries two int flags, has_complained and is_over_time, with no code values defined here, read
 * directly or through plain accessors.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class TaxiComplaintedEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;


    public int has_complained;

    public int is_over_time;

    /**
     * Returns 0 if never set.
     */
    public int getHas_complained() {
        return has_complained;
    }

    public int getIs_over_time() {
        return is_over_time;
    }

    public void setHas_complained(int has_complained) {
        this.has_complained = has_complained;
    }

    public void setIs_over_time(int is_over_time) {
        this.is_over_time = is_over_time;
    }
}
