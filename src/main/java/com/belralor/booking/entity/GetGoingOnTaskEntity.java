/*
 * Response entity built on BaseEntity that wraps a single GoingOnTaskEntity in its data field.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class GetGoingOnTaskEntity extends BaseEntity {
    /*
	 * 获取自由任务所有信息
	 */
    public GoingOnTaskEntity data;

    public GoingOnTaskEntity getData() {
        return data;
    }

    public void setData(GoingOnTaskEntity data) {
        this.data = data;
    }
}
