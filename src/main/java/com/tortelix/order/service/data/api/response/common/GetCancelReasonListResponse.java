package com.tortelix.order.service.data.api.response.common;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * The cancel reasons offered for a ride, in groups.
 */
public class GetCancelReasonListResponse extends BaseEntity {

    public List<CancelReasonListEntity> list;

    public List<CancelReasonListEntity> getList() {
        return list;
    }
}
