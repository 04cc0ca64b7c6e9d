/*
 * Response extending BaseEntity whose data field wraps one MultiOrderScheduleResp. The data field
 * is null when absent.
 */
package com.tortelix.order.service.data.api.response.other;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class MultiOrderTaskResp extends BaseEntity {
    public MultiOrderScheduleResp data;

    public MultiOrderScheduleResp getData() {
        return data;
    }

    public void setData(MultiOrderScheduleResp data) {
        this.data = data;
    }
}
