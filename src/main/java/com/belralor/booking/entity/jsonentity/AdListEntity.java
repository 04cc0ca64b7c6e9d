package com.belralor.booking.entity.jsonentity;

import com.belralor.booking.entity.AdEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * Response of the ad event requests: the ads to show.
 */
public class AdListEntity extends BaseEntity {

    private List<AdEntity> list;

    public List<AdEntity> getList() {
        return list;
    }

    public void setList(List<AdEntity> list) {
        this.list = list;
    }
}
