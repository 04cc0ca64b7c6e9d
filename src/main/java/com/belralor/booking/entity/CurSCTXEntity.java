/*
 * Response carrying a single ride identifier as a string with no check on its value. The getter
 * returns null when it was never set.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class CurSCTXEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String ride_id;

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }
}
