package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of uniride/order/detail as far as the navigator reads it: the aggregated order's status
 * (below 200 the order is still being matched).
 */
public class SimpleUniOrderDetailResp extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        public int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
