/*
 * Response holding two lists of pending rides, one general and one for stations, whose getters
 * never return null.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationDriverTodoEntity;

import java.util.ArrayList;
import java.util.List;

public class GetDriverTodoRideListResp extends BaseEntity {
    /**
     * 应付待执行行程列表
     */
    public List<NewGeneralRideEntity> list;
    public List<StationDriverTodoEntity> stationTodoList;

    public List<NewGeneralRideEntity> getList() {
        // When the field is null, each call makes a new empty ArrayList and does not store it
        // back, so adding to it does not change this response. A non-null list is returned itself,
        // and edits to it are shared.
        return list == null ? new ArrayList<>() : list;
    }

    public List<StationDriverTodoEntity> getStationTodoList() {
        return stationTodoList == null ? new ArrayList<>() : stationTodoList;
    }

    public void setList(List<NewGeneralRideEntity> list) {
        this.list = list;
    }

    public void setStationTodoList(List<StationDriverTodoEntity> stationTodoList) {
        this.stationTodoList = stationTodoList;
    }
}
