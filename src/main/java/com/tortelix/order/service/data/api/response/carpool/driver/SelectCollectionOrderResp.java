/*
 * Pairs a MapMarkRidesInfo with a list of expired ride ids held as strings. Both getters return
 * fields as stored, so either may be null when the response omitted it.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class SelectCollectionOrderResp extends BaseEntity {
    public MapMarkRidesInfo mapMarkRidesInfo;

    public MapMarkRidesInfo getMapMarkRidesInfo() {
        return mapMarkRidesInfo;
    }

    public List<String> expireRideList;

    public List<String> getExpireRideList() {
        return expireRideList;
    }

    public void setExpireRideList(List<String> expireRideList) {
        this.expireRideList = expireRideList;
    }
}
