/*
 * Wraps a list of InspecInfoEntity entries. getData returns the list as stored, so it is null when
 * unset and callers must check before iterating.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;

import java.util.List;

public class VehicleInspecResp extends BaseEntity {

    public List<InspecInfoEntity> data;

    public List<InspecInfoEntity> getData() {
        return data;
    }

    public void setData(List<InspecInfoEntity> data) {
        this.data = data;
    }
}
