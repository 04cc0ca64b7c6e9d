/*
 * Wraps the result of a clue submission as a BaseEntity response whose data field holds a nested
 * ClueEntity carrying one clue id string.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;

// 通用线索提交接口 返参
public final class PostClueResp extends BaseEntity {

public static final class ClueEntity implements Serializable {
    private String clueId;

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }
}

/**
 * Null until setData is called.
 */
private ClueEntity data;

public ClueEntity getData() {
    return data;
}

public void setData(ClueEntity data) {
    this.data = data;
}
}
