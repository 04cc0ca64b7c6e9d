/*
 * Response pairing the BaseEntity status fields with a list of NewGeneralRideEntity items; the
 * list is null until set, and setList keeps the given reference.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class GetPassengerTodoListResp extends BaseEntity {
    public List<NewGeneralRideEntity> list;

    public List<NewGeneralRideEntity> getList() {
        return list;
    }

    public void setList(List<NewGeneralRideEntity> list) {
        this.list = list;
    }
}
