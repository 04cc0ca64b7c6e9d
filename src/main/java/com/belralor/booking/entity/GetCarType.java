/*
 * Response entity built on BaseEntity holding a list of CarTypeInfoEntity and an update time,
 * whose getters replace null with an empty value.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class GetCarType extends BaseEntity {

    /**
     * 车型列表
     */
    public List<CarTypeInfoEntity> list;
    /**
     * 更新时间
     */
    public String updateTime;

    public List<CarTypeInfoEntity> getList() {
        // A null list yields a new empty ArrayList on each call, so adding to it does not change
        // the stored field.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public String getUpdateTime() {
        // A null update time reads as an empty string, never null.
        if (updateTime == null) {
            return "";
        }
        return updateTime;
    }

    public void setList(List<CarTypeInfoEntity> list) {
        this.list = list;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
