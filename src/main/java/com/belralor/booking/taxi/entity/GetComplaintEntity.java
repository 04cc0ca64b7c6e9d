/*
 * Wraps the response listing complaint types. Its getter and setter hand the same List of
 * ComplaintEntity back and forth by reference, without copying.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 获取投诉类型接口返回实体
 */

public class GetComplaintEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
   public List<ComplaintEntity> list;

    public List<ComplaintEntity> getList() {
        return list;
    }

    public void setList(List<ComplaintEntity> list) {
        this.list = list;
    }
}
