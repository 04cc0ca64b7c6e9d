package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Response entity holding one int, query_rel.
 */
public class QueryMsgEntity extends BaseEntity {
    /** 是否有护航信息 */
    public int query_rel;

    public int getQuery_rel() {
        return query_rel;
    }

    public void setQuery_rel(int query_rel) {
        this.query_rel = query_rel;
    }
}
