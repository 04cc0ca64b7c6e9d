/*
 * Pairs two MapPointEntity ends, from_poi and to_poi, and either may be null. Java serialization
 * of this object fails unless each non-null end is itself serializable.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class MapLineEntity implements Serializable {

    public MapPointEntity from_poi;

    public MapPointEntity to_poi;

    public MapPointEntity getFrom_poi() {
        return from_poi;
    }

    public MapPointEntity getTo_poi() {
        return to_poi;
    }

    public void setFrom_poi(MapPointEntity from_poi) {
        this.from_poi = from_poi;
    }

    public void setTo_poi(MapPointEntity to_poi) {
        this.to_poi = to_poi;
    }
}
