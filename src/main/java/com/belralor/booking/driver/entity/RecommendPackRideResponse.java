/*
 * Carries a recommended pack ride: the pack itself plus its start and end map points, with getters
 * and setters that pass the same references in and out. It extends BaseEntity and implements
 * Serializable, so every non-transient field type must also be serializable for the object to
 * serialize.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public final class RecommendPackRideResponse extends BaseEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable while field changes stay
     * compatible; changing it makes old streams fail with InvalidClassException.
     */
    public static final long serialVersionUID = 6500412661941567523L;
    public MapPointEntity end_map_point;
    public PackEntity pack_entity;
    public MapPointEntity start_map_point;

    public MapPointEntity getEnd_map_point() {
        return this.end_map_point;
    }

    public PackEntity getPack_entity() {
        return this.pack_entity;
    }

    public MapPointEntity getStart_map_point() {
        return this.start_map_point;
    }

    public void setEnd_map_point(MapPointEntity end_map_point) {
        this.end_map_point = end_map_point;
    }

    public void setPack_entity(PackEntity pack_entity) {
        this.pack_entity = pack_entity;
    }

    public void setStart_map_point(MapPointEntity start_map_point) {
        this.start_map_point = start_map_point;
    }
}
