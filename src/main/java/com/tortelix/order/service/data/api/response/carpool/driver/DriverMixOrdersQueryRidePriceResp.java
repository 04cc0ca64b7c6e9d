/*
 * Response body for a multi-order detail request that carries a list of ride price entries.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.RidePriceInfo;

import java.util.List;

/**
 * description： 司机端多单详情获取服务费信息返回vo
 */
public class DriverMixOrdersQueryRidePriceResp extends BaseEntity {
    public List<RidePriceInfo> ridePriceInfoList;

    /**
     * Returns the field itself, null included, unlike the list getters in the other responses here
     * that substitute an empty list.
     */
    public List<RidePriceInfo> getRidePriceInfoList() {
        return ridePriceInfoList;
    }

    public void setRidePriceInfoList(List<RidePriceInfo> ridePriceInfoList) {
        this.ridePriceInfoList = ridePriceInfoList;
    }
}
