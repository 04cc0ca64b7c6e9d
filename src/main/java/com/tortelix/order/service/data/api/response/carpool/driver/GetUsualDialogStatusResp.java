/*
 * Response that wraps a GetUsualDialogEntity on top of BaseEntity; getData returns null when no
 * data was set.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class GetUsualDialogStatusResp extends BaseEntity {
    // 数据实例
    GetUsualDialogEntity data;

    public GetUsualDialogEntity getData() {
        return data;
    }

    public void setData(GetUsualDialogEntity data) {
        this.data = data;
    }
}
