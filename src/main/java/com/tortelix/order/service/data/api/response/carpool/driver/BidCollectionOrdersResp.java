/*
 * Response with two lists of ride ids held as strings, one of them for expired rides. Both are
 * null when absent and are returned without copying.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class BidCollectionOrdersResp extends BaseEntity {

    // 失效行程id列表
    public List<String> expireRideList;
    /**
     * Uses the same String id form as expireRideList.
     */
    public List<String> ride_ids;

    public List<String> getExpireRideList() {
        return expireRideList;
    }

    public List<String> getRide_ids() {
        return ride_ids;
    }

    public void setExpireRideList(List<String> expireRideList) {
        this.expireRideList = expireRideList;
    }

    public void setRide_ids(List<String> ride_ids) {
        this.ride_ids = ride_ids;
    }
}
