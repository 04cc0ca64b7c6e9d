/*
 * Pairs a pack id with the string ids of the rides in that pack. The class is final and has only
 * getters and setters, which return the stored values as they are. Either value is null if it was
 * never set.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class BidPackRideEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String pack_id;
    public List<String> ride_ids;
    public String getPack_id() {
        return this.pack_id;
    }

    public List<String> getRide_ids() {
        return this.ride_ids;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public void setRide_ids(List<String> ride_ids) {
        this.ride_ids = ride_ids;
    }
}
