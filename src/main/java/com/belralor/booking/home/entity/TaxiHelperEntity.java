/*
 * Describes a ride conflict, as an extension of BaseEntity. It records the conflicting ride's id,
 * type and role, the id of the taxi request that was dropped, and a destination-display flag. The
 * two id getters replace null with an empty string. The other getters return their fields as
 * stored.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class TaxiHelperEntity extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String conflict_ride_id;//冲突订单
    public String taxi_ride_id;//冲突放弃的打车单id
    public int conflict_ride_type;//冲突行程类型：1：拼车；2：打车
    /**
     * No null guard: its getter can return null, unlike the two id getters.
     */
    public String conflict_role;
    public int show_destination;//0否1是

    public String getConflict_ride_id() {
        // A null id comes back as "", so callers can compare or concatenate it without a null
        // check.
        return conflict_ride_id == null ? "" : conflict_ride_id;
    }

    public void setConflict_ride_id(String conflict_ride_id) {
        this.conflict_ride_id = conflict_ride_id;
    }

    public String getTaxi_ride_id() {
        // Same null-to-empty rule as for conflict_ride_id.
        return taxi_ride_id == null ? "" : taxi_ride_id;
    }

    public void setTaxi_ride_id(String taxi_ride_id) {
        this.taxi_ride_id = taxi_ride_id;
    }

    public int getConflict_ride_type() {
        // An unset value reads as 0, which is neither of the documented types 1 or 2.
        return conflict_ride_type;
    }

    public void setConflict_ride_type(int conflict_ride_type) {
        this.conflict_ride_type = conflict_ride_type;
    }

    public String getConflict_role() {
        return conflict_role;
    }

    public void setConflict_role(String conflict_role) {
        this.conflict_role = conflict_role;
    }

    public int getShow_destination() {
        // An unset value reads as 0, so the destination is hidden by default.
        return show_destination;
    }

    public void setShow_destination(int show_destination) {
        this.show_destination = show_destination;
    }

}
