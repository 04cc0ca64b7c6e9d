package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearby orders for the unverified-driver page; an absent list reads as empty.
 */
public class GetDriverNearbyMergeList extends BaseEntity {
    private List<GetDriverNearbyMergeEntity> list;

    public List<GetDriverNearbyMergeEntity> getList() {
        return list == null ? new ArrayList<>() : list;
    }
}
