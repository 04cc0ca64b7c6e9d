/*
 * Wraps one String, ride_id. The constructor or the setter sets it and the getter returns it
 * unchanged, and no no-argument constructor exists.
 */
package com.belralor.booking.pay.odt;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class OdtOrderPauResp  extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String ride_id;

    public OdtOrderPauResp(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }
}
