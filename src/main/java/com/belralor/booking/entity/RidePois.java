/*
 * Holds a list of map points alongside the shared BaseEntity fields; the getter returns the list
 * as stored, possibly null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.List;

public class RidePois extends BaseEntity {

    public List<MapPointEntity> pois;

    public List<MapPointEntity> getPois() {
        return pois;
    }

    public void setPois(List<MapPointEntity> pois) {
        this.pois = pois;
    }
}
