/*
 * Response wrapping one MapMarkRidesInfo, returned as stored, so it is null when never set and
 * callers must check it before use.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class CollectionOrderResp extends BaseEntity {
    public MapMarkRidesInfo mapMarkRidesInfo;

    public MapMarkRidesInfo getMapMarkRidesInfo() {
        return mapMarkRidesInfo;
    }

    public void setMapMarkRidesInfo(MapMarkRidesInfo mapMarkRidesInfo) {
        this.mapMarkRidesInfo = mapMarkRidesInfo;
    }
}
